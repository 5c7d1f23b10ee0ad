/*
 * Shows the stops of one trip, found through TripController by the trip number and company passed
 * in the launching intent, in a RecyclerView backed by a list that refresh() reloads from the
 * trip. The options menu adds miscellaneous stops, edits starting mileage, builds transaction PDFs
 * in the background for preview, opens truck inspection screens and toggles drag-and-drop
 * reordering. Reordering is only wired up when the trip does not prohibit out-of-order stops and
 * sorting is enabled. Turning sorting off compares the new order with a snapshot taken when it was
 * turned on, and may queue a skip-stop exception. Most handlers read mTrip, which onCreate and
 * refresh set; when the trip cannot be found the activity finishes or sends the driver back to
 * MainActivity.
 */
package com.beltebex.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.CustomStopAdapter;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.MiscStop;
import com.beltebex.driver.object.SkipStopException;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.AsyncTaskCallback;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.DragAndDropItemMoveCallback;
import com.beltebex.driver.utility.IAsyncTaskCallbacks;
import com.beltebex.driver.utility.NavigationAppHandler;
import com.beltebex.driver.utility.StartDragListener;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.PDFBuilder;
import com.beltebex.driver.utility.report.Report;
import com.beltebex.driver.utility.report.TransactionPDFBuilder;
import com.beltebex.driver.utility.report.TransactionPDFBuilderParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements StartDragListener so rows can ask for a drag through requestDrag.
 */
public class TripActivity extends BaseActivity implements StartDragListener {
    /**
     * Keys used to look the trip up again in TripController on every refresh; they are set only
     * from the intent extras.
     */
    private String              mTripNumber,
                                mTripCompany;
    /**
     * Both flags live only as long as this activity instance, so the trip comment and the
     * background-location explanation are shown at most once per instance.
     */
    private boolean             mCommentShown = false,
                                mRequestedBackgroundPermission = false;
    private RecyclerView        recyclerView;
    private CustomStopAdapter   mStopAdapter;
    private Trip                mTrip;
    private AlertDialog         mTripChangedAlert;

    /**
     * The same list object is handed to mStopAdapter, so refresh() updates the rows by clearing
     * and refilling it rather than building a new adapter.
     */
    private ArrayList<Stop> adapterStopData;

    /**
     * Stays null unless drag sorting is allowed for the trip; requestDrag falls back to refresh()
     * in that case.
     */
    private ItemTouchHelper touchHelper;

    /**
     * The first is a snapshot taken when sorting is switched on; the second is the trip's live
     * list, read when sorting is switched off. Only the stop names at each index are compared.
     */
    private List<Stop>          mOldStopOrder,
                                mNewStopOrder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listview);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        adapterStopData = new ArrayList<>();

        // A missing bundle ends the activity in the else branch; a trip that TripController no
        // longer has ends it right away.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTripNumber = bundle.getString("tripNumber");
            mTripCompany = bundle.getString("tripCompany");

            mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
            if (mTrip == null) {
                finish();
                return;
            }
            setTitle("Trip #" + mTripNumber);

            // Explain and ask for background location only when all of these hold: this trip is
            // the session's active trip, the device runs Android 10 or later (where that
            // permission is separate), the permission is not yet granted, tracking may not be
            // turned off, and this instance has not asked already.
            if ( SessionController.Instance.getActiveTrip() != null
                    && SessionController.Instance.getActiveTrip().getTripNumber().equals(mTripNumber)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && !Constants.ALLOW_DISABLING_LOCATION_TRACKING && !this.mRequestedBackgroundPermission ) {

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                builder.setTitle(R.string.error_trip_title_background_location_permission_reason);
                builder.setMessage(R.string.error_trip_msg_background_location_permission_reason);
                builder.setCancelable(false);
                // The dialog cannot be cancelled, so the permission request is made only after the
                // driver taps the acknowledgement button.
                builder.setNegativeButton(R.string.dialog_understand, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 3));
                builder.create().show();
                // Set as soon as the dialog is shown, not when the permission result arrives.
                mRequestedBackgroundPermission = true;
            }

            if (mTrip == null)
                finish();

            adapterStopData.addAll(mTrip.getStops());

            mStopAdapter = new CustomStopAdapter(adapterStopData, mTrip, getApplicationContext(), this);
            // Drag handling is attached only when the trip allows stops out of order and sorting
            // is enabled; refresh() attaches it later if those conditions become true.
            if(!mTrip.isProhibitOutOfOrderStops() && Constants.ENABLE_SORTING) {
                DragAndDropItemMoveCallback callback = new DragAndDropItemMoveCallback(mStopAdapter);
                this.touchHelper = new ItemTouchHelper(callback);
                this.touchHelper.attachToRecyclerView(recyclerView);
            }
            recyclerView.setAdapter(mStopAdapter);


            //Add the linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

            //Add layout manager
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);

            //Add item decoration
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            // If the divider drawable cannot be loaded, the decoration keeps its default divider.
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.stop_row_divider);
            if(drawable != null)
                dividerItemDecoration.setDrawable(drawable);

            recyclerView.addItemDecoration(dividerItemDecoration);

            //hide progress bar
            findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
        }
        else {
            Log.e("DriverApp", "Bundle not delivered to TripActivity");
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A null trip or a null comment surfaces here as a NullPointerException, which is logged,
        // reported to Crashlytics and ends the activity.
        try {
            String comment = this.mTrip.getComment();
            // An empty comment shows nothing, and mCommentShown keeps a return to this screen from
            // another activity from showing it again.
            if (!comment.isEmpty() && !mCommentShown) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                builder.setTitle("Trip comment");
                builder.setMessage(comment);
                builder.setNegativeButton("OK", null);
                builder.setCancelable(false);
                builder.create().show();

                mCommentShown = true;
            }
        }
        catch (NullPointerException e) {
            DriverApp.log_d("Null trip on TripActivity onStart. Finish()ing activity.");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            finish();
        }
    }

    /**
     * Looks the trip up again because the controller's trip list can change. mTrip is cleared
     * first, so it is null whenever the lookup fails.
     */
    @Override
    public void refresh() {
        //find trip from controller
        mTrip = null;
        boolean foundTrip = false;
        if (TripController.SINGLETON.getTrips() != null){
            Trip temp = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
            if (temp != null){
                mTrip = temp;
                foundTrip = true;
            }
        }

        //if we could not find our trip, it is no longer assigned or valid: alert and return to the trip list
        if (!foundTrip){
            // A non-null mTripChangedAlert means the alert was already built, so repeated
            // refreshes while the trip is missing show it only once. The session's active trip is
            // cleared when this was the active one.
            if (mTripChangedAlert == null){
                if (mIsActiveTrip)
                    SessionController.Instance.setActiveTrip(null);
                mTripChangedAlert = new AlertDialog.Builder(this)
                        .setTitle("Trip Assignment Changed")
                        .setMessage("This trip has been removed from your assigned trips or is no longer valid. Press OK to return to the trip list.")
                        .setNegativeButton("OK", ((dialog, which) -> {
                            dialog.dismiss();
                            Intent i = new Intent(TripActivity.this, MainActivity.class);
                            // Clearing the task makes MainActivity the only activity left, so back
                            // does not return to this trip.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .create();
                // No dialog is shown for an activity that is already finishing.
                if (!this.isFinishing())
                    mTripChangedAlert.show();
            }

            return;
        }

        // Refills the list the adapter holds and redraws every row. Individual positions are not
        // tracked, so any change is handled as a full reload.
        adapterStopData.clear();
        adapterStopData.addAll(mTrip.getStops());

        mStopAdapter.notifyDataSetChanged();

        // Attaches drag handling once if the trip now allows it. An existing helper is never
        // detached here, even if the trip becomes restricted.
        if (this.touchHelper == null && !mTrip.isProhibitOutOfOrderStops() && Constants.ENABLE_SORTING) {
            DragAndDropItemMoveCallback callback = new DragAndDropItemMoveCallback(mStopAdapter);
            this.touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }


    //region MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored in mMenu before refreshActionBar runs.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.activity_trip, mMenu);
        refreshActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_addstop: {
                // Adding is blocked while the driver is arrived at a stop but not departed; see
                // canAddNewStop.
                if (!this.canAddNewStop()) {
                    this.runOnUiThread(() -> Toast.makeText(this, "You must depart before adding a new stop", Toast.LENGTH_LONG).show());
                    return true;
                }

                AlertDialog.Builder insertionAlert = this.createAlert("Add stop", "");

                // The spinner lists the misc stop descriptions for the trip's company.
                String[] miscStopDescriptions = SessionController.Instance.getMiscStopDescriptions(this.mTrip.getCompany());
                ArrayAdapter<String> descriptionList = new ArrayAdapter<>(insertionAlert.getContext(), android.R.layout.simple_spinner_item, miscStopDescriptions);
                descriptionList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                final Spinner spDescriptionList = new Spinner(insertionAlert.getContext());

                spDescriptionList.setAdapter(descriptionList);
                spDescriptionList.setSelection(0);

                insertionAlert.setView(spDescriptionList);

                insertionAlert.setNegativeButton("Cancel", null);
                insertionAlert.setPositiveButton("OK", (dialog, whichButton) -> {
                    final MiscStop newStop;
                    try {
                        final String description = (String) spDescriptionList.getSelectedItem();
                        // Maps the chosen description back to its MiscStop. A null result becomes
                        // an IllegalArgumentException whose message is shown as a long toast.
                        newStop = SessionController.Instance.findMiscStop(mTrip.getCompany(), description);

                        if (newStop == null)
                            throw new IllegalArgumentException("Error: No stop type matching selected description found");

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        this.runOnUiThread(() -> Toast.makeText(this, "Problem adding stop, please try again!", Toast.LENGTH_SHORT).show());
                        return;
                    } catch (IllegalArgumentException e) {
                        this.showToast_Long(e.getMessage());

                        return;
                    }

                    // When the trip reports no room, only the toast naming
                    // Constants.MAX_STOP_NUMBER is shown and nothing is inserted.
                    if (!mTrip.hasRoomToAddStop()) {
                        this.runOnUiThread(() -> Toast.makeText(this, "Max system-supported stop number is " + Constants.MAX_STOP_NUMBER + ". Not enough room left to move stops.", Toast.LENGTH_SHORT).show());
                    } else
                        this.makeNewStop(newStop);
                });

                AlertDialog dialog = insertionAlert.create();
                dialog.show(); // getButton returns null until the dialog is shown
                final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The listener is set after show(), so okButton is non-null. Only positions above
                // 0 enable OK, so the leading entry can never be confirmed.
                spDescriptionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                        okButton.setEnabled(pos > 0);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                break;
            }
            case R.id.menu_changeMileage:
                // Mileage can only be edited on the active trip.
                if (this.mIsActiveTrip) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                    alert.setTitle("Starting mileage");

                    final EditText input = new EditText(new ContextThemeWrapper(this, android.R.style.Theme_Holo));
                    input.setText(mTrip.getStartingMileage() + "");
                    alert.setView(input);

                    alert.setNegativeButton("Cancel", null);
                    alert.setPositiveButton("OK", (dialog, whichButton) -> {
                        // Input that is not a whole number, such as "12a", is ignored and the
                        // stored mileage stays unchanged. The keyboard is hidden only after a
                        // successful save.
                        int mileage = 0;
                        try {
                            mileage = Integer.parseInt(input.getText().toString());
                            mTrip.setStartingMileage(mileage);
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    });

                    alert.create().show();
                }
                else
                    this.runOnUiThread(() -> Toast.makeText(this, "Must start trip first", Toast.LENGTH_SHORT).show());
                break;
            case R.id.menu_change_nav_app:
                NavigationAppHandler.getURISchemeSelectionDialog(this).show();
                break;

            case R.id.menu_print_invoices: {

                // Everything the background work needs is created here on the UI thread and
                // captured by the callbacks. The date is formatted once, so every report shows the
                // same date.
                PDFBuilder transactionReport = new TransactionPDFBuilder(TripActivity.this);
                String date = Utilities.getUIDateTimeFormatterNoTimeZone().format(new Date());
                List<String> reportRefs = new ArrayList<>();
                ProgressDialog dialog = new ProgressDialog(TripActivity.this);
                HashMap<Report.Type, String[]> reportRefsMap = new HashMap<>();

                @SuppressLint("StaticFieldLeak")
                AsyncTaskCallback callback = new AsyncTaskCallback(new IAsyncTaskCallbacks() {
                    @Override
                    public void onPreExecute() {
                        dialog.setMessage("Generating report(s)...");
                        dialog.show();
                    }

                    @Override
                    public void onExecute() {
                        //Generate Transaction reports
                        for (Stop stop : mTrip.getStops()) {
                            for (Transaction transaction : stop.getTransactions()) {
                                TransactionPDFBuilderParams transactionPDFBuilderParams = new TransactionPDFBuilderParams.Builder(String.valueOf(stop.getStopNumber()), transaction)
                                        .setDate(date)
                                        .setDriver(SessionController.Instance.getEmployee())
                                        .setRefrNumber(stop.getTransactions().get(0).getReferenceNumber())
                                        .setTrip(mTrip)
                                        .setRoute(mTrip.getRoute())
                                        .setCustomerAddr1(transaction.getAddr1())
                                        .setCustomerAddr2(transaction.getAddr2())
                                        .setCityStateZip(transaction.getCityStateZip())
                                        .create();
                                // References returned by GenerateReport are gathered in order
                                // across all stops.
                                reportRefs.addAll(transactionReport.GenerateReport(transactionPDFBuilderParams));
                            }
                        }
                        String[] reportRefsArray = new String[reportRefs.size()];
                        // The map is passed to ReportPreviewActivity as a Serializable extra under
                        // the TRANSACTION key.
                        reportRefsMap.put(Report.Type.TRANSACTION, reportRefs.toArray(reportRefsArray));
                    }

                    @Override
                    public void onPostExecute() {
                        dialog.dismiss();
                        Intent intent = new Intent(TripActivity.this, ReportPreviewActivity.class);
                        intent.putExtra("reportRefs", reportRefsMap);
                        startActivity(intent);
                    }
                });
                // After the task starts, the item is passed on to the base class instead of
                // returning true directly.
                callback.execute();
                return super.onOptionsItemSelected(item);
            }
            case R.id.menu_sort:
                //check if the company prohibits out of order stops
                if(this.mTrip.isProhibitOutOfOrderStops() || !Constants.ENABLE_SORTING) {
                    Toast.makeText(this, R.string.toast_drag_and_drop_prohibited, Toast.LENGTH_SHORT).show();
                    return true;
                }

                // The adapter's draggable flag decides which way the toggle goes. Off means start
                // sorting and take a snapshot; on means finish and compare.
                if(!this.mStopAdapter.isDraggable()){
                    //save as old
                    mOldStopOrder = new ArrayList<>();
                    // The snapshot is a separate list of new Stop objects, so reordering the
                    // trip's own list does not reorder it.
                    for(Stop s : this.mTrip.getStops())
                        mOldStopOrder.add(new Stop(s));

                    //enable stop DnD
                    Toast.makeText(this, "Stop sorting enabled", Toast.LENGTH_SHORT).show();
                    this.mStopAdapter.setDraggable(true);
                    item.setTitle("Disable Stop Sorting");
                    refresh();
                }
                else
                {
                    //save as new
                    //if event trigger is 'S' or 'O', create exception
                    boolean createSwapStopEvent = Constants.DRIVER_EXCEPTION_EVENT_TRIGGER.equals("S") || Constants.DRIVER_EXCEPTION_EVENT_TRIGGER.equals("O");

                    //compare the new with the old
                    //if not equal, this is where we add to exceptionController
                    mNewStopOrder = this.mTrip.getStops();
                    if(createSwapStopEvent && mNewStopOrder != null)
                    {
                        // Stops are compared by name at each index. The first mismatch queues one
                        // SkipStopException holding both orders and stops the scan. Example: old
                        // A,B,C and new A,C,B differ at index 1, so one exception is queued.
                        for(int i = 0; i < Math.min(this.mNewStopOrder.size(), this.mOldStopOrder.size()); i++)
                        {
                            if(!this.mNewStopOrder.get(i).getName().equals(this.mOldStopOrder.get(i).getName()))
                            {
                                SkipStopException swapStopException;
                                Log.e("SWAP STOP EVENT", "Stop order changed! Saving to skipped stops exception");

                                swapStopException = new SkipStopException(SessionController.Instance.getEmployee(), this.mTrip, this.mOldStopOrder, this.mNewStopOrder, false);
                                ExceptionController.Instance.getUnsentSkipStopExceptions().add(swapStopException);
                                break;
                            }
                        }
                    }

                    //disable stop DnD
                    Toast.makeText(this, "Stop sorting disabled", Toast.LENGTH_SHORT).show();
                    this.mStopAdapter.setDraggable(false);
                    item.setTitle("Enable Stop Sorting");
                    refresh();
                }
                break;
            // default sits before the remaining cases, but a switch matches labels regardless of
            // order, so the truck QC items still reach their own cases.
            default:
                return super.onOptionsItemSelected(item);

            case R.id.menu_truckqc:
                // Opens the inspection screen in EDIT mode with report type PRT for this trip's
                // truck.
                Intent i = new Intent(this, TruckInspectionActivity.class);
                Bundle args = new Bundle();
                args.putString("tripNumber", mTripNumber);
                args.putString("tripCompany", mTripCompany);
                args.putString("cabCode", mTrip.getTruck());
                args.putSerializable("reportViewType", TruckInspectionActivity.ReportViewType.EDIT);
                args.putSerializable("truckQCReportType", TruckQCReport.TruckQCType.PRT);
                i.putExtras(args);
                startActivity(i);
                break;

            case R.id.menu_truckqchistory:
                Intent historyIntent = new Intent(this, TruckInspectionHistory.class);
                // History is looked up by the trip's truck code only.
                historyIntent.putExtra("cabCode", mTrip.getTruck());
                startActivity(historyIntent);
                break;
        }
        return true;
    }

    /**
     * Walks the stops in order until the first one not yet arrived at, and returns false if an
     * earlier stop was arrived at but not departed. Example: stop 1 departed and stop 2 arrived
     * only gives false. Stop 1 departed and stop 2 not arrived ends the scan and gives true. An
     * empty trip gives true.
     */
    private boolean canAddNewStop() {
        for (Stop s : this.mTrip.getStops()) {
            if (s.isArrived() && !s.isDeparted())
                return false;
            else if (!s.isArrived())
                break;
        }
        return true;
    }

    private void makeNewStop(MiscStop newStop) {
        List<Stop> currentStops = this.mTrip.getStops();

        //Find what index the stop goes at. If all before it have been arrived at, then it goes next.
        // if any haven't been arrived at, insert next to the last arrived at stop.
        int arrivedStops = 0;
        int insertStopNo = 0;
        // Counts the leading departed stops and, when the first non-departed one is arrived,
        // counts it too. insertStopNo ends as the stop number of the last counted stop. Example:
        // stop 1 departed and stop 2 not arrived gives arrivedStops 1 and insertStopNo 1, so the
        // new stop gets number 2 at index 1. With no stop arrived, it gets number 1 at index 0.
        for (Stop s : currentStops) {
            if (s.isDeparted()) {
                insertStopNo = s.getStopNumber();
                arrivedStops++;
            }
            else {
                if (s.isArrived()) {
                    arrivedStops++;
                    insertStopNo = s.getStopNumber();
                }
                break;
            }
        }
        insertStopNo++;

        // A second temperature is asked for if either the misc stop type or the trip asks for it.
        // The stop type's description wins unless it is null or empty.
        boolean needsTemp2 = newStop.isAskSecondTemperature() || mTrip.isAskFor2ndTemperature();
        String temp2Description = !Utilities.isNullOrEmpty(newStop.getSecondTemperatureDescription())
                ? newStop.getSecondTemperatureDescription()
                : mTrip.getSecondTempDescription();

        //The new stop goes right after the last arrived-at stop
        Stop temp = new Stop(insertStopNo,
                newStop.getCode(),
                newStop.getDescription(),
                newStop.getSecondDescription(),
                newStop.isDownTime(),
                newStop.getMinimumDuration(),
                newStop.isAskTemperature(),
                newStop.isAskFirstTempAfterOutQty(),
                needsTemp2,
                temp2Description,
                newStop.getFirstTemperaturePrompt(),
                newStop.getSecondTemperaturePrompt());

        // Inserted into the trip's own list at index arrivedStops. fixStopNumbers then runs on the
        // list including the new stop, and refresh reloads the rows.
        currentStops.add(arrivedStops, temp);
        mTrip.fixStopNumbers();
        this.refresh();
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // When drag sorting was never attached, a drag request just reloads the rows.
        if(this.touchHelper != null)
            this.touchHelper.startDrag(viewHolder);
        else
            this.refresh();
    }

    /**
     * Redraws one row at adapter position pos without reloading the list.
     */
    public void refreshAdapterItem(int pos) {
        mStopAdapter.notifyItemChanged(pos);
    }
    //endregion
}
