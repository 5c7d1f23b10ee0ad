package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.utility.Constants;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.TimeZone;

/** Tests of backend2: dana signed in as Splash and LoginActivity leave her, and helpers to drive screens. */
public abstract class SignedInTestBase extends AppTestBase {

    protected MainActivity main;

    @Before
    public void signIn() {
        SessionController session = SessionController.Instance;
        session.setLoggedIn(true);
        session.setDriver("dana");
        session.setName("Dana Miller");
        session.setEmployee("1001");
        Constants.DRIVER_APP_ENABLED = true;
        Constants.TIME_ZONE = TimeZone.getDefault().getID();
    }

    /** The trip list, which starts replication and downloads dana's trips and messages. */
    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("dana's trips", () -> TripController.SINGLETON.getTrips().size() == 2 && !ReplicationController.Instance.isReplicating());
        return main;
    }

    /** A replication the app runs after each change (replicationCheck), up to its answer. */
    protected void replicate() {
        // a replication under way may have sent before the change to replicate: count only the requests after it
        waitFor("the replication under way", () -> !ReplicationController.Instance.isReplicating());
        int sent = backend.requests("submitTripChanges").size();
        ReplicationController.Instance.replicationCheck();
        waitFor("replication", () -> backend.requests("submitTripChanges").size() > sent && !ReplicationController.Instance.isReplicating());
    }

    /** Starts the screen an intent names (or the given screen with the intent's extras). */
    protected <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertNotNull("no screen started", intent);
        if (intent.getComponent() != null)
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** A button of the screen's layout, by its text. */
    protected static Button button(Activity activity, int textId) {
        Button found = find(activity.findViewById(R.id.drawerContentFrame), activity.getString(textId));
        assertNotNull("no button " + activity.getString(textId), found);
        return found;
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
