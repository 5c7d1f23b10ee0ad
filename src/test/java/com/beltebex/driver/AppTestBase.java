package com.beltebex.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: a fresh backend stand-in per test, the app pointed at it, no session or database left by
 * an earlier test of the class, helpers to wait and to take a driver's common steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("serverData", Context.MODE_PRIVATE).edit()
                .putString("server", backend.url()).apply();
        Constants.SERVER_URL = Constants.MAIN_SERVER_URL = backend.url();
        Constants.BACKUP_SERVER_URL = "";
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Robolectric keeps static state between the tests of a class, but gives each test new app directories: start with
     * no session (HOS off, as the refused licence leaves it), the app's database opened afresh for this test's app
     * and FileProvider's cached roots forgotten.
     */
    @Before
    public void forgetTheLastTest() throws Exception {
        ReplicationController.Instance.stopReplicating();
        TripController.SINGLETON.getTrips().clear();
        SessionController.Instance.setActiveTrip(null);
        SessionController.Instance.setLoggedIn(false);
        Constants.HOS_ENABLED = Constants.HAVE_HOS = false;
        Constants.ENABLE_CREDITS = Constants.ENABLE_ORDERING = false;
        forgetDatabase();
        AppDatabase.getInstance(app);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Closes and forgets the app's database, as when the app's process ends. */
    protected static void forgetDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("inst");
        instance.setAccessible(true);
        AppDatabase previous = (AppDatabase) instance.get(null);
        if (previous != null) previous.close();
        instance.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background threads answer. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Sets a control-file setting on the stand-in (read by the app at each download). */
    protected void controlFile(String key, Object value) throws Exception {
        synchronized (backend) {
            backend.data().getJSONObject("controlFile").put(key, value);
        }
    }

    /** The driver's trip of company 0001 with this number, as the app holds it. */
    protected static Trip trip(String tripNumber) {
        return TripController.SINGLETON.findTrip(tripNumber, "0001");
    }

    static AppDatabase db() {
        return SessionController.Instance.getAppDatabase();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login screen and logs in with these credentials. */
    protected static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, user, password);
        return login;
    }

    /** Enters the credentials on the login screen and taps Login. */
    protected static void logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.usernameField)).setText(user);
        ((EditText) login.findViewById(R.id.passwordField)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** A finger across a signature pad. */
    protected static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 20, 0));
        idle();
    }
}
