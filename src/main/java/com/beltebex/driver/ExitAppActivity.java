/*
 * Shuts the app down in two steps: it finishes and removes this task at once, then posts a process
 * kill to the app's UI handler after a delay in milliseconds taken from the intent.
 */
package com.beltebex.driver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beltebex.driver.utility.Constants;

/**
 * Activity created for the purpose of exiting the app.
 */
public class ExitAppActivity extends AppCompatActivity {

    public static String EXTRA_KILL_DELAY = "killDelay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the constant when the caller sets no delay.
        int killDelay = getIntent().getIntExtra(EXTRA_KILL_DELAY, Constants.EXIT_KILL_APP_DELAY);


        finishAndRemoveTask();

        DriverApp.log_d("Scheduling app to be killed in "+(killDelay/1000d)+" seconds.");

        // End the app completely after a short delay
        DriverApp.INSTANCE.getUiHandler().postDelayed(() -> {
            DriverApp.log_d("Killing app process");
            android.os.Process.killProcess( android.os.Process.myPid() );
        }, killDelay);
    }
}
