/*
 * Main screen host: inflates its layout, drops the toolbar navigation icon and receives the nav
 * view's item selections. Each refresh rebuilds the drawer for the session driver while keeping it
 * locked closed, and back either closes drawers or starts exiting the app.
 */
package com.beltebex.driver;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.beltebex.driver.backgroundservice.HosSession;

public class HOSMainActivity extends BaseActivity
{
    NavigationView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hos_main);
        mToolbar.setNavigationIcon(null);
        navView = findViewById(R.id.navView);
        navView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_hos_base, menu);
        return true;
    }

    @Override
    protected void refresh() {
        initDrawer(navView, HosSession.INSTANCE.getDriver());
        mRootLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT); // keep the nav menu closed
    }

    @Override
    public void onBackPressed() {
        // App exit starts only when backButtonCloseDrawers returns false.
        if(backButtonCloseDrawers()) return;
        startAppExitProcess();
    }
}
