/*
 * Provides the shared base for the app's screens. onCreate builds a DrawerLayout holding the app
 * bar (with a second toolbar for HOS data) over a content frame, plus a navigation drawer on the
 * left and a co-driver drawer on the right, and the setContentView overrides place each subclass's
 * layout inside that frame. While a screen is resumed, a receiver handles HOS and vehicle-link
 * broadcasts by refreshing the HOS toolbar or showing prompts, and a subclass can register its own
 * receiver through createHOSBroadcastReceiver and hosIntentFilter. The controller singletons save
 * their state into the instance bundle and are restored in onCreate when the process restarted
 * with no logged-in session. Helpers cover alerts that can be shown from any thread, a progress
 * dialog with an optional timeout, the server URL dialog, the camera photo flow, downloads and the
 * exit sequence.
 */
package com.beltebex.driver;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.control.ConstantsController;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.InvoiceController;
import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.control.PhotoController;
import com.beltebex.driver.control.ProductScanController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.databinding.AlertHosEnterEventLocationBinding;
import com.beltebex.driver.databinding.AlertSetServerUrlBinding;
import com.beltebex.driver.databinding.AlertSetTargetSystemBinding;
import com.beltebex.driver.databinding.AppbarMainBinding;
import com.beltebex.driver.databinding.DrawerChangeDutyStatusBinding;
import com.beltebex.driver.databinding.DrawerCodriverLoginBinding;
import com.beltebex.driver.databinding.DrawerHeaderBinding;
import com.beltebex.driver.databinding.DrawerHeaderCodriverBinding;
import com.beltebex.driver.databinding.DrawerLeftBinding;
import com.beltebex.driver.databinding.DrawerRightBinding;
import com.beltebex.driver.hosobject.CompletionCallback;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.ViolationUtil;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The base of the app's activities: wraps each screen's content in the drawer frame (app bar with
 * the HOS toolbar, navigation drawer on the left, co-driver drawer on the right) and provides the
 * dialogs, navigation, photo, download and exit helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Passed to FileProvider.getUriForFile in takePhoto. It has to match a provider authority the
     * app declares, otherwise getUriForFile throws IllegalArgumentException, which takePhoto
     * catches and reports as "photo unavailable".
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.beltebex.driver.fileprovider";
    /**
     * Request code matched in onActivityResult to open the photo screen after the camera returns.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code matched in onRequestPermissionsResult, which calls takePhoto once every result
     * is granted.
     */
    public static final int REQUEST_PHOTO_PERMISSIONS = 2;

    /**
     * getClass() returns the runtime subclass, so each screen logs under its own simple class name
     * rather than "BaseActivity".
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Nothing in this class assigns it. refreshActionBar does nothing until a subclass stores its
     * options menu here.
     */
    protected Menu mMenu;
    /**
     * Read from the "activeTrip" boolean extra in onCreate; false when the extra is absent.
     */
    protected boolean mIsActiveTrip;
    /**
     * Set in every onPause, so it is false only until the screen is paused for the first time.
     */
    protected boolean mAlreadyShown;

    protected DrawerLayout mRootLayout;
    protected Toolbar mToolbar;
    protected Toolbar mHOSToolbar;
    /**
     * At most one progress dialog is tracked: showProgDialog hides the current one before it
     * replaces this reference.
     */
    protected ProgressDialog mProgDialog;

    /**
     * Set by a subclass together with createHOSBroadcastReceiver. The extra receiver is registered
     * only when both are non-null, and onPause applies the same test before unregistering it.
     */
    protected IntentFilter hosIntentFilter;
    /**
     * Replaced on every onResume with the result of createHOSBroadcastReceiver, so onPause
     * unregisters the instance registered in that resume.
     */
    protected BroadcastReceiver hosBroadcastReceiver;
    /**
     * Built once in onCreate from the theme's colorButtonNormal attribute.
     */
    protected ColorStateList defaultTintList;

    /**
     * The file the camera writes into. It is created by takePhoto and read back in
     * onActivityResult.
     */
    protected File photoFile;
    /**
     * Content URI for photoFile, handed to the camera app with write permission.
     */
    protected Uri photoFileUri;
    /**
     * Passed to PhotoActivity as "attachedTo". The drawer's photo item resets it to null.
     */
    protected String mRequiredPhotoAttachedTo;
    /**
     * Passed to PhotoActivity as "shouldIncrementPhotoCounter". The drawer's photo item resets it
     * to true before each capture.
     */
    protected boolean mShouldIncrementPhotoCounter = true;

    private AppbarMainBinding mAppBar;
    private FrameLayout mContentFrame;
    private NavigationView mLeftDrawer;
    private DrawerHeaderBinding mDrawerHeader;
    private DrawerChangeDutyStatusBinding mChangeDutyStatusHeader;
    private DrawerCodriverLoginBinding mCoDriverLogin;
    private DrawerHeaderCodriverBinding mCoDriverHeader;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Remembered so that initDrawer, which runs on every refresh, keeps the right drawer locked
     * after setDrawersEnabled(false).
     */
    private boolean mDrawersEnabled = true;
    /**
     * Set only by hideHOSUI. onStart checks it so the HOS toolbar stays hidden on that screen even
     * while HOS is active.
     */
    private boolean mHOSUIHidden;
    /**
     * The pending timeout check posted by showProgDialog. hideProgDialog removes it, so a
     * dismissed dialog cannot fire its timeout.
     */
    private Runnable mProgTimeoutRunnable;

    /**
     * Registered in onResume and unregistered in onPause, so these broadcasts are handled only by
     * the screen in the foreground.
     */
    private final BroadcastReceiver mHOSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored, because a switch on a null String would
            // throw.
            if (action == null) return;

            switch (action) {
                case HosSession.ACTION_REFRESH_HOS_TOOLBAR:
                case HosSession.ACTION_DRIVER_DUTY_STATUS_CHANGED:
                    // Duty status and toolbar refresh broadcasts only redraw the toolbar. They are
                    // skipped when no HOS driver is signed in.
                    if (isHOSActive()) refreshHOSToolbar();
                    break;
                case BlueLinkCommService.ACTION_VEHICLE_STATE_CHANGED:
                    // Both vehicle states default to 0 when the extra is missing. Subclasses
                    // receive them through onVehicleStateChange.
                    onVehicleStateChange(intent.getIntExtra(BlueLinkCommService.KEY_NEW_VEHICLE_STATE, 0),
                            intent.getIntExtra(BlueLinkCommService.KEY_OLD_VEHICLE_STATE, 0));
                    break;
                case BlueLinkCommService.ACTION_DISCONNECTED:
                    onBlueLinkConnectionLost();
                    break;
                // This literal action name has to match the one added in
                // createBaseHOSIntentFilter; the toast text comes from the "broadcastExtraData"
                // extra.
                case "ACTION_SHOW_TOAST":
                    showToast_Long(intent.getStringExtra("broadcastExtraData"));
                    break;
                case HosSession.ACTION_WARN_SHORT_HAUL_EXCEPTION:
                    // Subclasses can suppress this warning by overriding getShouldShowHosPrompts.
                    if (getShouldShowHosPrompts()) {
                        createAlert(R.string.alert_title_hos_short_haul_warning, R.string.alert_msg_hos_short_haul_warning)
                                .setPositiveButton(R.string.text_OK, null)
                                .show();
                    }
                    break;
                case HosSession.ACTION_PROMPT_FOR_LOCATION:
                    if (getShouldShowHosPrompts()) {
                        // The extra holds the event as JSON, which promptForEventLocation parses
                        // with Gson.
                        promptForEventLocation(intent.getStringExtra(HosSession.KEY_EVENT_DATA));
                    }
                    break;
            }
        }
    };

    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run first, because the restore below and the drawer setup need the
        // activity to be initialised.
        super.onCreate(savedInstanceState);

        // The process was restarted: bring back the session the activity was part of
        if (savedInstanceState != null && !SessionController.Instance.isLoggedIn()) {
            restoreControllerStates(savedInstanceState);
        }

        // Registers this screen as the current one; onResume does this again, so the value follows
        // whichever screen is in front.
        SessionController.Instance.setCurrentActivity(this);
        mIsActiveTrip = getIntent().getBooleanExtra("activeTrip", false);

        // Drawer frame: app bar and content on top of the two drawers
        LayoutInflater inflater = getLayoutInflater();
        // The layout is built in code: a vertical LinearLayout (app bar above the content frame)
        // is the DrawerLayout's main child, followed by the two NavigationView drawers.
        mRootLayout = new DrawerLayout(this);
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        mAppBar = AppbarMainBinding.inflate(inflater, frame, true);
        mContentFrame = new FrameLayout(this);
        // The fixed id lets the debug fragment be added into this frame and found again by
        // backButtonCloseDrawers.
        mContentFrame.setId(R.id.drawerContentFrame);
        // A height of 0 with weight 1 makes the content frame fill whatever height the app bar
        // leaves.
        frame.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mRootLayout.addView(frame, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLeftDrawer = DrawerLeftBinding.inflate(inflater, mRootLayout, true).navView;
        NavigationView rightDrawer = DrawerRightBinding.inflate(inflater, mRootLayout, true).navView;
        // Calls the superclass directly because this class's own setContentView overrides only
        // fill mContentFrame.
        super.setContentView(mRootLayout);

        mToolbar = mAppBar.toolbar;
        mHOSToolbar = mAppBar.toolbar2;
        setSupportActionBar(mToolbar);
        // Shows the navigation button, which the drawer toggle turns into the drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(this, mRootLayout, R.string.drawer_open, R.string.drawer_close);
        mRootLayout.addDrawerListener(mDrawerToggle);
        // Syncs the toggle's indicator with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // The left drawer gets two header views (driver header, then duty status changer), and the
        // right drawer gets the co-driver login form and the co-driver header. initDrawer switches
        // their visibility.
        mDrawerHeader = DrawerHeaderBinding.bind(mLeftDrawer.inflateHeaderView(R.layout.drawer_header));
        mChangeDutyStatusHeader = DrawerChangeDutyStatusBinding.bind(mLeftDrawer.inflateHeaderView(R.layout.drawer_change_duty_status));
        mCoDriverLogin = DrawerCodriverLoginBinding.bind(rightDrawer.inflateHeaderView(R.layout.drawer_codriver_login));
        mCoDriverHeader = DrawerHeaderCodriverBinding.bind(rightDrawer.inflateHeaderView(R.layout.drawer_header_codriver));
        mLeftDrawer.setNavigationItemSelectedListener(this);

        mDrawerHeader.changeLoggingInfoButton.setOnClickListener(v -> goToActivityFromDrawer(HOSLoggingInfoActivity.class));
        mChangeDutyStatusHeader.changeDutyStatusButton.setOnClickListener(v -> goToActivityFromDrawer(HOSChangeDutyStatusActivity.class));
        mAppBar.toolbarHosDutyStatusIndicator.setOnClickListener(v -> goToActivity(HOSChangeDutyStatusActivity.class));
        // The username is trimmed but the password is passed exactly as typed.
        mCoDriverLogin.coDriverLoginButton.setOnClickListener(v -> loginCoDriver(
                mCoDriverLogin.coDriverUsernameField.getText().toString().trim(),
                mCoDriverLogin.coDriverPasswordField.getText().toString()));
        mCoDriverHeader.coDriverLogoutButton.setOnClickListener(v -> logoutCoDriver());
        mCoDriverHeader.coDriverSwapButton.setOnClickListener(v -> swapDrivers());

        // obtainStyledAttributes returns a TypedArray that must be recycled once read. The
        // fallback colour is 0 if the theme lacks the attribute.
        TypedArray buttonColor = obtainStyledAttributes(new int[]{R.attr.colorButtonNormal});
        defaultTintList = Utilities.createMaterialTint(this, buttonColor.getColor(0, 0));
        buttonColor.recycle();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Swaps only the inner content frame, keeping the drawers and app bar. mContentFrame
        // exists only after BaseActivity.onCreate, so subclasses must call this after
        // super.onCreate.
        mContentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        // Fills the content frame in both dimensions when the caller gives no layout params.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentFrame.removeAllViews();
        mContentFrame.addView(view, params);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The HOS toolbar shows only when HOS is active and this screen has not called hideHOSUI.
        // The toolbar data is refreshed whenever HOS is active, even while the toolbar is hidden.
        boolean showHOS = !mHOSUIHidden && isHOSActive();
        mHOSToolbar.setVisibility(showHOS ? View.VISIBLE : View.GONE);
        if (isHOSActive()) {
            refreshHOSToolbar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here because going back to this screen does not run onCreate.
        SessionController.Instance.setCurrentActivity(this);
        // The screen wake lock is requested on every resume.
        DriverApp.INSTANCE.acquireScreenWakeLock();

        // A new filter is built each time; it lists every action that mHOSReceiver's switch
        // handles.
        Utilities.registerReceiver(this, mHOSReceiver, createBaseHOSIntentFilter());
        hosBroadcastReceiver = createHOSBroadcastReceiver();
        if (hosBroadcastReceiver != null && hosIntentFilter != null) {
            Utilities.registerReceiver(this, hosBroadcastReceiver, hosIntentFilter);
        }

        // Rebuilds the drawer from the current session and then calls refresh(), so each resume
        // shows current data.
        refreshDrawerAndScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAlreadyShown = true;

        // Pairs with the registration in onResume; mHOSReceiver is registered there on every
        // resume.
        unregisterReceiver(mHOSReceiver);
        if (hosBroadcastReceiver != null && hosIntentFilter != null) {
            unregisterReceiver(hosBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing progress dialog before the activity goes away, so its window is not
        // left attached to a destroyed activity.
        if (mProgDialog != null && mProgDialog.isShowing()) {
            mProgDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each controller writes its own state into the same bundle. restoreControllerStates reads
        // them back in the same order.
        ConstantsController.Instance.saveState(outState);
        TripController.SINGLETON.saveState(outState);
        SessionController.Instance.saveState(outState);
        MessageController.Instance.saveState(outState);
        InvoiceController.Instance.saveState(outState);
        ExceptionController.Instance.saveState(outState);
        PhotoController.Instance.saveState(outState);
        ProductScanController.Instance.saveState(outState);
        ReplicationController.Instance.saveState(outState);

        // HosSession restores this state when the system restarts it (BaseService.onStartCommand with no intent)
        if (HosSession.INSTANCE != null) {
            // HOS state goes to the app state database rather than the bundle, and is done only
            // while the HOS service instance exists.
            HosSession.INSTANCE.saveState(DriverApp.INSTANCE.getAppStateDatabase());
        }
    }

    /**
     * Only called from onCreate when the bundle is present and no session is logged in.
     */
    private void restoreControllerStates(Bundle savedInstanceState) {
        log_i("Restoring the session after a restart");
        ConstantsController.Instance.restoreState(savedInstanceState);
        TripController.SINGLETON.restoreState(savedInstanceState);
        SessionController.Instance.restoreState(savedInstanceState);
        MessageController.Instance.restoreState(savedInstanceState);
        InvoiceController.Instance.restoreState(savedInstanceState);
        ExceptionController.Instance.restoreState(savedInstanceState);
        PhotoController.Instance.restoreState(savedInstanceState);
        ProductScanController.Instance.restoreState(savedInstanceState);
        ReplicationController.Instance.restoreState(savedInstanceState);
    }

    /**
     * Updates the screen from the current data; called on resume and by {@link #refreshActivity()}.
     */
    protected void refresh() {
        // The base version only updates the options menu. Subclasses override this to redraw their
        // own data.
        refreshActionBar();
    }

    /**
     * Refreshes the screen on the UI thread (may be called from any thread).
     */
    public void refreshActivity() {
        // Posting to the UI thread lets background callbacks request a redraw without touching
        // views from their own thread.
        runOnUiThread(this::refreshDrawerAndScreen);
    }

    /** Sets the drawer's items from the current session and control file, then updates the screen. */
    private void refreshDrawerAndScreen() {
        // HosSession.INSTANCE is dereferenced only after isHOSActive has confirmed it exists with
        // a driver; otherwise null selects the delivery driver header.
        initDrawer(mLeftDrawer, isHOSActive() ? HosSession.INSTANCE.getDriver() : null);
        refresh();
    }

    /**
     * Shows the options that apply to the screen's trip (from the "tripNumber"/"tripCompany" extras).
     */
    protected void refreshActionBar() {
        if (mMenu == null) return;

        // The trip is looked up from the "tripNumber" and "tripCompany" extras. With no match, or
        // on a screen without them, the trip-dependent items are hidden.
        Trip trip = TripController.SINGLETON.findTrip(getIntent().getStringExtra("tripNumber"), getIntent().getStringExtra("tripCompany"));
        setMenuItemVisible(R.id.menu_update_geocode, trip != null && trip.isGeocodeUpdatesEnabled());
        // Depends only on the constant, so this item shows even when no trip is found.
        setMenuItemVisible(R.id.menu_remove_stop, Constants.ALLOW_REMOVE_STOPS);
        setMenuItemVisible(R.id.menu_truckqc, trip != null && trip.isEnableTruckQC());
        setMenuItemVisible(R.id.menu_truckqchistory, trip != null && trip.isEnableTruckQC());
    }

    private void setMenuItemVisible(int itemId, boolean visible) {
        // Items missing from the current screen's menu are skipped rather than causing a
        // NullPointerException.
        MenuItem item = mMenu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, so the home button opens the drawer before any
        // subclass handling in the superclass chain.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    //endregion

    //region Navigation

    public Intent createActivityIntent(Class activityClass) {
        // Opens on top of the current task.
        return createActivityIntent(activityClass, false);
    }

    /**
     * @param newTask start the activity as the root of a new task, closing the current screens.
     */
    public Intent createActivityIntent(Class activityClass, boolean newTask) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task, so the
        // target becomes the only screen.
        Intent intent = new Intent(this, activityClass);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    protected void goToActivity(Class activityClass) {
        goToActivity(activityClass, null, false);
    }

    protected void goToActivity(Class activityClass, boolean closeCurrent) {
        goToActivity(activityClass, null, closeCurrent);
    }

    protected void goToActivity(Class activityClass, Bundle extras) {
        goToActivity(activityClass, extras, false);
    }

    /**
     * closeCurrent both clears the task through the intent flags and finishes this screen after
     * starting the next one.
     */
    protected void goToActivity(Class activityClass, Bundle extras, boolean closeCurrent) {
        final Intent intent = createActivityIntent(activityClass, closeCurrent);
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Posting to the UI thread lets web service callbacks call this from any thread.
        runOnUiThread(() -> {
            startActivity(intent);
            if (closeCurrent) {
                finish();
            }
        });
    }

    private void goToActivityFromDrawer(Class activityClass) {
        // Closes the drawer first so it is not left open when the user returns to this screen.
        mRootLayout.closeDrawers();
        goToActivity(activityClass);
    }

    //endregion

    //region Drawers

    /**
     * Fills the navigation drawer for the current session.
     *
     * @param driver the HOS driver shown in the header, or null for the delivery driver.
     */
    protected void initDrawer(NavigationView navView, Driver driver) {
        // Sets this activity as listener again, so a subclass can pass another NavigationView.
        navView.setNavigationItemSelectedListener(this);

        boolean hosActive = isHOSActive();
        boolean loggedIn = SessionController.Instance.isLoggedIn();

        // An HOS driver's full name and username take priority. Otherwise the delivery session's
        // name and driver are shown, or the app name and an empty line before login.
        if (driver != null) {
            mDrawerHeader.drawerHeaderTextView.setText(driver.getFirstName() + " " + driver.getLastName());
            mDrawerHeader.drawerHeaderSubTextView.setText(driver.getUserName());
        } else {
            mDrawerHeader.drawerHeaderTextView.setText(loggedIn ? SessionController.Instance.getName() : getString(R.string.app_name));
            mDrawerHeader.drawerHeaderSubTextView.setText(loggedIn ? SessionController.Instance.getDriver() : "");
        }
        // The logging info button and the duty status header only make sense for an HOS driver, so
        // they are hidden without one.
        mDrawerHeader.changeLoggingInfoButton.setVisibility(hosActive ? View.VISIBLE : View.GONE);
        mChangeDutyStatusHeader.getRoot().setVisibility(hosActive ? View.VISIBLE : View.GONE);

        Menu menu = navView.getMenu();
        // These ids are looked up without a null check, so the left drawer menu has to contain
        // each of them.
        menu.findItem(R.id.nav_messages).setVisible(loggedIn && Constants.DRIVER_APP_ENABLED);
        menu.findItem(R.id.nav_credits).setVisible(loggedIn && Constants.ENABLE_CREDITS);
        menu.findItem(R.id.nav_future_orders).setVisible(loggedIn && Constants.ENABLE_ORDERING);
        // The photo item depends on the camera flag and an active trip, not on login.
        menu.findItem(R.id.nav_take_photo).setVisible(Constants.ENABLE_CAMERA && SessionController.Instance.getActiveTrip() != null);
        menu.setGroupVisible(R.id.nav_group_hos, hosActive);

        // Without HOS there is no co-driver. The login form shows when HOS is active and no
        // co-driver is set, and the co-driver header shows once one is.
        Driver coDriver = hosActive ? HosSession.INSTANCE.getCoDriver() : null;
        mCoDriverLogin.getRoot().setVisibility(hosActive && coDriver == null ? View.VISIBLE : View.GONE);
        mCoDriverHeader.getRoot().setVisibility(coDriver != null ? View.VISIBLE : View.GONE);
        if (coDriver != null) {
            mCoDriverHeader.drawerHeaderTextView.setText(coDriver.getFirstName() + " " + coDriver.getLastName());
            mCoDriverHeader.drawerHeaderSubTextView.setText(coDriver.getUserName());
        }
        // The right drawer can open only with HOS active and drawers enabled. Otherwise it is
        // locked closed, whatever setDrawersEnabled last set.
        mRootLayout.setDrawerLockMode(hosActive && mDrawersEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes both drawers before acting, including for unhandled items.
        mRootLayout.closeDrawers();
        int id = item.getItemId();

        if (id == R.id.nav_messages) {
            goToActivity(MessageMainActivity.class);
        } else if (id == R.id.nav_credits) {
            goToActivity(CreditsActivity.class);
        } else if (id == R.id.nav_future_orders) {
            goToActivity(FutureOrdersActivity.class);
        } else if (id == R.id.nav_take_photo) {
            // A photo from the drawer is not tied to any item, so the target is cleared and the
            // counter flag is reset.
            mRequiredPhotoAttachedTo = null;
            mShouldIncrementPhotoCounter = true;
            if (takePhotoPermissionsCheck()) {
                takePhoto();
            } else {
                requestPhotoPermissions();
            }
        } else if (id == R.id.nav_hos_weekly) {
            goToActivity(HOSWeeklyActivity.class);
        } else if (id == R.id.nav_hos_email_report) {
            Bundle extras = new Bundle();
            // Safe to call HosSession only because this group is visible only while HOS is active
            // (initDrawer).
            extras.putString(HOSBaseActivity.KEY_DRIVER_USERNAME, HosSession.INSTANCE.getDriver().getUserName());
            goToActivity(HOSEmailReportActivity.class, extras);
        } else if (id == R.id.nav_hos_law_export) {
            goToActivity(HOSLawExportActivity.class);
        } else if (id == R.id.nav_settings) {
            goToActivity(SettingsActivity.class);
        } else if (id == R.id.nav_app_settings) {
            goToActivity(AppSettingsActivity.class);
        } else if (id == R.id.nav_debug) {
            // The debug fragment is placed over the current content and added to the back stack,
            // so backButtonCloseDrawers or the back button can remove it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.drawerContentFrame, DebugFragment.Companion.newInstance())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.nav_exit) {
            startAppExitProcess();
        } else {
            // Returning false tells NavigationView the item was not handled, so it is not shown as
            // selected.
            return false;
        }

        return true;
    }

    /**
     * Closes an open drawer, or the debug view shown over the screen.
     *
     * @return true if the back press was used for that.
     */
    protected boolean backButtonCloseDrawers() {
        // Either drawer being open is enough; one back press closes both.
        if (mRootLayout.isDrawerOpen(GravityCompat.START) || mRootLayout.isDrawerOpen(GravityCompat.END)) {
            mRootLayout.closeDrawers();
            return true;
        }

        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.drawerContentFrame);
        // Only the debug fragment is popped here; other fragments in the frame are left for the
        // caller.
        if (shown instanceof DebugFragment) {
            getSupportFragmentManager().popBackStack();
            return true;
        }

        return false;
    }

    protected void setDrawersEnabled(boolean enabled) {
        mDrawersEnabled = enabled;
        // Hides the drawer indicator as well as locking the drawers.
        mDrawerToggle.setDrawerIndicatorEnabled(enabled);
        // Applies to both edges; the right edge is then locked again when there is no HOS driver,
        // as initDrawer does.
        mRootLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (enabled && !isHOSActive()) {
            mRootLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
    }

    //endregion

    //region Co-driver

    private void loginCoDriver(String username, String password) {
        // Needs an active HOS session and a non-empty username; otherwise the click is ignored
        // without any message.
        if (!isHOSActive() || Utilities.isNullOrEmpty(username)) return;

        hideKeyboard(mCoDriverLogin.coDriverPasswordField);
        // hideProgDialog is called in every response branch below, so the dialog closes on pass,
        // fail, conflict and network failure.
        showProgDialog(R.string.prog_title_validate_driver);

        BaseWebService.sendRequest(BaseWebService.createValidateDriverRequestJSON(username, password, true), new BaseWebService.ResponseHandler() {
            @Override
            public void onPassResponse(LiveConnectResponse response) {
                hideProgDialog();

                JSONObject data = response.getResponseData();
                // The reply has to contain a "HOS" object with a "driver" object. A missing one at
                // either level produces the same "missing HOS" error.
                JSONObject hos = data == null ? null : data.optJSONObject("HOS");
                if (hos == null || hos.optJSONObject("driver") == null) {
                    showErrorAlert(R.string.error_msg_validate_driver_missing_hos);
                    return;
                }

                Driver coDriver = new Gson().fromJson(hos.optJSONObject("driver").toString(), Driver.class);
                HosSession session = HosSession.INSTANCE;
                // Relies on Driver.equals, so signing in as the main driver again is rejected
                // before any session state changes.
                if (coDriver.equals(session.getDriver())) {
                    showErrorAlert(R.string.error_msg_codriver_same_driver);
                    return;
                }

                session.setCoDriver(coDriver);
                // The co-driver is added to the session's driver list only if not already present,
                // so logging in twice does not duplicate it.
                if (!session.getDrivers().contains(coDriver)) {
                    session.getDrivers().add(coDriver);
                }
                // Today's daily record for the co-driver is fetched or, with the true flag,
                // created. The login event is added to that record.
                DailyEventSummary coDriverRecord = session.getDailySummary(new Date(), coDriver, true);
                session.setCoDriverRecord(coDriverRecord);
                coDriverRecord.addLoginEvent(null);

                // View changes are posted to the UI thread; hideProgDialog and showErrorAlert
                // above handle their own threading.
                runOnUiThread(() -> {
                    mCoDriverLogin.coDriverUsernameField.setText("");
                    mCoDriverLogin.coDriverPasswordField.setText("");
                    initDrawer(mLeftDrawer, session.getDriver());
                });
            }

            @Override
            public void onFailResponse(LiveConnectResponse response) {
                hideProgDialog();
                // Falls back to a generic message when the server gives no message.
                showErrorAlert(Utilities.isNullOrEmpty(response.getResponseMessage()) ? getString(R.string.error_msg_unknown) : response.getResponseMessage());
            }

            @Override
            public void onConflictResponse(LiveConnectResponse response) {
                // A conflict is reported exactly like a failure.
                onFailResponse(response);
            }

            @Override
            public void onNetworkFail() {
                hideProgDialog();
                showErrorAlert(R.string.error_msg_network_fail);
            }
        });
    }

    private void logoutCoDriver() {
        HosSession session = HosSession.INSTANCE;
        // A logout event is written only when the co-driver has a record; the co-driver and record
        // are then cleared either way.
        if (session.getCoDriverRecord() != null) {
            session.getCoDriverRecord().addLogoutEvent();
        }
        session.setCoDriver(null);
        session.setCoDriverRecord(null);

        initDrawer(mLeftDrawer, session.getDriver());
    }

    /**
     * The main driver and record are held in locals before being overwritten, then the two pairs
     * are exchanged. The toolbar is refreshed because it shows the main driver's record.
     */
    private void swapDrivers() {
        HosSession session = HosSession.INSTANCE;
        Driver driver = session.getDriver();
        DailyEventSummary driverRecord = session.getDriverRecord();

        session.setDriver(session.getCoDriver());
        session.setDriverRecord(session.getCoDriverRecord());
        session.setCoDriver(driver);
        session.setCoDriverRecord(driverRecord);

        initDrawer(mLeftDrawer, session.getDriver());
        refreshHOSToolbar();
    }

    //endregion

    //region HOS

    private boolean isHOSActive() {
        // True only with HOS enabled, the HOS service instance present and a main driver signed
        // in. Most HOS code here checks this before dereferencing HosSession.INSTANCE.
        return Constants.HOS_ENABLED && HosSession.INSTANCE != null && HosSession.INSTANCE.getDriver() != null;
    }

    private IntentFilter createBaseHOSIntentFilter() {
        IntentFilter filter = new IntentFilter(HosSession.ACTION_REFRESH_HOS_TOOLBAR);
        filter.addAction(HosSession.ACTION_DRIVER_DUTY_STATUS_CHANGED);
        filter.addAction(HosSession.ACTION_WARN_SHORT_HAUL_EXCEPTION);
        filter.addAction(HosSession.ACTION_PROMPT_FOR_LOCATION);
        filter.addAction(BlueLinkCommService.ACTION_VEHICLE_STATE_CHANGED);
        filter.addAction(BlueLinkCommService.ACTION_DISCONNECTED);
        filter.addAction("ACTION_SHOW_TOAST");
        return filter;
    }

    /**
     * Whether HOS warnings and prompts may be shown over this screen.
     */
    protected boolean getShouldShowHosPrompts() {
        // By default, prompts show whenever HOS is active; screens override this to suppress them.
        return isHOSActive();
    }

    /**
     * Lets a screen receive more broadcasts: it returns its receiver and sets {@link #hosIntentFilter}.
     */
    protected BroadcastReceiver createHOSBroadcastReceiver() {
        // The default null means no extra receiver is registered.
        return null;
    }

    /**
     * Shown only when HOS prompts are allowed on this screen. Subclasses can override to react
     * differently.
     */
    protected void onBlueLinkConnectionLost() {
        if (getShouldShowHosPrompts()) {
            createAlert(R.string.alert_title_blue_link_connection_lost, R.string.alert_msg_blue_link_connection_lost)
                    .setPositiveButton(R.string.text_OK, null)
                    .show();
        }
    }

    /**
     * Only redraws the toolbar. Subclasses override to react to the two states passed from the
     * broadcast.
     */
    protected void onVehicleStateChange(int newState, int oldState) {
        if (isHOSActive()) {
            refreshHOSToolbar();
        }
    }

    /**
     * Shows the driver's duty status, remaining hours and active diagnostics in the HOS toolbar.
     */
    protected void refreshHOSToolbar() {
        // Returns without changes when there is no HOS driver or no daily record yet, leaving the
        // last shown values.
        if (!isHOSActive() || HosSession.INSTANCE.getDriverRecord() == null) return;

        HosSession session = HosSession.INSTANCE;
        DailyEventSummary record = session.getDriverRecord();
        String specialStatus = session.getDriverSpecialStatus();

        // When the special status is the string "0", the regular duty status abbreviation is
        // shown; any other value shows the special status abbreviation.
        mAppBar.toolbarHosDutyStatusIndicator.setText("0".equals(specialStatus)
                ? ELDEvent.dutyStatusToAbbreviation(session.getDriverDutyStatus())
                : ELDEvent.dutySpecialStatusToAbbreviation(specialStatus));
        // Each remaining time comes from the record in seconds and is formatted by
        // ViolationUtil.toHoursAndMinutes.
        mAppBar.tooblarHosRemainingDriving.setText(ViolationUtil.toHoursAndMinutes(record.getRemainingShiftDrivingSeconds()));
        mAppBar.toolbarHosRemainingOnDutyShift.setText(ViolationUtil.toHoursAndMinutes(record.getRemainingShiftSeconds()));
        mAppBar.toolbarHosUntilBreak.setText(ViolationUtil.toHoursAndMinutes(record.getRemainingUntilBreakSeconds()));
        mAppBar.toolbarHosRemainingCycle.setText(ViolationUtil.toHoursAndMinutes(record.getRemainingCycleDrivingSeconds()));
        mAppBar.toolbarHosTomorrowHrs.setText(ViolationUtil.toHoursAndMinutes(record.getRemainingCycleDrivingSecondsTomorrow()));
        // Each indicator is visible only while its condition holds: any active diagnostic for the
        // first, an active malfunction for the second.
        mAppBar.toolbarHosDiagnosticIndicator.setVisibility(record.getActiveDiagnostics().isEmpty() ? View.GONE : View.VISIBLE);
        mAppBar.toolbarHosMalfunctionIndicator.setVisibility(record.isMalfunctionActive() ? View.VISIBLE : View.GONE);
    }

    public void hideHOSUI() {
        // The flag keeps onStart from showing the toolbar again.
        mHOSUIHidden = true;
        mHOSToolbar.setVisibility(View.GONE);
    }

    /**
     * Hides the app bar and locks the drawers (full-screen content).
     */
    public void hideBaseUI() {
        mAppBar.getRoot().setVisibility(View.GONE);
        // Locks both drawers and removes the indicator through setDrawersEnabled.
        setDrawersEnabled(false);
    }

    /**
     * Asks the driver where they are for an event that has no location, and saves it in the record.
     */
    private void promptForEventLocation(String eventJson) {
        // The broadcast carries a copy of the event. The stored record is looked up below by date,
        // driver and unique id, and that stored event is the one changed.
        final ELDEvent event = new Gson().fromJson(eventJson, ELDEvent.class);
        final AlertHosEnterEventLocationBinding binding = AlertHosEnterEventLocationBinding.inflate(getLayoutInflater());
        // The save button gets a null listener here and is replaced after show(), so an empty
        // entry can keep the dialog open. The dialog can't be cancelled without a location.
        final AlertDialog dialog = createAlert(R.string.alert_title_hos_enter_location, R.string.alert_msg_hos_enter_location)
                .setView(binding.getRoot())
                .setCancelable(false)
                .setPositiveButton(R.string.label_action_save, null)
                .create();
        dialog.show();

        // getButton returns the button only after show() has created it, so this has to follow
        // dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            final String location = binding.locationField.getText().toString().trim();
            if (location.isEmpty()) {
                binding.locationFieldContainer.setError(getString(R.string.error_msg_hos_location_required));
                return;
            }
            dialog.dismiss();

            // The database write runs off the UI thread.
            runInBackground(() -> {
                DailyEventSummary record = HosSession.INSTANCE.getDailySummary(event.getRecordDate(), event.getDriverUsername());
                // If the record or event no longer exists, the location is dropped without notice.
                ELDEvent recordEvent = record == null ? null : record.findEvent(event.getUniqueId());
                if (recordEvent != null) {
                    recordEvent.setGeoLocation(location);
                    // Marking the event unsynced lets the changed location be sent again.
                    recordEvent.setSyncState(ELDEvent.STATE_UNSYNCED);
                    HosSession.INSTANCE.writeRecordToDB(record);
                }
            });
        });
    }

    //endregion

    //region Alerts, progress, toasts, keyboard

    /**
     * An alert builder whose show() may be called from a background thread: the dialog is then
     * shown on the UI thread and show() returns null.
     */
    private class AlertBuilder extends AlertDialog.Builder {
        /**
         * Bound to the enclosing activity, so dialogs use this screen's context and theme.
         */
        AlertBuilder() {
            super(BaseActivity.this);
        }

        @Override
        public AlertDialog show() {
            // Already on the main thread: the dialog is shown and returned as usual.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return super.show();
            }
            // From other threads the dialog is posted to the UI thread, and callers get null.
            // Callers that need the dialog object must call from the UI thread.
            runOnUiThread(super::show);
            return null;
        }
    }

    /**
     * Every alert helper below ends here, so all of them get the thread-tolerant show().
     */
    public AlertDialog.Builder createAlert(String title, String message) {
        return new AlertBuilder().setTitle(title).setMessage(message);
    }

    public AlertDialog.Builder createAlert(int titleId, String message) {
        return createAlert(getString(titleId), message);
    }

    public AlertDialog.Builder createAlert(int titleId, int messageId) {
        return createAlert(getString(titleId), getString(messageId));
    }

    public AlertDialog.Builder createErrorAlert(String title, String message) {
        // Error alerts differ only by the standard alert icon.
        return createAlert(title, message).setIcon(android.R.drawable.ic_dialog_alert);
    }

    public AlertDialog.Builder createErrorAlert(String message) {
        return createErrorAlert(getString(R.string.text_ERROR), message);
    }

    public AlertDialog.Builder createErrorAlert(int messageId) {
        return createErrorAlert(getString(messageId));
    }

    public AlertDialog.Builder createErrorAlert(int titleId, int messageId) {
        return createErrorAlert(getString(titleId), getString(messageId));
    }

    public AlertDialog.Builder createErrorAlert(int messageId, DialogInterface.OnClickListener okListener) {
        return createErrorAlert(messageId).setPositiveButton(R.string.text_OK, okListener);
    }

    public AlertDialog.Builder createErrorAlert(String title, String message, DialogInterface.OnClickListener okListener) {
        return createErrorAlert(title, message).setPositiveButton(R.string.text_OK, okListener);
    }

    public AlertDialog showErrorAlert(int messageId) {
        return showErrorAlert(getString(messageId));
    }

    public AlertDialog showErrorAlert(String message) {
        // Returns null when called off the UI thread, as AlertBuilder.show does.
        return createErrorAlert(message).setPositiveButton(R.string.text_OK, null).show();
    }

    public void showProgDialog() {
        showProgDialog(null, getString(R.string.prog_msg_default_please_wait), null);
    }

    public void showProgDialog(int titleId) {
        showProgDialog(getString(titleId), getString(R.string.prog_msg_default_please_wait), null);
    }

    public void showProgDialog(int titleId, int messageId) {
        showProgDialog(getString(titleId), getString(messageId), null);
    }

    public void showProgDialog(String title, String message) {
        showProgDialog(title, message, null);
    }

    /**
     * Shows the progress dialog; onTimeout runs if it is still showing after the request timeout.
     */
    public void showProgDialog(int titleId, int messageId, Runnable onTimeout) {
        showProgDialog(getString(titleId), getString(messageId), onTimeout);
    }

    /**
     * Runs on the UI thread, so it can be called from web service callbacks.
     */
    private void showProgDialog(final String title, final String message, final Runnable onTimeout) {
        runOnUiThread(() -> {
            // Closes any earlier dialog and cancels its timeout before this one replaces it.
            hideProgDialog();

            mProgDialog = new ProgressDialog(this);
            mProgDialog.setTitle(title);
            mProgDialog.setMessage(message);
            mProgDialog.setIndeterminate(true);
            // Not cancellable, so only hideProgDialog or a timeout handler closes it.
            mProgDialog.setCancelable(false);
            mProgDialog.show();

            if (onTimeout != null) {
                // Captures this dialog rather than the field, so the check applies to the dialog
                // that started the timer.
                final ProgressDialog dialog = mProgDialog;
                mProgTimeoutRunnable = () -> {
                    // The timeout action runs only if the dialog is still showing when the delay
                    // ends.
                    if (dialog.isShowing()) {
                        onTimeout.run();
                    }
                };
                // View.postDelayed takes milliseconds, so REQUEST_TIMEOUT is read as a delay in
                // milliseconds.
                mRootLayout.postDelayed(mProgTimeoutRunnable, Constants.REQUEST_TIMEOUT);
            }
        });
    }

    public void hideProgDialog() {
        runOnUiThread(() -> {
            // The timer is removed first, so a dialog closed early cannot call its timeout action
            // later.
            if (mProgTimeoutRunnable != null) {
                mRootLayout.removeCallbacks(mProgTimeoutRunnable);
                mProgTimeoutRunnable = null;
            }
            if (mProgDialog != null && mProgDialog.isShowing()) {
                mProgDialog.dismiss();
            }
        });
    }

    public void showProgTimeoutError() {
        // Meant as an onTimeout action for showProgDialog: it closes the dialog and reports the
        // timeout.
        hideProgDialog();
        showErrorAlert(R.string.error_msg_prog_timeout);
    }

    public void showToast_Long(int messageId) {
        showToast_Long(getString(messageId));
    }

    public void showToast_Long(final String message) {
        // Posted to the UI thread, because broadcasts and callbacks may call this from elsewhere.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }

    public void hideKeyboard() {
        hideKeyboard(getCurrentFocus());
    }

    public void hideKeyboard(View view) {
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        View target = view != null ? view : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public void showEnableGpsDialog() {
        showEnableGpsDialog(R.string.alert_title_gps_disabled, R.string.alert_msg_gps_disabled);
    }

    public void showEnableGpsDialog(int titleId, int messageId) {
        // The positive button opens the system location settings screen; cancel just closes the
        // alert.
        createAlert(titleId, messageId)
                .setPositiveButton(R.string.button_label_location_settings,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.text_Cancel, null)
                .show();
    }

    //endregion

    //region Server URL and target system

    /**
     * Shows the dialog that sets the server URL (or the backup URL) and the target system. The
     * URL is kept only when a testServerConnection request to it passes.
     *
     * @param callback called with the URL once it is kept; may be null.
     * @param required the dialog can't be cancelled (no server is set yet).
     * @param backup   set the backup server URL instead of the main one.
     * @return the dialog, already shown.
     */
    public AlertDialog showSetServerUrlDialog(final CompletionCallback callback, boolean required, final boolean backup) {
        final AlertSetServerUrlBinding binding = AlertSetServerUrlBinding.inflate(getLayoutInflater());
        // A one-element array so the lambdas below can change the chosen value. It starts from the
        // current setting and affects Constants only when the test runs.
        final String[] targetSystem = {Constants.TARGET_SYSTEM};

        // Pre-filled with the current value of whichever URL is being edited.
        binding.serverUrlField.setText(backup ? Constants.BACKUP_SERVER_URL : Constants.SERVER_URL);
        if (backup) {
            // The target system applies only to the main server, so its button is hidden when
            // editing the backup URL.
            binding.setTargetSystemButton.setVisibility(View.GONE);
        } else {
            setTargetSystemUiText(binding.setTargetSystemButton, targetSystem[0]);
            binding.setTargetSystemButton.setOnClickListener(v -> showSetTargetSystemDialog(targetSystem[0], value -> {
                targetSystem[0] = (String) value;
                setTargetSystemUiText(binding.setTargetSystemButton, targetSystem[0]);
            }));
        }

        // The cast selects the String overload, giving the alert no message line.
        AlertDialog.Builder builder = createAlert(backup ? R.string.alert_title_set_backup_server_url : R.string.alert_title_set_server_url, (String) null)
                .setView(binding.getRoot())
                .setCancelable(!required)
                .setPositiveButton(R.string.text_OK, null);
        if (!required) {
            builder.setNegativeButton(R.string.text_Cancel, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            final String url = binding.serverUrlField.getText().toString().trim();
            // An empty URL is rejected only for the main server. For the backup it clears that
            // setting without a connection test.
            if (url.isEmpty() && !backup) {
                binding.serverUrlContainer.setError(getString(R.string.error_msg_server_url_required));
                return;
            }
            binding.serverUrlContainer.setError(null);
            hideKeyboard(binding.serverUrlField);

            // Only reachable with backup true, because the main server with an empty URL returned
            // above.
            if (url.isEmpty()) {
                // No backup server
                saveServerData(url, true);
                dialog.dismiss();
                if (callback != null) callback.onComplete(url);
                return;
            }

            // The chosen target system is put in Constants before the test. onFail puts back the
            // previous value, so it stays only when the test passes.
            final String previousTargetSystem = Constants.TARGET_SYSTEM;
            Constants.TARGET_SYSTEM = targetSystem[0];
            showProgDialog(R.string.prog_title_testing_connection);

            BaseWebService.testServerConnection(url, new BaseWebService.ResponseHandler() {
                @Override
                public void onPassResponse(LiveConnectResponse response) {
                    // The dialog is closed only on a pass, and the URL is saved only then; the
                    // callback gets the URL and the screen is refreshed.
                    runOnUiThread(() -> {
                        hideProgDialog();
                        saveServerData(url, backup);
                        dialog.dismiss();
                        if (callback != null) callback.onComplete(url);
                        refresh();
                    });
                }

                @Override
                public void onFailResponse(LiveConnectResponse response) {
                    // Builds the message from the response code, plus the server message after ":
                    // " when present. An "UNSUPPORTED" code adds a note naming this app's id.
                    String message = response.getResponse();
                    if (!Utilities.isNullOrEmpty(response.getResponseMessage())) {
                        message += ": " + response.getResponseMessage();
                    }
                    if ("UNSUPPORTED".equalsIgnoreCase(response.getResponse())) {
                        message += "\n\n" + getString(R.string.error_msg_unsupported_app_id, BaseWebService.APP_ID_DRIVER);
                    }
                    onFail(message);
                }

                @Override
                public void onConflictResponse(LiveConnectResponse response) {
                    onFail(getString(R.string.error_msg_unknown));
                }

                @Override
                public void onNetworkFail() {
                    onFail(getString(R.string.error_msg_test_server_url_network_fail));
                }

                private void onFail(String message) {
                    // Restores the target system changed above, then reports the error while the
                    // URL dialog stays open for another try.
                    Constants.TARGET_SYSTEM = previousTargetSystem;
                    hideProgDialog();
                    showErrorAlert(Utilities.isNullOrEmpty(message) ? getString(R.string.error_msg_unknown) : message);
                }
            });
        });

        return dialog;
    }

    /**
     * Updates the in-memory constants and the preferences together, so both hold the same URL.
     */
    private void saveServerData(String url, boolean backup) {
        SharedPreferences.Editor editor = DriverApp.INSTANCE.getServerDataPreferences().edit();
        if (backup) {
            Constants.BACKUP_SERVER_URL = url;
            editor.putString(SettingsActivity.KEY_BACKUP_SERVER_URL, url);
        } else {
            Constants.SERVER_URL = url;
            // The main URL also sets MAIN_SERVER_URL, and the target system is stored with it. For
            // the backup only its URL is stored.
            Constants.MAIN_SERVER_URL = url;
            editor.putString(SettingsActivity.KEY_SERVER, url);
            editor.putString(SettingsActivity.KEY_TARGET_SYSTEM, Constants.TARGET_SYSTEM);
        }
        // apply() writes the preferences asynchronously; the constants above already hold the new
        // values.
        editor.apply();
    }

    private void showSetTargetSystemDialog(String current, final CompletionCallback onSet) {
        final AlertSetTargetSystemBinding binding = AlertSetTargetSystemBinding.inflate(getLayoutInflater());
        binding.inputField.setText(current);

        final AlertDialog dialog = createAlert(R.string.alert_title_set_target_system, (String) null)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.text_OK, null)
                .setNegativeButton(R.string.text_Cancel, null)
                .create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = binding.inputField.getText().toString().trim();
            // The value has to fully match SplashActivity.REGEX_STR_VALID_SETSYS; otherwise the
            // error is shown and the dialog stays open.
            if (!value.matches(SplashActivity.REGEX_STR_VALID_SETSYS)) {
                binding.targetSystemContainer.setError(getString(R.string.error_msg_invalid_target_system));
                return;
            }
            dialog.dismiss();
            // The callback gets the trimmed value; cancelling never calls it.
            onSet.onComplete(value);
        });
    }

    public void setTargetSystemUiText(Button button) {
        setTargetSystemUiText(button, Constants.TARGET_SYSTEM);
    }

    private void setTargetSystemUiText(Button button, String targetSystem) {
        // A null or empty target system shows the default label; otherwise the value is formatted
        // into the label text.
        button.setText(Utilities.isNullOrEmpty(targetSystem)
                ? getString(R.string.label_target_system_default)
                : getString(R.string.label_target_system, targetSystem));
    }

    //endregion

    //region Photos and downloads

    public boolean takePhotoPermissionsCheck() {
        // Only the camera permission is checked; the photo goes through a FileProvider URI.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPhotoPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PHOTO_PERMISSIONS);
    }

    /**
     * Opens the camera to take a photo into a new file; {@link PhotoActivity} shows it afterwards,
     * attached to {@link #mRequiredPhotoAttachedTo} (or to what the driver chooses when null).
     */
    public void takePhoto() {
        // Each call creates a new file and replaces photoFile and photoFileUri, so a result is
        // matched to the latest capture.
        try {
            photoFile = Utilities.createImageFile(this);
            photoFileUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photoFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
            // Grants the camera app write access to the content URI so it can store the image
            // there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (IOException | ActivityNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            showErrorAlert(R.string.error_msg_photo_unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for this request code, with the camera returning OK and a file set. On cancel
        // nothing is opened.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("imageUri", Uri.fromFile(photoFile).toString());
            intent.putExtra("attachedTo", mRequiredPhotoAttachedTo);
            intent.putExtra("shouldIncrementPhotoCounter", mShouldIncrementPhotoCounter);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PHOTO_PERMISSIONS) {
            // An empty result (the request was interrupted) does nothing, with no error and no
            // photo.
            if (grantResults.length == 0) return;
            for (int grantResult : grantResults) {
                // Any denied permission shows the error and stops; the camera opens only when
                // every result is granted.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    createErrorAlert(R.string.error_base_title_camera_permission_denied, R.string.error_base_msg_camera_permission_denied).show();
                    return;
                }
            }
            takePhoto();
        }
    }

    /**
     * Downloads the file into the app's Downloads directory; DownloadBroadcastReceiver handles the
     * finished download.
     */
    public void downloadFile(Uri uri) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The last path segment is used as both the notification title and the file name.
        request.setTitle(uri.getLastPathSegment());
        // Saved in the app's own external files directory under Downloads.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager runs the download in the system, so it continues after this call
        // returns.
        downloadManager.enqueue(request);
    }

    //endregion

    //region Exit

    /**
     * Asks the driver to confirm, then closes the app: HOS records are synced and the ELD released,
     * the delivery data gets its final replication, and DriverApp.deliveryExitComplete ends the app.
     */
    public void startAppExitProcess() {
        // Nothing is shut down until the driver confirms; cancel leaves the app running.
        createAlert(R.string.alert_title_exit_app, R.string.alert_msg_exit_app)
                .setPositiveButton(R.string.text_Exit, (dialog, which) -> exitApp())
                .setNegativeButton(R.string.text_Cancel, null)
                .show();
    }

    private void exitApp() {
        // The progress dialog stays until the process ends; this class never hides it.
        showProgDialog(R.string.prog_title_exiting);

        HosSession session = HosSession.INSTANCE;
        if (Constants.HOS_ENABLED && session != null && session.getDriver() != null) {
            // With an HOS driver signed in, the HOS session handles its own exit and calls
            // exitDelivery when done.
            session.onAppExit(result -> exitDelivery());
            return;
        }

        // Without an HOS driver, the vehicle link service and the HOS service are stopped here, if
        // they exist, before the delivery part runs.
        if (BlueLinkCommService.INSTANCE != null) {
            BlueLinkCommService.INSTANCE.onAppExit(false);
        }
        if (session != null) {
            session.stop();
            session.stopSelf();
        }
        exitDelivery();
    }

    private void exitDelivery() {
        // A logged-in delivery session stops regular replication and runs a final check (argument
        // true). Otherwise the app ends at once through deliveryExitComplete.
        if (Constants.DRIVER_APP_ENABLED && SessionController.Instance.isLoggedIn()) {
            ReplicationController.Instance.stopReplicating();
            ReplicationController.Instance.replicationCheck(true);
        } else {
            DriverApp.INSTANCE.deliveryExitComplete();
        }
    }

    //endregion

    public void runInBackground(Runnable runnable) {
        // Hands the work to the application object, so it does not depend on this activity.
        DriverApp.INSTANCE.runInBackground(runnable);
    }

    //region Logging

    protected void log_v(String msg) {
        log(Log.VERBOSE, msg);
    }

    protected void log_d(String msg) {
        log(Log.DEBUG, msg);
    }

    protected void log_i(String msg) {
        log(Log.INFO, msg);
    }

    protected void log_w(String msg) {
        // Warnings get a visible prefix line so they stand out in both logs.
        log(Log.WARN, "***WARNING***\n" + msg);
    }

    private void log(int priority, String msg) {
        // Writes each message to Logcat and to the app's own log through Utilities.
        Log.println(priority, LOG_TAG, msg);
        Utilities.log(priority, LOG_TAG, msg);
    }

    //endregion

    //region Recycler list helpers

    public interface RecycleListItemClickListener {
        /**
         * Gets the row position plus the list and adapter, so one listener can serve several
         * lists.
         */
        void onListItemClick(int pos, RecyclerView rv, BaseRecyclerAdapter adapter);
    }

    /**
     * An adapter over a list of items whose rows are inflated from one layout.
     */
    public static abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Protected so subclasses can replace the list. getItemCount reads its size on each call,
         * so it must not be null.
         */
        protected List<T> items;
        private final int layoutResId;
        private RecycleListItemClickListener onClickListener;
        private RecyclerView recyclerView;

        public BaseRecyclerAdapter(List<T> items, int layoutResId) {
            this.items = items;
            this.layoutResId = layoutResId;
        }

        /**
         * Subclasses create the holder for one inflated row; BaseViewHolder needs the adapter to
         * pass clicks on.
         */
        protected abstract VH initViewHolder(View view);

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // requires.
            return initViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Stored so BaseViewHolder can pass the RecyclerView to the click listener.
            this.recyclerView = recyclerView;
        }

        public T getItem(int position) {
            return items.get(position);
        }

        public List<T> getItems() {
            return items;
        }

        /**
         * Holders read the listener when they are created, so it has to be set before rows are
         * created to take effect on them.
         */
        public void setOnClickListener(RecycleListItemClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * A row of a {@link BaseRecyclerAdapter}; a click on it goes to the adapter's click listener.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view, final BaseRecyclerAdapter adapter) {
            super(view);

            // The click handler is attached only when the adapter already has a listener at
            // construction.
            if (adapter != null && adapter.onClickListener != null) {
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or the list is still updating, so
                    // the click is dropped rather than sent with an invalid position.
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.onClickListener.onListItemClick(position, adapter.recyclerView, adapter);
                    }
                });
            }
        }

        public View getRootView() {
            return itemView;
        }
    }

    //endregion
}
