/*
 * Base screen for HOS activities that reads a law-enforcement flag, a driver username and a record
 * date from the launching intent. In that mode it hides the HOS toolbar, inflates no options menu
 * and suppresses HOS prompts, while drawers are disabled in every case. The flag is passed on to
 * each activity opened through goToActivity, so it carries through a chain of screens.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class HOSBaseActivity extends BaseActivity {
    protected boolean isLawEnforcementMode;
    protected String extraDriverUsername;
    protected String extraRecordDate;

    public static final String KEY_IS_LAW_ENFORCEMENT_MODE = "IsLawEnforcementMode";
    public static final String KEY_DRIVER_USERNAME = "driverUsername";
    public static final String KEY_RECORD_DATE = "recordDate";

    @Override
    protected boolean getShouldShowHosPrompts() {
        // Override BaseActivity's behaviour to prevent prompts from ever being displayed in law enforcement mode
        return super.getShouldShowHosPrompts() && !isLawEnforcementMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing 0 resets the Up indicator to the theme default.
        getSupportActionBar().setHomeAsUpIndicator(0);

        Intent intent = getIntent();

        // Defaults to false, so screens launched without the extra run in normal mode; the
        // username and date are null when absent.
        isLawEnforcementMode = intent.getBooleanExtra(KEY_IS_LAW_ENFORCEMENT_MODE, false);
        extraDriverUsername = intent.getStringExtra(KEY_DRIVER_USERNAME);
        extraRecordDate = intent.getStringExtra(KEY_RECORD_DATE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setDrawersEnabled(false);

        if(isLawEnforcementMode) {
            mHOSToolbar.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if(!isLawEnforcementMode)
            getMenuInflater().inflate(R.menu.activity_hos_base, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up goes back.

        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void goToActivity(Class activityClass, Bundle extras, boolean closeCurrent) {
        if(extras == null)
            extras = new Bundle();

        // Overwrites any flag the caller put in extras, so a navigation call cannot change the
        // mode.
        extras.putBoolean(KEY_IS_LAW_ENFORCEMENT_MODE, isLawEnforcementMode);

        super.goToActivity(activityClass, extras, closeCurrent);
    }
}
