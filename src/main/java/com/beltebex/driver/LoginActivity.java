/*
 * Signs a driver in and routes them into the app. The form's button and the password field's Done
 * key both call validateDriver, which checks GPS and location permission when HOS is requested and
 * then sends a validate-driver request with four possible outcomes. A pass updates the static
 * Constants flags, stores the credentials, opens a session and either opens MainActivity or runs
 * the HOS chain loadHosData, sendRetrieveTrailersRequest, fetchRecordHistory, startNextActivities.
 * A network failure allows an offline login when the entered credentials match the stored ones.
 * Permission answers come back through onRequestPermissionsResult or through two launchers that
 * re-check after the settings screen. State is shared through Constants, HosSession.INSTANCE,
 * BlueLinkCommService.INSTANCE and SessionController.Instance.
 */
package com.beltebex.driver;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.BluetoothController;
import com.beltebex.driver.control.ConstantsController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.entity.CompanyEntity;
import com.beltebex.driver.entity.OperatorEntity;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.Trailer;
import com.beltebex.driver.hosobject.Truck;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.SecurePreferences;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login activity.
 */
public class LoginActivity extends BaseActivity
{
    /**
     * Request code that startNextActivities passes to requestPermissions and that
     * onRequestPermissionsResult matches. Location requests use the literal 4 instead, so the two
     * values must stay different or Bluetooth and location answers would be handled by the wrong
     * branch.
     */
    private static final int BLUETOOTH_PERMISSIONS_REQUEST = 1;

    /**
     * Bound in onCreate. The truck and trailer request builders read usernameField again later, so
     * its text at that moment, not at login, goes into those requests.
     */
    private EditText usernameField;
    private EditText passwordField;
    /**
     * Visible only while HOS is enabled and the device is registered. hosEnableSwitch_Changed
     * hides it or restores it.
     */
    private TextView unidentifiedConnectButton;
    /**
     * Shown only when HOS is enabled and may be disabled. When ALLOW_DISABLING_HOS is false,
     * validateDriver ignores this switch's state.
     */
    private Switch hosEnableSwitch;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );

        hideHOSUI();

        usernameField = findViewById( R.id.usernameField );
        passwordField = findViewById( R.id.passwordField );
        unidentifiedConnectButton = findViewById( R.id.unidentifiedConnectButton );
        hosEnableSwitch = findViewById( R.id.hosEnableSwitch );

        // Programmatic setChecked calls made elsewhere in this class also reach this listener, so
        // resetting the switch runs hosEnableSwitch_Changed again.
        hosEnableSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
            {
                hosEnableSwitch_Changed( buttonView, isChecked );
            }
        } );

        passwordField.setOnEditorActionListener( new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent )
            {
                // The keyboard's Done action submits like the login button but passes a null view
                // through to hideKeyboard. Returning false still lets the default editor action
                // run.
                if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                    loginButton_Click( null );
                }

                return false;
            }
        } );

        usernameField.requestFocus();
        // Computed once from the static flags at creation. hosEnableSwitch_Changed recomputes it
        // when HOS is switched back on.
        unidentifiedConnectButton.setVisibility( Constants.HOS_ENABLED && Constants.HOS_DEVICE_REGISTERED ? View.VISIBLE : View.GONE );
        hosEnableSwitch.setVisibility( Constants.HOS_ENABLED && Constants.ALLOW_DISABLING_HOS ? View.VISIBLE : View.GONE );

        // Both demo mode and disabled location tracking show the same toast.
        if ( Constants.DEMO_MODE || !Constants.TRACK_LOCATION ) {
            showToast_Long( "DEMO MODE" );
        }

        if ( Constants.PPRO_MODE ) {
            showToast_Long( "PPRO MODE" );
        }
    }

    /**
     * Shared outcome handler for location permission. On a grant it re-checks the switch, which
     * runs the GPS and permission checks again through the listener. On a denial with bShowAlert,
     * it shows an error whose text depends on the SDK level. Only when bNavigateToPermissions is
     * true does the Ok button open the app's permission settings through
     * locationPermissionsLauncher. That launcher calls back here with false, so the settings
     * screen is offered at most once per round.
     */
    private void locationPermissionCallback( boolean retval, boolean bShowAlert, boolean bNavigateToPermissions )
    {
        if ( retval ) {
            hosEnableSwitch.setChecked( true );
        } else if ( bShowAlert ) {
            AlertDialog.Builder builder = createErrorAlert( R.string.error_base_title_hos_location_permission_denied,
                                                            ( ( Build.VERSION.SDK_INT >= 31 )
                                                              ? R.string.error_base_msg_hos_location_permission_denied_api_31
                                                              : R.string.error_base_msg_hos_location_permission_denied ) );
            if ( bNavigateToPermissions ) {
                builder.setNegativeButton( "Ok", ( dialog1, which ) -> {
                                    Intent i = Utilities.getAppPermissionsIntent( getPackageName() );
                                    dialog1.dismiss();

                                    locationPermissionsLauncher.launch( i );
                                } );
            }

            builder.create().show();
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        // Only the first result is examined. For the location request that entry is
        // ACCESS_FINE_LOCATION, because it comes first in both request arrays. An empty
        // grantResults, as from an interrupted request, counts as a denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if ( requestCode == BLUETOOTH_PERMISSIONS_REQUEST ) {
            if ( granted ) {
                startNextActivities();
            } else {
                // The Ok button opens the app's permission settings. When the user returns,
                // bluetoothPermissionsLauncher re-checks the permissions instead of this method.
                createErrorAlert( R.string.error_base_title_bluetooth_permission_denied,
                                  R.string.error_base_msg_bluetooth_permission_denied )
                    .setNegativeButton( "Ok", ( dialogInterface, i ) -> {
                        Intent intent = Utilities.getAppPermissionsIntent( getPackageName() );
                        dialogInterface.dismiss();

                        bluetoothPermissionsLauncher.launch( intent );
                    } )
                    .create().show();
            }
        } else if ( requestCode == 4 ) {
            // Code 4 comes from the location requests in hosEnableSwitch_Changed and
            // validateDriver. Both the alert and the settings link are enabled for this first
            // denial.
            locationPermissionCallback( granted, true, true );
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires. It ignores the result code and re-checks both
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT. It continues only if both are granted. Otherwise its
     * alert has no settings button, which ends the loop.
     */
    ActivityResultLauncher<Intent> bluetoothPermissionsLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                                                                                             result -> {
                                                                                                 if ( ( ActivityCompat.checkSelfPermission( this, Manifest.permission.BLUETOOTH_SCAN ) == PackageManager.PERMISSION_GRANTED ) &&
                                                                                                      ( ActivityCompat.checkSelfPermission( this, Manifest.permission.BLUETOOTH_CONNECT ) == PackageManager.PERMISSION_GRANTED ) ) {
                                                                                                     startNextActivities();
                                                                                                 } else {
                                                                                                     createErrorAlert( R.string.error_base_title_bluetooth_permission_denied,
                                                                                                                       R.string.error_base_msg_bluetooth_permission_denied )
                                                                                                         .create().show();
                                                                                                 }
                                                                                             } );

    /**
     * After the settings screen, it checks only ACCESS_FINE_LOCATION. It reports back with
     * bNavigateToPermissions false so the user is not sent to settings again.
     */
    ActivityResultLauncher<Intent> locationPermissionsLauncher = registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                                                                                            result -> {
                                                                                                int locationPermission = ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION );
                                                                                                boolean retval = locationPermission == PackageManager.PERMISSION_GRANTED;
                                                                                                locationPermissionCallback( retval, true, false );
                                                                                            } );

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.activity_login, menu );
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back is routed to startAppExitProcess instead of the default activity behaviour.
        startAppExitProcess();
    }

    @Override
    public void refresh()
    {
        // Only the progress bar is hidden on refresh. The form keeps its contents.
        findViewById( R.id.progressBar1 ).setVisibility( View.INVISIBLE );
    }

    public void unidentifiedConnectButton_Click( View v )
    {
        // Opens the HOS Bluetooth scan screen directly, without calling validateDriver.
        goToActivity( HOSBluetoothScanActivity.class );
    }

    public void loginButton_Click( View v )
    {
        // v is null when this is triggered from the password field's Done key.
        hideKeyboard( v );

        validateDriver( usernameField.getText().toString(), passwordField.getText().toString() );
    }

    /**
     * Turning the switch on checks GPS and permission only when LocationController.INSTANCE
     * exists. Failing either check resets the switch to off and returns. A later grant re-checks
     * the switch through locationPermissionCallback. Turning it off asks for confirmation in a
     * non-cancelable dialog. The positive button hides the unidentified-connect button, and the
     * neutral button turns the switch back on, so the dialog cannot be dismissed without one of
     * those outcomes.
     */
    public void hosEnableSwitch_Changed( CompoundButton buttonView, boolean isChecked )
    {
        if ( isChecked ) {
            if ( LocationController.INSTANCE != null ) {
                LocationManager lManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
                // A null LocationManager skips the GPS check, and the permission check still runs.
                if ( ( lManager != null ) &&
                     !lManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                    // notify user if gps is not enabled
                    hosEnableSwitch.setChecked( false );
                    showEnableGpsDialog( R.string.error_base_title_hos_gps_disabled, R.string.error_base_message_hos_gps_disabled );
                    return;
                }

                boolean locationPermissionGranted = ( ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED );
                if ( !locationPermissionGranted ) {
                    hosEnableSwitch.setChecked( false );
                    // On API 31 and later, fine and coarse location are requested together, as the
                    // platform requires for precise location. The result returns with code 4.
                    ActivityCompat.requestPermissions( this,
                                                       ( ( Build.VERSION.SDK_INT >= 31 )
                                                         ? new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }
                                                         : new String[]{ Manifest.permission.ACCESS_FINE_LOCATION } ),
                                                       4 );
                    return;
                }
            }

            // Visibility follows Constants rather than the switch, so it still depends on
            // HOS_ENABLED and HOS_DEVICE_REGISTERED.
            unidentifiedConnectButton.setVisibility( Constants.HOS_ENABLED && Constants.HOS_DEVICE_REGISTERED ? View.VISIBLE : View.GONE );
        } else {
            createAlert( R.string.alert_title_disable_hos,
                         R.string.alert_msg_disable_hos )
                .setPositiveButton( R.string.alert_btn_pos_disable_hos,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick( DialogInterface dialog, int which )
                                        {
                                            unidentifiedConnectButton.setVisibility( View.GONE );
                                        }
                                    } )
                .setNeutralButton( R.string.alert_btn_neg_disable_hos,
                                   new DialogInterface.OnClickListener()
                                   {
                                       @Override
                                       public void onClick( DialogInterface dialog, int which )
                                       {
                                           hosEnableSwitch.setChecked( true );
                                       }
                                   } )
                .setCancelable( false )
                .show();
        }
    }

    /**
     * Runs the login request and routes each of its outcomes. The progress dialog shown first is
     * hidden on every early return and in every response callback.
     */
    private void validateDriver( final String username, final String password )
    {
        showProgDialog( R.string.prog_title_validate_driver );

        DriverApp.INSTANCE.getDriverDeviceId( true );
        DriverApp.INSTANCE.getDevicePhoneNumber();

        // For example, with HOS_ENABLED and HOS_CAPABLE true and ALLOW_DISABLING_HOS false, HOS is
        // requested whatever the switch shows. With ALLOW_DISABLING_HOS true and the switch off,
        // it is not requested.
        boolean requestingHOS = Constants.HOS_ENABLED &&
                                Constants.HOS_CAPABLE &&
                                ( !Constants.ALLOW_DISABLING_HOS || hosEnableSwitch.isChecked() );

        // The same GPS and permission checks as the switch, but here they abort the login. After
        // granting permission, the user has to press login again.
        if ( requestingHOS && ( LocationController.INSTANCE != null ) ) {
            LocationManager lManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
            if ( ( lManager != null ) &&
                 !lManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                showEnableGpsDialog();

                hideProgDialog();
                return;
            }

            boolean locationPermissionGranted = ( ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED );
            if ( !locationPermissionGranted ) {
                ActivityCompat.requestPermissions( this,
                                                   ( ( Build.VERSION.SDK_INT >= 31 )
                                                     ? new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }
                                                     : new String[]{ Manifest.permission.ACCESS_FINE_LOCATION } ),
                                                   4 );

                hideProgDialog();
                return;
            }
        }

        JSONObject requestJSON = BaseWebService.createValidateDriverRequestJSON( username, password, requestingHOS );
        // sendRequest's IllegalArgumentException is handled below as an empty or invalid server
        // URL.
        try {
            final boolean usingHOS = requestingHOS;
            BaseWebService.sendRequest( requestJSON, new BaseWebService.ResponseHandler()
            {
                // Preference name and key shared by the save after a pass and the comparison in
                // onNetworkFail. Both must match for the offline login to find the stored
                // credentials.
                private final String KEY_PREF_CREDENTIALS = "userCredentials";
                private final String CREDENTIAL_KEY = "CREDENTIAL_KEY_PLACEHOLDER";

                @Override
                public void onPassResponse( LiveConnectResponse r )
                {
                    hideProgDialog();
                    FirebaseCrashlytics.getInstance().setCustomKey( "UserName", username );

                    // Without HOS in the app, the driver app is forced on before the server flags
                    // narrow it.
                    if ( !Constants.HAVE_HOS ) {
                        Constants.DRIVER_APP_ENABLED = Constants.HAVE_DRIVER_APP = true;
                    }

                    JSONObject jData = r.getResponseData();

                    // HOS was requested but no data came back. This stops before the credentials
                    // are saved or a session is opened.
                    if ( ( jData == null ) &&
                         usingHOS ) {
                        showErrorAlert( R.string.error_msg_validate_driver_missing_hos );
                        return;
                    }

                    if ( null != jData ) {
                        // Server flags can only narrow the local ones. DRIVER_APP_ENABLED stays
                        // false if it was already false. HOS_ENABLED becomes false unless HOS was
                        // requested. For example, with usingHOS true and no hosEnabled key, the
                        // default true keeps it true, while hosEnabled false turns it off. When
                        // jData is null, both flags keep their previous values.
                        Constants.DRIVER_APP_ENABLED = Constants.DRIVER_APP_ENABLED && jData.optBoolean( "deliveryEnabled", Constants.DRIVER_APP_ENABLED );
                        Constants.HOS_ENABLED = usingHOS && jData.optBoolean( "hosEnabled", usingHOS );
                    }

                    // Save the user credentials that were used to login BelteBex driver
                    SecurePreferences encryptedSecurePreferences = new SecurePreferences( LoginActivity.this, KEY_PREF_CREDENTIALS, CREDENTIAL_KEY, true );
                    encryptedSecurePreferences.put( "userId", username );
                    encryptedSecurePreferences.put( "password", password );

                    SharedPreferences sessionDataPreferences = DriverApp.INSTANCE.getSessionDataPreferences();

                    ConstantsController.Instance.saveOfflineLicenseInfo( sessionDataPreferences );

                    // The current device id is recorded as the old device id, both in memory and
                    // in the server data preferences.
                    Constants.OLD_DEVICE_ID = DriverApp.INSTANCE.getDriverDeviceId();
                    DriverApp.INSTANCE.getServerDataPreferences().edit().putString( "oldDeviceId", Constants.OLD_DEVICE_ID ).apply();

                    // The app has HOS but this login has it off, so its services are stopped
                    // before continuing.
                    if ( Constants.HAVE_HOS &&
                         !Constants.HOS_ENABLED ) {
                        turnOffHOS();
                    }

                    if ( Constants.DRIVER_APP_ENABLED ) {
                        // Read from the top-level response rather than from jData. optString gives
                        // an empty string when a key is missing.
                        String name = r.getFullResponseJSON().optString( "name" );
                        String employee = r.getFullResponseJSON().optString( "employee" );

                        // Open truck QC reports are deleted before the new parameters load. Each
                        // key's array is applied separately, and a key whose value is not an array
                        // is skipped by the catch while the other keys still load.
                        if ( jData != null &&
                             jData.has( "truckQCParameters" ) ) {
                            // Delete open truck QC reports before loading the new parameters
                            SessionController.Instance.getAppDatabase().truckQCReportDao().deleteOpenTruckQCReports();
                            JSONObject qcParamsJson = jData.optJSONObject( "truckQCParameters" );
                            Iterator<String> keys = qcParamsJson.keys();
                            JSONArray jsonArray;
                            while ( keys.hasNext() ) {
                                String key = keys.next();

                                try {
                                    jsonArray = qcParamsJson.getJSONArray( key );
                                    TruckQCController.Instance.SetTruckQCParameters( key, jsonArray );
                                } catch ( JSONException e ) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // open a new session
                        SessionController controller = SessionController.Instance;
                        // Name and employee are persisted so that onNetworkFail can restore them
                        // during an offline login.
                        SharedPreferences.Editor sessionEdit = sessionDataPreferences.edit();
                        sessionEdit.putString( "name", name );
                        sessionEdit.putString( "employee", employee );
                        sessionEdit.apply();
                        controller.setLoggedIn( true );
                        controller.setDriver( username );
                        controller.setName( name );
                        controller.setEmployee( employee );
                        new OperatorEntity().retrieveLookup();
                        new CompanyEntity().retrieveCompanyInfo();

                        // With HOS on, navigation waits for the HOS branch below, which ends in
                        // startNextActivities or one of its alerts.
                        if ( !Constants.HOS_ENABLED ) {
                            goToActivity( MainActivity.class, true );
                        }
                    }

                    if ( Constants.HOS_ENABLED ) {
                        HosSession session = HosSession.INSTANCE;

                        // The catch also covers jData being null. That can happen here when HOS
                        // was not requested but HOS_ENABLED was already true. hosJson then stays
                        // null and the missing-HOS error is shown.
                        JSONObject hosJson = null;

                        try {
                            hosJson = jData.optJSONObject( "HOS" );
                        } catch ( Exception e ) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException( e );
                        }

                        if ( hosJson == null ) {
                            showErrorAlert( R.string.error_msg_validate_driver_missing_hos );
                            return;
                        }

                        // The driver is parsed with Gson from the nested "driver" object and is
                        // used for the exemption and special-status checks.
                        Driver driver = new Gson().fromJson( hosJson.optJSONObject( "driver" ).toString(), Driver.class );

                        // An exempt driver, or a switch turned off, leads to a non-cancelable
                        // alert. Its OK button stops HOS and then opens MainActivity when the
                        // driver app is enabled. Otherwise it exits through onBackPressed.
                        if ( driver.isExempt() ||
                             ( Constants.ALLOW_DISABLING_HOS && !hosEnableSwitch.isChecked() ) ) {
                            createAlert( R.string.alert_title_hos_exempt,
                                         R.string.alert_msg_hos_exempt )
                                .setPositiveButton( R.string.text_OK,
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick( DialogInterface dialog, int which )
                                                        {
                                                            turnOffHOS();

                                                            runOnUiThread( new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    if ( Constants.DRIVER_APP_ENABLED ) {
                                                                        goToActivity( MainActivity.class, true );
                                                                    } else {
                                                                        LoginActivity.this.onBackPressed();
                                                                    }
                                                                }
                                                            } );
                                                        }
                                                    } )
                                .setCancelable( false )
                                .show();
                            return;
                        }

                        // A device that cannot run HOS gets an error whose only button exits the
                        // app.
                        if ( !Constants.HOS_CAPABLE ) {
                            createErrorAlert( R.string.error_msg_hos_not_supported )
                                .setNegativeButton( R.string.text_Exit, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which )
                                    {
                                        runOnUiThread( new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onBackPressed();
                                            }
                                        } );
                                    }
                                } ).show();
                            return;
                        }

                        // The session receives the HOS data before any prompt, so loadHosData
                        // always works on a validated session.
                        session.onDriverValidated( hosJson );

                        // A comparison is made only when the server sent the previous yard-move
                        // flag. For example, a previous personal-use value of false and a current
                        // value of true counts as a change, so the user confirms an alert showing
                        // both current values before loadHosData runs.
                        boolean prevAllowedSpecialStatuses = hosJson.optJSONObject( "driver" ).has( "prevAllowYardMoveDutyStatus" );
                        boolean allowPersonalConveyanceChanged = driver.getPrevAllowPersonalUseDutyStatus() != driver.isAllowPersonalUseDutyStatus();
                        boolean allowYardMovesChanged = driver.getPrevAllowYardMoveDutyStatus() != driver.isAllowYardMoveDutyStatus();

                        if ( !prevAllowedSpecialStatuses ||
                             ( !allowPersonalConveyanceChanged && !allowYardMovesChanged ) ) {
                            loadHosData();
                        } else {
                            createAlert( R.string.alert_title_allowed_special_status_changed,
                                         getString( R.string.alert_msg_allowed_special_status_changed,
                                                    driver.isAllowPersonalUseDutyStatus(), driver.isAllowYardMoveDutyStatus() ) )
                                .setCancelable( false )
                                .setPositiveButton( R.string.text_OK, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which )
                                    {
                                        loadHosData();
                                    }
                                } ).show();
                        }
                    }

                    // When both features are disabled, only an alert is shown and the user stays
                    // on this screen.
                    if ( !Constants.DRIVER_APP_ENABLED &&
                         !Constants.HOS_ENABLED ) {
                        createAlert( R.string.alert_title_all_functionality_disabled,
                                     R.string.alert_msg_all_functionality_disabled ).show();
                    }
                }

                @Override
                public void onFailResponse( LiveConnectResponse r )
                {
                    hideProgDialog();

                    // A server-supplied message always takes precedence over the response-code
                    // mapping below.
                    String errMsg = r.getResponseMessage();

                    if ( !Utilities.isNullOrEmpty( errMsg ) ) {
                        showErrorAlert( errMsg );
                        return;
                    }

                    switch ( r.getResponse() ) {
                        case "UNSUPPORTED":
                            // The message names the driver app id and the configured server URL.
                            showErrorAlert( getString( R.string.error_msg_app_id_unsupported, BaseWebService.APP_ID_DRIVER, Constants.SERVER_URL ) );
                            break;
                        default:
                            showErrorAlert( R.string.error_msg_unknown );
                            break;
                    }
                }

                @Override
                public void onConflictResponse( LiveConnectResponse r )
                {
                    hideProgDialog();
                    // A conflict shows the server's message as it stands.
                    showErrorAlert( r.getResponseMessage() );
                }

                // No Constants flags are refreshed here, so their values from earlier in the run
                // decide the branch. An offline login needs the stored user id and password to
                // match exactly. A driver-app login then restores the cached name and employee,
                // and any HOS is turned off after an alert. With only HOS enabled, a network error
                // is shown. With both features off, nothing is shown after the progress dialog
                // closes.
                @Override
                public void onNetworkFail()
                {
                    hideProgDialog();
                    // The context is the session's current activity, but the preference name and
                    // key are the same as in the save above.
                    SecurePreferences existingSecurePreferences = new SecurePreferences( SessionController.Instance.getCurrentActivity(), KEY_PREF_CREDENTIALS, CREDENTIAL_KEY, true );
                    if ( existingSecurePreferences.containsKey( "userId" ) &&
                         username.equals( existingSecurePreferences.getString( "userId" ) ) &&
                         existingSecurePreferences.containsKey( "password" ) &&
                         password.equals( existingSecurePreferences.getString( "password" ) ) ) {
                        FirebaseCrashlytics.getInstance().setCustomKey( "UserName", username );
                        SharedPreferences sessionDataPreferences = DriverApp.INSTANCE.getSessionDataPreferences();

                        if ( Constants.DRIVER_APP_ENABLED ) {
                            SessionController.Instance.setLoggedIn( true );
                            SessionController.Instance.setDriver( username );
                            SessionController.Instance.setName( sessionDataPreferences.getString( "name", "" ) );
                            SessionController.Instance.setEmployee( sessionDataPreferences.getString( "employee", "" ) );
                            if ( Constants.HOS_ENABLED ) {
                                turnOffHOS();

                                createErrorAlert( R.string.alert_msg_offline_hos_disabled,
                                                  new DialogInterface.OnClickListener()
                                                  {
                                                      @Override
                                                      public void onClick( DialogInterface dialogInterface, int i )
                                                      {
                                                          showToast_Long( R.string.toast_activity_login_restored_offline_data );
                                                          goToActivity( MainActivity.class, true );
                                                      }
                                                  } )
                                    .show();
                            } else {
                                showToast_Long( R.string.toast_activity_login_restored_offline_data );
                                goToActivity( MainActivity.class, true );
                            }
                        } else if ( Constants.HOS_ENABLED ) {
                            showErrorAlert( R.string.error_msg_network_fail );
                        }
                    } else {
                        showErrorAlert( R.string.error_msg_network_fail );
                    }
                }
            } );
        } catch ( IllegalArgumentException e ) {
            hideProgDialog();
            createErrorAlert( "Invalid URL",
                              "Server URL is empty or invalid: please re-enter and try again.",
                              ( dialog, which ) -> {
                                  Intent intent = new Intent( this, SettingsActivity.class );
                                  // SINGLE_TOP reuses SettingsActivity if it is already on top
                                  // instead of stacking a second copy.
                                  intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                                  startActivity( intent );
                              } )
                .show();
        }
    }

    /**
     * The comm service is told to exit first, then the HOS session is stopped and its static
     * instance cleared. Clearing both statics makes later INSTANCE null checks skip these
     * services.
     */
    private void turnOffHOS()
    {
        log_i( "Turning off HOS functionality" );
        if ( BlueLinkCommService.INSTANCE != null ) {
            BlueLinkCommService.INSTANCE.onAppExit( false );
        }

        if ( HosSession.INSTANCE != null ) {
            HosSession.INSTANCE.stop();
            HosSession.INSTANCE.stopSelf();
            HosSession.INSTANCE = null;
        }

        BlueLinkCommService.INSTANCE = null;
    }

    /**
     * The trucks request is the first step of the HOS chain. On a pass, the truck list is
     * replaced. Whether it passes or fails, the trailers request follows, so a failure only logs
     * and keeps the session's previous truck list. The progress dialog shown here stays up until
     * the trailers step.
     */
    private void loadHosData()
    {
        showProgDialog( R.string.prog_title_fetching_truck_info );
        BaseWebService.sendRequest( createRetrieveTrucksRequestJSON(), new BaseWebService.ResponseHandler()
        {
            @Override
            public void onPassResponse( LiveConnectResponse response )
            {
                // The list is reset before it is filled, so trucks from an earlier login are not
                // kept.
                HosSession.INSTANCE.setTruckList( new ArrayList<Truck>() );

                JSONObject responseData = response.getResponseData();

                JSONArray trucks = Utilities.getArrayFromJSON( "trucks", responseData );

                for ( int i = 0; i < trucks.length(); ++i ) {
                    JSONObject truckJSON = Utilities.getJSONObjectFromArray( i, trucks );
                    Truck truck = new Truck( truckJSON );
                    HosSession.INSTANCE.getTruckList().add( truck );
                }

                sendRetrieveTrailersRequest();
            }

            @Override
            public void onFailResponse( LiveConnectResponse response )
            {
                onFail( "RETRIEVE TRUCKS FAILED: " + response.getResponseMessage() );
            }

            @Override
            public void onConflictResponse( LiveConnectResponse response )
            {
                onFail( "RETRIEVE TRUCKS FAILED: " + response.getResponseMessage() );
            }

            @Override
            public void onNetworkFail()
            {
                onFail( "RETRIEVE TRUCKS FAILED: Network error" );
            }

            private void onFail( String logMsg )
            {
                log_w( logMsg );
                sendRetrieveTrailersRequest();
            }
        } );
    }

    /**
     * Second step of the chain. Its progress dialog is hidden on every outcome, and
     * fetchRecordHistory runs next in all four callbacks.
     */
    private void sendRetrieveTrailersRequest()
    {
        BaseWebService.sendRequest( createRetrieveTrailersRequestJSON(), new BaseWebService.ResponseHandler()
        {
            @Override
            public void onPassResponse( LiveConnectResponse response )
            {
                hideProgDialog();


                // Trailers from an earlier login are discarded before the new ones are added.
                HosSession.INSTANCE.setTrailerList( new ArrayList<Trailer>() );

                JSONObject responseData = response.getResponseData();

                JSONArray trailers = Utilities.getArrayFromJSON( "trailers", responseData );

                for ( int i = 0; i < trailers.length(); ++i ) {
                    JSONObject trailerJSON = Utilities.getJSONObjectFromArray( i, trailers );
                    Trailer trailer = new Trailer( trailerJSON );
                    HosSession.INSTANCE.getTrailerList().add( trailer );
                }

                fetchRecordHistory();
            }

            @Override
            public void onFailResponse( LiveConnectResponse response )
            {
                onFail( "RETRIEVE TRAILERS FAILED: " + response.getResponseMessage() );
            }

            @Override
            public void onConflictResponse( LiveConnectResponse response )
            {
                onFail( "RETRIEVE TRAILERS FAILED: " + response.getResponseMessage() );
            }

            @Override
            public void onNetworkFail()
            {
                onFail( "RETRIEVE TRAILERS FAILED: Network error" );
            }

            private void onFail( String logMsg )
            {
                hideProgDialog();

                log_w( logMsg );
                fetchRecordHistory();
            }
        } );
    }

    /**
     * Builds a retrieveTrucks request for the user currently typed in the field. It returns null
     * if adding the user name throws a JSONException.
     */
    private JSONObject createRetrieveTrucksRequestJSON()
    {
        JSONObject json = null;
        try {
            json = BaseWebService.createHOSJsonObject( "retrieveTrucks" );
            json.put( "userName", usernameField.getText().toString() );
            return json;
        } catch ( JSONException e ) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException( e );
        }

        return null;
    }

    /**
     * Same as the trucks builder, but for the retrieveTrailers request.
     */
    private JSONObject createRetrieveTrailersRequestJSON()
    {
        JSONObject json = null;
        try {
            json = BaseWebService.createHOSJsonObject( "retrieveTrailers" );
            json.put( "userName", usernameField.getText().toString() );
            return json;
        } catch ( JSONException e ) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException( e );
        }

        return null;
    }

    /**
     * Final step of the chain. The record sync runs in the background. A pass starts the periodic
     * HOS refresh and continues to startNextActivities. Any failure shows an error, with a
     * fallback for an empty message, and leaves the user on this screen.
     */
    private void fetchRecordHistory()
    {
        log_d( "Fetching record history..." );
        showProgDialog( R.string.prog_title_fetching_log_history );
        runInBackground( new Runnable()
        {
            @Override
            public void run()
            {
                HosSession.INSTANCE.syncELDRecordsHistory( new BaseWebService.ResponseHandler()
                {
                    @Override
                    public void onPassResponse( LiveConnectResponse response )
                    {
                        // Refreshing starts only after the history sync succeeds.
                        HosSession.INSTANCE.startRefreshingHosData();

                        hideProgDialog();
                        startNextActivities();
                    }

                    @Override
                    public void onFailResponse( LiveConnectResponse response )
                    {
                        onFail( response.getResponseMessage() );
                    }

                    @Override
                    public void onConflictResponse( LiveConnectResponse response )
                    {
                        onFail( response.getResponseMessage() );
                    }

                    @Override
                    public void onNetworkFail()
                    {
                        onFail( getString( R.string.error_msg_network_fail ) );
                    }

                    private void onFail( String errorMsg )
                    {
                        hideProgDialog();
                        String errMsg = Utilities.isNullOrEmpty( errorMsg ) ? getString( R.string.error_msg_unknown ) : errorMsg;

                        showErrorAlert( getString( R.string.error_msg_logging_info_fetch_history_failed, errMsg ) );
                    }
                } );
            }
        } );
    }

    /**
     * Outstanding Bluetooth permissions are requested first. A grant comes back through
     * onRequestPermissionsResult, which calls this method again.
     */
    private void startNextActivities()
    {
        String[] permissionsToRequest = BluetoothController.Instance.getBluetoothPermissionsToRequest( this );

        if ( permissionsToRequest.length > 0 ) {
            ActivityCompat.requestPermissions( this,
                                               permissionsToRequest,
                                               BLUETOOTH_PERMISSIONS_REQUEST );
        } else {
            List<Intent> activitiesToStart = new ArrayList<>();
            // The first intent becomes the bottom of the back stack. It is MainActivity when the
            // driver app is enabled and HOSMainActivity otherwise.
            activitiesToStart.add( Constants.DRIVER_APP_ENABLED ? createActivityIntent( MainActivity.class, true ) : createActivityIntent( HOSMainActivity.class, true ) );
            activitiesToStart.add( createActivityIntent( HOSLoggingInfoActivity.class ) );

            // startActivities puts the last intent on top, so HOSLoggingInfoActivity shows first
            // and Back returns to the main screen.
            startActivities( (Intent[]) activitiesToStart.toArray( new Intent[activitiesToStart.size()] ) );
        }
    }
}
