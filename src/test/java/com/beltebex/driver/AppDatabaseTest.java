package com.beltebex.driver;

import android.content.Context;

import com.beltebex.driver.utility.AppDatabase;

import java.lang.reflect.Field;

/** Issue 5: the app's Room database. */
public class AppDatabaseTest extends AppTestBase {

    /**
     * Opens the app's database as SplashActivity does. Robolectric keeps AppDatabase's static instance from
     * an earlier test, whose files are gone: it is closed and forgotten first, as when the app's process ends.
     */
    static AppDatabase openDatabase(Context context) throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("inst");
        instance.setAccessible(true);
        AppDatabase previous = (AppDatabase) instance.get(null);
        if (previous != null) previous.close();
        instance.set(null, null);
        return AppDatabase.getInstance(context);
    }
}
