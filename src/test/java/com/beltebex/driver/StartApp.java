package com.beltebex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import backend.Backend;

/**
 * The start: runs the app in its host, Robolectric, against the backend stand-in. It points DriverApp's
 * configuration file at the stand-in, launches the manifest's launcher intent, follows the screens the
 * app opens (splash, login as the seed driver, trip list), prints the screen's texts and saves a PNG of it.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The driver grants what the splash screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        configure(app, "serverUrl=" + backend.url());

        launch();
        LoginActivity login = follow(LoginActivity.class);
        AppTestBase.logIn(login, "dana", "truck123");
        MainActivity main = follow(MainActivity.class);
        ListView trips = main.findViewById(R.id.listView1);
        AppTestBase.waitFor("the trip list", () -> trips.getAdapter() != null && !trips.getAdapter().isEmpty());

        View screen = main.getWindow().getDecorView();
        System.out.println("Screen texts:\n" + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
        backend.stop();
    }

    /** Writes DriverApp's configuration file (driver.properties in the app's files directory). */
    static void configure(Context context, String... lines) throws Exception {
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "driver.properties"))) {
            for (String line : lines) out.write(line + "\n");
        }
    }

    /** Starts the manifest's launcher activity with the launcher intent. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Waits for the app to start that activity (skipping others it starts first) and shows it from the app's intent. */
    static <T extends Activity> T follow(Class<T> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        AppTestBase.waitFor(activityClass.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next == null) return false;
            if (next.getComponent() != null && activityClass.getName().equals(next.getComponent().getClassName())) return true;
            shadowOf(app).getNextStartedActivity();
            return false;
        });
        return Robolectric.buildActivity(activityClass, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The texts the views on screen show, one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
