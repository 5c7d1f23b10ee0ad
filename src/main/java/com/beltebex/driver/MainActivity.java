/*
 * Shows the driver's trips for the day and turns each tap into viewing, starting or resuming a
 * trip. onCreate registers two result launchers, then either explains and requests background
 * location or sets up Bluetooth printing once. onStart starts replication, and refresh rebuilds
 * the list from TripController only while replication is idle. Each row's click compares the trip
 * with SessionController's active trip to open it read-only, resume it, or offer Start/View. Start
 * may pass through a pre-trip truck inspection whose result returns to
 * truckQCActivityResultLauncher, and onResume re-checks the HOS session for a one-time violation
 * warning.
 */
package com.beltebex.driver;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.control.BluetoothController;
import com.beltebex.driver.control.ConstantsController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

    /**
     * Set only by the acknowledgment dialog's YES button. Together with driverAcknowledgmentShown
     * it keeps refresh from raising that dialog more than once per MainActivity instance; both are
     * instance fields, so a newly created activity starts with both false again.
     */
    private boolean driverAcknowledged = false;
    private boolean driverAcknowledgmentShown = false;
    /**
     * Static, so its value outlives this activity instance. It is set when the driver taps through
     * the background-location explanation.
     */
    private static boolean mNavigatedToSettings = false;
    /**
     * Handles the result of TruckInspectionActivity, launched from the Start path. It is
     * registered in onCreate because the Activity Result API requires registration before the
     * activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> truckQCActivityResultLauncher;
    ActivityResultLauncher<String[]> requestPermissionsLauncher;
    private boolean mRequestedBackgroundPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mRequestedBackgroundPermission = false;


        // On RESULT_OK, the returned intent must carry tripNumber and tripCompany extras that
        // resolve to a trip in TripController. Any missing piece shows the same retry toast and
        // leaves the trip unstarted, and only after all three checks pass is the trip started with
        // start(0) and opened as the active trip. Any other result code, including backing out of
        // the inspection, shows the pre-trip-inspection-required toast instead.
        truckQCActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            final TripController tripController = TripController.SINGLETON;

            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data == null) {
                    Toast.makeText(SessionController.Instance.getCurrentActivity(), "There was an error retrieving the trip data, please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String tripNumber = data.getStringExtra("tripNumber");
                String tripCompany = data.getStringExtra("tripCompany");
                if (tripNumber == null || tripCompany == null) {
                    Toast.makeText(SessionController.Instance.getCurrentActivity(), "There was an error retrieving the trip data, please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Trip trip = tripController.findTrip(tripNumber,tripCompany);
                if(trip == null) {
                    Toast.makeText(SessionController.Instance.getCurrentActivity(), "There was an error retrieving the trip data, please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                trip.start(0);
                //launch the trip activity
                launchTripActivity(trip.getTripNumber(), trip.getCompany());
            }
            else {
                Toast.makeText(SessionController.Instance.getCurrentActivity(),getString(R.string.toast_require_pre_trip_inspection), Toast.LENGTH_SHORT).show();
            }
        });

        // Each permission is checked only when the result map has an entry for it, so a request
        // that covered only some permissions raises no alerts for the others. BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT denials share one alert text, so denying both shows it twice.
        requestPermissionsLauncher = //Register the permissions callback
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> isGranted) {
                                if (isGranted.get(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != null) {
                                    if (!isGranted.get(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                        createErrorAlert(R.string.error_base_title_background_location_permission_denied, R.string.error_base_msg_background_location_permission_denied).show();
                                    }
                                }

                                if (isGranted.get(Manifest.permission.BLUETOOTH_SCAN) != null) {
                                    if (!isGranted.get(Manifest.permission.BLUETOOTH_SCAN)) {
                                        createErrorAlert(R.string.error_base_title_bluetooth_permission_denied, R.string.error_base_msg_bluetooth_permission_denied).show();
                                    }
                                }

                                if (isGranted.get(Manifest.permission.BLUETOOTH_CONNECT) != null) {
                                    if (!isGranted.get(Manifest.permission.BLUETOOTH_CONNECT)) {
                                        createErrorAlert(R.string.error_base_title_bluetooth_permission_denied, R.string.error_base_msg_bluetooth_permission_denied).show();
                                    }
                                }

                            }
                        });

        // Ask for background location unless location tracking may be disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                !Constants.ALLOW_DISABLING_LOCATION_TRACKING &&
                !mRequestedBackgroundPermission) {

            // This dialog is reached only on Android 11 (R) or newer, with the permission not yet
            // granted and location tracking not allowed to be disabled. It is not cancelable, so
            // its only exit is the button, which issues the system request with request code 3
            // through ActivityCompat rather than through requestPermissionsLauncher.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
            builder.setTitle(R.string.error_trip_title_background_location_permission_reason);
            builder.setMessage(R.string.error_trip_msg_background_location_permission_reason);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.dialog_understand, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mNavigatedToSettings = true;
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 3);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // Records that the prompt was raised; the printer branch below runs only when this
            // prompt was not shown.
            mRequestedBackgroundPermission = true;
        }
        else if(!mRequestedBackgroundPermission) {

            // Printer setup runs at most once while the static
            // ConstantsController.HAS_PROMPTED_PRINTER stays true, and only on an onCreate that
            // did not raise the background-location prompt.
            if (Constants.ENABLE_PRINTING && !ConstantsController.HAS_PROMPTED_PRINTER) {
                BluetoothController.Instance.initialize(this);
                ConstantsController.HAS_PROMPTED_PRINTER = true;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The guard keeps a repeated onStart, such as on returning from TripActivity, from
        // starting replication a second time.
        if (!ReplicationController.Instance.isReplicationStarted()) {
            ReplicationController.Instance.startReplicating();
        }
    }

    @Override
    protected void refresh() {
        refreshActionBar();

        // Don't modify UI stuff if the replication is happening.
        if (!ReplicationController.Instance.isReplicating()) {
            // Replication is idle here, so the progress indicator is hidden before the list is
            // rebuilt.
            findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
            setTitle(SessionController.Instance.getName());

            // Each row map holds "Title" (a String) and "Index" (the Integer position in trips);
            // the ViewBinder below tells the two apart by their type.
            ArrayList<Map<String, Object>> listData = new ArrayList<>();
            final TripController tripController = TripController.SINGLETON;
            final ArrayList<Trip> trips = tripController.getTrips();
            TextView noTripsText = (TextView) findViewById(R.id.noTripsText);

            if (trips.size() == 0) {
                noTripsText.setText("You do not have any trips today");
            }
            else {
                noTripsText.setText("");
            }

            // i mirrors each trip's position in trips, so Index 0 is the first trip. The click
            // handler later uses it to look the trip up again in a fresh getTrips() call.
            int i = 0;
            for (Trip t : trips) {
                Map<String, Object> item = new HashMap<String, Object>();

                String routeAppend = "";
                // Example: trip 1042 with route "North" and weight data gives "Trip: 1042 Route:
                // North" followed by a second line holding the Qty and Wgt values. A null or empty
                // route adds nothing, and a trip without weight gets only the first line.
                if (t.getRoute() != null && !t.getRoute().isEmpty() ) {
                    routeAppend = " Route: " + t.getRoute();
                }

                if (t.hasWeight())
                    item.put("Title", "Trip: " + t.getTripNumber() + routeAppend + "\nQty: " + t.getTotalItems() + "    Wgt: " + t.getTotalWeight());
                else
                    item.put("Title", "Trip: " + t.getTripNumber() + routeAppend);

                item.put("Index", i);
                listData.add(item);
                i++;
            }

            // Show the driver acknowledgment dialog if configured and not already shown
            if (!isFinishing() && Constants.SHOW_DRIVER_ACKNOWLEDGMENT && !driverAcknowledged && !driverAcknowledgmentShown) {
                // The flag is set before show() so that a refresh while the dialog is open doesn't
                // stack a second copy.
                driverAcknowledgmentShown = true;
                android.app.AlertDialog.Builder ackBuilder = new android.app.AlertDialog.Builder(
                        new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                ackBuilder.setTitle("Driver Acknowledgment");
                ackBuilder.setMessage("Sample Freight employees may not use a hand-held cell phone while operating a company vehicle and engage in distracted driving practices. This includes, but is not limited to, answering or making phone calls, engaging in phone conversations, and reading or responding to emails, instant messages, and text messages.\n\nI acknowledge that I have received a written copy of Sample Freights Distracted Driving Policy, that I fully understand the terms of this policy and that I agree to abide by these terms.");
                // The buttons get null listeners here and real ones after show(), because
                // getButton returns null until the dialog is shown. A View.OnClickListener set on
                // the button also replaces the default click handling that would dismiss the
                // dialog, so NO leaves the dialog open with a toast and only YES closes it.
                ackBuilder.setPositiveButton("YES", null);
                ackBuilder.setNegativeButton("NO", null);
                ackBuilder.setCancelable(false);
                final android.app.AlertDialog ackDialog = ackBuilder.create();
                ackDialog.show();

                final android.app.AlertDialog finalDialog = ackDialog;
                ackDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        driverAcknowledged = true;
                        finalDialog.dismiss();
                    }
                });

                ackDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(MainActivity.this, "You must accept to continue", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Both keys bind to R.id.tripButton: SimpleAdapter passes "Title" and then "Index" to
            // the ViewBinder for the same button, which sets the text from the first and the click
            // handler from the second.
            SimpleAdapter adapter = new SimpleAdapter(this, listData, R.layout.trip_row, new String[]{"Title", "Index"}, new int[]{R.id.tripButton, R.id.tripButton}) {

                // After the normal binding, this adds the dark button for finished trips. It reads
                // from the trips list captured in this refresh, so a position past that list is
                // logged to Crashlytics and the row is returned without its dark button set up.
                public View getView(final int position, View convertView, ViewGroup parent){
                    View row = super.getView(position, convertView, parent);
                    Button tripButton = (Button) row.findViewById(R.id.tripButton);
                    Button tripButtonDark = (Button) row.findViewById(R.id.darkTripButton);

                    try {
                        tripButtonDark.setText("Trip: " + trips.get(position).getTripNumber());
                    }
                    catch (IndexOutOfBoundsException ex) {
                        // trips.get(position) here might call IndexOutOfBoundsException and crash the app.
                        ex.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "Problem accessing trip information, please reload", Toast.LENGTH_LONG).show();
                            }
                        });

                        return row;
                    }

                    // Finished trips show only the dark button, which opens TripActivity read-only
                    // (activeTrip false), while unfinished trips show the regular button wired by
                    // the binder. Visibility is set both ways each time because row views are
                    // reused through convertView.
                    if (trips.get(position).isFinished()) {
                        final Trip clickedTripFinished = trips.get(position);
                        final String clickedTripNumber = clickedTripFinished.getTripNumber();
                        final String clickedTripCompany = clickedTripFinished.getCompany();

                        tripButtonDark.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MainActivity.this, TripActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("tripNumber", clickedTripNumber);
                                bundle.putString("tripCompany", clickedTripCompany);
                                bundle.putBoolean("activeTrip", false);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                        tripButtonDark.setVisibility(View.VISIBLE);
                        tripButton.setVisibility(View.INVISIBLE);
                    }
                    else {
                        tripButtonDark.setVisibility(View.INVISIBLE);
                        tripButton.setVisibility(View.VISIBLE);
                    }

                    return row;
                }
            };

            // Returning true for tripButton stops SimpleAdapter from applying its own binding to
            // that view; any other view returns false and gets the default binding.
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, final Object data,
                                            String textRepresentation) {

                    // check if the view is the one we need to modify.
                    if (view.getId() == R.id.tripButton) {
                        Button btnBind = (Button) view;

                        // A String value is the Title; any other value is taken to be the Integer
                        // Index.
                        if (data.getClass() == String.class) {
                            btnBind.setText(textRepresentation);
                        }
                        else {
                            btnBind.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    final Trip activeTrip = SessionController.Instance.getActiveTrip();
                                    Trip clickedTrip = null;

                                    try {
                                        // The list is re-read from TripController at click time
                                        // instead of using the captured trips. An index that no
                                        // longer exists leaves clickedTrip null, which leads to
                                        // the error toast.
                                        clickedTrip = tripController.getTrips().get((Integer) data);
                                    }
                                    catch (IndexOutOfBoundsException ex) {
                                        // the trip list may have changed since the row was bound
                                        ex.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(ex);
                                    }

                                    if (clickedTrip == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(MainActivity.this, "Error retrieving clicked trip.", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                        return;
                                    }

                                    final String clickedTripNumber = clickedTrip.getTripNumber();
                                    final String clickedTripCompany = clickedTrip.getCompany();

                                    // With no active trip, a finished trip opens read-only and an
                                    // unfinished one gets a Start/View choice.
                                    if (activeTrip == null) {
                                        if (clickedTrip.isFinished()) {
                                            Intent intent = new Intent(MainActivity.this, TripActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("tripNumber", clickedTripNumber);
                                            bundle.putString("tripCompany", clickedTripCompany);
                                            bundle.putBoolean("activeTrip", false);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                        else {
                                            android.app.AlertDialog.Builder clockTripBuilder = new android.app.AlertDialog.Builder(
                                                    new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Dialog));
                                            clockTripBuilder.setTitle("What would you like to do?");
                                            final Trip tripToStart = clickedTrip;
                                            clockTripBuilder.setPositiveButton("Start", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        // TIME_ZONE is taken from the trip before clockIn,
                                                        // so later time handling uses that trip's server
                                                        // zone.
                                                        Constants.TIME_ZONE = tripToStart.getServerTimeZone();
                                                        tripToStart.clockIn();
                                                        // With SKIP_MILEAGE on, a trip with truck QC enabled
                                                        // and at least one PRT parameter for its company
                                                        // goes through TruckInspectionActivity, and the
                                                        // launcher callback starts the trip; otherwise
                                                        // start(0) runs at once. With SKIP_MILEAGE off,
                                                        // StartTripActivity takes over starting the trip.
                                                        if (Constants.SKIP_MILEAGE) {
                                                            if (tripToStart.isEnableTruckQC() && !TruckQCController.Instance.GetTruckQCParameters(clickedTripCompany, TruckQCReport.TruckQCType.PRT).isEmpty()) {
                                                                Intent intent = new Intent(MainActivity.this, TruckInspectionActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("cabCode", tripToStart.getTruck());
                                                                bundle.putString("tripNumber", clickedTripNumber);
                                                                bundle.putString("tripCompany",clickedTripCompany);
                                                                bundle.putSerializable("reportViewType", TruckInspectionActivity.ReportViewType.EDIT);
                                                                bundle.putSerializable("truckQCReportType", TruckQCReport.TruckQCType.PRT);
                                                                intent.putExtras(bundle);
                                                                truckQCActivityResultLauncher.launch(intent);
                                                            } else {
                                                                tripToStart.start(0);
                                                                launchTripActivity(clickedTripNumber, clickedTripCompany);
                                                            }
                                                        } else {
                                                            Intent intent = new Intent(MainActivity.this, StartTripActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("tripNumber", clickedTripNumber);
                                                            bundle.putString("tripCompany",clickedTripCompany);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    catch (IndexOutOfBoundsException ex) {
                                                        // An IndexOutOfBoundsException from the start steps
                                                        // is only printed; the driver sees no message.
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            });

                                            clockTripBuilder.setNegativeButton("View", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // View opens the trip read-only without clocking in.
                                                    Intent intent = new Intent(MainActivity.this, TripActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("tripNumber", clickedTripNumber);
                                                    bundle.putString("tripCompany", clickedTripCompany);
                                                    bundle.putBoolean("activeTrip", false);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            });
                                            clockTripBuilder.create().show();
                                        }
                                    } else {
                                        // The clicked trip counts as the active one only when both
                                        // trip number and company match, and then it opens with
                                        // activeTrip true. Any other trip opens read-only after a
                                        // toast that names the active trip number.
                                        if (activeTrip.getTripNumber().equals(clickedTrip.getTripNumber()) && activeTrip.getCompany().equals(clickedTrip.getCompany())) {
                                            Intent intent = new Intent(MainActivity.this, TripActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("tripNumber", clickedTripNumber);
                                            bundle.putString("tripCompany", clickedTripCompany);
                                            bundle.putBoolean("activeTrip", true);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                        else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(MainActivity.this, "View Only Mode - Trip #" + activeTrip.getTripNumber() + " is currently active.", Toast.LENGTH_LONG).show();
                                                }
                                            });

                                            Intent intent = new Intent(MainActivity.this, TripActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("tripNumber", clickedTripNumber);
                                            bundle.putString("tripCompany", clickedTripCompany);
                                            bundle.putBoolean("activeTrip", false);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }

                        return true;
                    }

                    return false;
                }
            });

            // A new adapter replaces the old one on every refresh, so the list always reflects the
            // latest getTrips().
            ListView listView = (ListView) findViewById(R.id.listView1);
            listView.setAdapter(adapter);

        }
        else {
            // While replication runs, the list is left as it is: the title is blanked only when no
            // one is logged in, and the empty-list message is cleared.
            if (!SessionController.Instance.isLoggedIn()) {
                setTitle("");
            }

            TextView noTripsText = (TextView) findViewById(R.id.noTripsText);
            noTripsText.setText("");
        }
    }

    /**
     * Opens TripActivity for the given trip as the active trip. It is used both after a direct
     * start and from the inspection result callback.
     */
    public void launchTripActivity(String tripNumber, String tripCompany) {
        Intent intent = new Intent(MainActivity.this, TripActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tripNumber", tripNumber);
        bundle.putString("tripCompany",tripCompany);
        bundle.putBoolean("activeTrip", true);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onResume(){
        super.onResume();
        setTitle(SessionController.Instance.getName());

        // This runs on every resume, so the warning can appear when returning from any screen.
        checkToWarnStatusChangeViolation();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the exit flow starts only when no drawer was open.
        if (backButtonCloseDrawers()) {
            return;
        }
        else {
            // check to see if user wants to exit the app.
            startAppExitProcess();
        }
    }

    /**
     * This is a one-shot warning: the session flag is cleared as soon as it is seen, before the
     * other checks. A driver whose status is not "1", or who has no record, therefore won't be
     * warned later for that same flag. When the status is "1", any of the five remaining-time
     * counters below zero (for example remaining shift seconds of -60) raises a non-cancelable
     * dialog whose only button closes it.
     */
    private void checkToWarnStatusChangeViolation() {
        // Returns quietly until HosSession exists and reports itself initialized.
        if (HosSession.INSTANCE == null || !HosSession.INSTANCE.isInitialized()) {
            return;
        }

        try {
            if (HosSession.INSTANCE.shouldWarnStatusChangeViolation()) {
                HosSession.INSTANCE.setShouldWarnStatusChangeViolation(false);

                if (HosSession.INSTANCE.getDriverDutyStatus() == null || !HosSession.INSTANCE.getDriverDutyStatus().equals("1")) {
                    // driver must be in Driving duty status
                    return;
                }

                DailyEventSummary dailyEventSummary = HosSession.INSTANCE.getDriverRecord();
                if (dailyEventSummary == null) {
                    return;
                }

                if (dailyEventSummary.getRemainingUntilBreakSeconds() < 0L ||
                        dailyEventSummary.getRemainingShiftDrivingSeconds() < 0L ||
                        dailyEventSummary.getRemainingShiftSeconds() < 0L ||
                        dailyEventSummary.getRemainingCycleDrivingSeconds() < 0L ||
                        dailyEventSummary.getRemainingCycleDrivingSecondsTomorrow() < 0L) {

                    AlertDialog.Builder hosPopupBuilder =
                            new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.HOSWarningAlertDialogTheme));
                    hosPopupBuilder.setTitle(R.string.alert_title_hos_warn_status_change_violation);
                    hosPopupBuilder.setMessage(R.string.alert_msg_hos_warn_status_change_violation);
                    hosPopupBuilder.setPositiveButton(R.string.alert_confirmation_hos_warn_status_change_violation, null);
                    hosPopupBuilder.setCancelable(false);
                    AlertDialog hosWarningDialog = hosPopupBuilder.create();
                    hosWarningDialog.show();

                    return;
                }
            }
        }
        catch (Exception ex) {
            // Any exception from the HOS session is printed and otherwise ignored, so onResume
            // continues normally.
            ex.printStackTrace();
        }
    }
}
