/*
 * Presents app settings: read-only server URLs, a target system button, a location tracking
 * switch, a time zone spinner and device information. The change-server and target-system buttons
 * both open showSetServerUrlDialog; the backup button also updates its field through a callback.
 * The tracking switch and the permission result both go through startLocationService. It asks for
 * permission when fine location is missing; otherwise it sets Constants.TRACK_LOCATION and starts
 * or resumes LocationController. Choosing a time zone updates Constants.TIME_ZONE and saves it in
 * the "defaults" shared preferences.
 */
package com.beltebex.driver;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.hosobject.CompletionCallback;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.TimeZone;

public class SettingsActivity extends BaseActivity {
	/**
	 * Request code matched in onRequestPermissionsResult to recognise the location request.
	 */
	public static final int REQUEST_LOCATION_PERM = 1;

	private EditText backupServerUrlField;
	private Button targetSystemButton;
	private Button changeServerButton;
	private Button changeBackupServerButton;
	private EditText serverUrlField;
	private Switch trackLocationsSwitch;
	private Button doneButton;
	private LinearLayout featuresSectionLinearLayout;

	private TextView deviceIdValue, phoneNumberValue;

	private TextView storageDirectoryValue;

	public static final String KEY_BACKUP_SERVER_URL = "backupServerUrl";
	public static final String KEY_TARGET_SYSTEM = "targetSystem";
	public static final String KEY_SERVER_DATA = "serverData";
	public static final String KEY_SERVER = "server";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		setTitle("Settings");
		this.hideHOSUI();

		serverUrlField = (EditText) findViewById(R.id.serverURL);
		backupServerUrlField = (EditText) findViewById(R.id.backupServerUrlField);

		targetSystemButton = (Button) findViewById(R.id.targetSystemButton);

		changeServerButton = (Button) findViewById(R.id.change);
		changeBackupServerButton = (Button) findViewById(R.id.changeBackupServerButton);
		trackLocationsSwitch = (Switch) findViewById(R.id.trackLocationsCheckBox);
		featuresSectionLinearLayout = (LinearLayout) findViewById(R.id.featuresSectionLinearLayout);

		deviceIdValue = (TextView) findViewById(R.id.deviceIdValueTextView);
		phoneNumberValue = (TextView) findViewById(R.id.phoneNumberValueTextView);
		storageDirectoryValue = (TextView) findViewById(R.id.storageDirectoryValueTextView);

		featuresSectionLinearLayout.setVisibility(View.GONE);

		// The switch starts checked only when a LocationController instance exists and
		// TRACK_LOCATION is on.
		trackLocationsSwitch.setChecked(LocationController.INSTANCE != null && Constants.TRACK_LOCATION);

		trackLocationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Turning the switch on may only request permission; tracking starts later
					// from onRequestPermissionsResult.
					startLocationService();
				} else {
					// Tracking is stopped only if it is currently running, but TRACK_LOCATION is
					// cleared in every case.
					if (LocationController.INSTANCE != null && Constants.TRACK_LOCATION) {
						LocationController.INSTANCE.stopTrackingLocations();
						showToast_Long("Tracking off for this session. Turn off location permission to permanently disable location tracking.");
					}
					Constants.TRACK_LOCATION = false;
				}
			}
		});

		doneButton = (Button) findViewById(R.id.doneButton);

		// A null key listener blocks typing but still shows the text; URLs change only through the
		// dialogs.
		serverUrlField.setKeyListener(null);
		serverUrlField.setText(Constants.SERVER_URL);   

		backupServerUrlField.setKeyListener(null);
		backupServerUrlField.setText(Constants.BACKUP_SERVER_URL);

		setTargetSystemUiText(targetSystemButton);

		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		View.OnClickListener changeServerListener = new View.OnClickListener() {
			public void onClick(View v) {
				showSetServerUrlDialog(null, false, false);
			}
		};
		changeServerButton.setOnClickListener(changeServerListener);

		targetSystemButton.setOnClickListener(changeServerListener);

		changeBackupServerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The callback receives the chosen URL as an Object and casts it to String; a null
				// value leaves the backup field unchanged.
				showSetServerUrlDialog(new CompletionCallback() {

					@Override
					public void onComplete(Object code) {
						String serverUrl = (String) code;
						if(serverUrl!=null)
							backupServerUrlField.setText(serverUrl);
					}
				}, false, true);

			}
		});


		// Setup timezone spinner
		String[] ids;
		// Stays 0 when Constants.TIME_ZONE matches no ID. String.compareTo throws
		// NullPointerException on a null argument, and that is caught below.
		int defaultIndex = 0;
		try {
			ids = TimeZone.getAvailableIDs();
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].compareTo(Constants.TIME_ZONE) == 0) {
					defaultIndex = i;
				}
			}
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
			finish();
			return;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ids);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner timeZoneSpinner = (Spinner) findViewById(R.id.timeZone);
		timeZoneSpinner.setAdapter(adapter);
		timeZoneSpinner.setSelection(defaultIndex);
		timeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// ids[pos] matches the adapter's order, because the same array backs the spinner.
				Constants.TIME_ZONE = ids[pos];
				// Save it to settings
				SharedPreferences.Editor editor = getSharedPreferences("defaults", MODE_PRIVATE).edit();
				editor.putString("timeZone", Constants.TIME_ZONE);
				// commit writes synchronously, so the preference is stored before the callback
				// returns.
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Setup device info
		deviceIdValue.setText(DriverApp.INSTANCE.getDriverDeviceId());
		String phoneNumber = "";
		if (Utilities.isNullOrEmpty(Constants.DEVICE_PHONE_NUMBER)) {
			// Constants.DEVICE_PHONE_NUMBER is read again after this call; if it is still empty,
			// an empty number is shown.
			DriverApp.INSTANCE.getDevicePhoneNumber();
		}

		if (!Utilities.isNullOrEmpty(Constants.DEVICE_PHONE_NUMBER)) {
			phoneNumber = Constants.DEVICE_PHONE_NUMBER;
		}
		phoneNumberValue.setText(phoneNumber);

		String storageDirPath = "";
		try {
			// Any exception from getStorageDir leaves the displayed path empty.
			if(Utilities.getStorageDir(this.getApplicationContext()) != null && !Utilities.isNullOrEmpty(Utilities.getStorageDir(this.getApplicationContext()).toString())) {
				storageDirPath = Utilities.getStorageDir(this.getApplicationContext()).toString();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		storageDirectoryValue.setText(storageDirPath);
	}

	@Override
	protected void refresh() {
		// Looks up the field again and reloads Constants.SERVER_URL, keeping it read-only.
		EditText serverUrlField = (EditText) findViewById(R.id.serverURL);
		serverUrlField.setKeyListener(null);
		serverUrlField.setText(Constants.SERVER_URL);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so this screen has no option items.
		return true;
	}

	void requestLocationPermission() {
		// Fine and background location are asked for together under one request code.
		ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_BACKGROUND_LOCATION
		}, REQUEST_LOCATION_PERM);
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_LOCATION_PERM) {
			// Only the first result, fine location, is checked; an empty result array counts as
			// denied.
			boolean foregroundLocationGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			// When tracking may not be disabled, OK asks for permission again, repeating until it
			// is granted.
			if (!foregroundLocationGranted && !Constants.ALLOW_DISABLING_LOCATION_TRACKING) {
				createAlert(R.string.error_splash_title_location_permissions_denied, R.string.error_splash_msg_location_permissions_denied)
						.setPositiveButton(R.string.text_OK, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestLocationPermission();
							}
						})
						.show();
				return;
			}

			if (foregroundLocationGranted) {
				startLocationService();

				if (!trackLocationsSwitch.isChecked()) {
					// setChecked fires the switch listener, which calls startLocationService
					// again; by then the permission is granted.
					trackLocationsSwitch.setChecked(true);
				}
			} else {
				if (trackLocationsSwitch.isChecked()) {
					// Unchecking fires the listener's off branch, which clears TRACK_LOCATION.
					trackLocationsSwitch.setChecked(false);
				}
			}
		}
	}

	void startLocationService() {
		// Only fine location is checked here; background location does not decide whether tracking
		// starts.
		boolean locationPermGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (!locationPermGranted) {
			requestLocationPermission();
			return;
		}

		Constants.TRACK_LOCATION = true;

		if (LocationController.INSTANCE == null) {
			log_d("Starting LocationController");
			// From API 26 on, the service is started with startForegroundService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(new Intent(this, LocationController.class));
			} else {
				startService(new Intent(this, LocationController.class));
			}
		} else {
			// An existing controller is resumed rather than started again.
			LocationController.INSTANCE.startTrackingLocations();
		}
	}
}
