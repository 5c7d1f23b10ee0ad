package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.beltebex.driver.utility.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;

/** Issue 3: the app's start, from the launcher through the server setting and the licence check to login and the trip list. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherLogsTheDriverInAndShowsTheirTrips() throws Exception {
        System.out.println("T test " + System.currentTimeMillis());
        app.getSharedPreferences("serverData", Context.MODE_PRIVATE).edit().clear().commit();
        writeConfiguration(app, "serverUrl=" + backend.url());

        System.out.println("T start " + System.currentTimeMillis());
        launch();
        System.out.println("T launched " + System.currentTimeMillis());
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(backend.url(), app.getSharedPreferences("serverData", Context.MODE_PRIVATE).getString("server", null));
        assertEquals(1, backend.requests("validateHOSLicensing").size());
        assertFalse(Constants.HOS_ENABLED);
        assertEquals(1, backend.requests("getSystemSettings").size());

        ((EditText) login.findViewById(R.id.usernameField)).setText("dana");
        ((EditText) login.findViewById(R.id.passwordField)).setText("truck123");
        login.findViewById(R.id.loginButton).performClick();
        System.out.println("T login " + System.currentTimeMillis());
        MainActivity main = follow(MainActivity.class);
        System.out.println("T main " + System.currentTimeMillis());
        ListView trips = main.findViewById(R.id.listView1);
        waitFor("the trip list", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 2);
        System.out.println("T trips " + System.currentTimeMillis());
        assertEquals("Dana Miller", main.getTitle().toString());
    }

    /** Writes DriverApp's configuration file, as a fleet manager would put it on the device. */
    static void writeConfiguration(Context context, String... lines) throws Exception {
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "driver.properties"))) {
            for (String line : lines) out.write(line + "\n");
        }
    }

    /** Starts the manifest's launcher activity with the launcher intent. */
    static Activity launch() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Waits for the app to start the given activity, then creates and shows it from the app's intent. */
    static <T extends Activity> T follow(Class<T> activityClass) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        waitFor(activityClass.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !activityClass.getName().equals(next.getComponent().getClassName())) {
                shadowOf(app).getNextStartedActivity();
            }
            return next != null && activityClass.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(activityClass, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
