/*
 * Runs as a background Android service that keeps Hours of Service logs for the signed-in driver,
 * an optional co-driver and an unidentified driver, each held as a live DailyEventSummary and
 * persisted to a Couchbase Lite database indexed by driver username. Vehicle state, VIN and data
 * diagnostic broadcasts feed handleVehicleStateChange and handleDataDiagnosticBroadcast, which add
 * events, change duty status and start or cancel the stopped-vehicle prompt, speed checks and
 * hourly intermediate logging on backgroundHandler. syncELDRecords gathers unsynced events from
 * the live records and from the stored records of the same drivers, sends them with truck and
 * engine data, merges returned records back and writes them to the database, with one request in
 * flight and at most one queued. A self-rescheduling runnable swaps each live record for a new one
 * at the next record boundary. onCreate must run first, since it sets INSTANCE, opens the database
 * and builds the runnables other methods post.
 */
package com.beltebex.driver.backgroundservice;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.View;
import com.couchbase.lite.android.AndroidContext;
import com.google.common.base.Objects;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.instacart.library.truetime.TrueTime;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.HOSChangeDutyStatusActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.hosobject.CompletionCallback;
import com.beltebex.driver.hosobject.Conflict;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.DutyCycle;
import com.beltebex.driver.hosobject.DutyShift;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.Request;
import com.beltebex.driver.hosobject.Trailer;
import com.beltebex.driver.hosobject.Truck;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service class to provide access to methods and objects related to Hours of Service logging
 */
public class HosSession extends BaseService
{
    public static final String KEY_CLASS_NAME = "HosSession";

    // Action constants
    public static final String ACTION_DRIVER_DUTY_STATUS_CHANGED = "ACTION_DRIVER_DUTY_STATUS_CHANGED";
    public static final String ACTION_WARN_SHORT_HAUL_EXCEPTION = "ACTION_WARN_SHORT_HAUL_EXCEPTION";
    /**
     * Both sent by broadcastDataDiagnosticEvent and received by hosSessionBroadcastReceiver, so
     * diagnostic events raised inside this service pass through the same handler as those from
     * other components.
     */
    public static final String ACTION_DATA_DIAGNOSTIC_EVENT = "ACTION_DATA_DIAGNOSTIC_EVENT";
    public static final String ACTION_PROMPT_FOR_LOCATION = "ACTION_PROMPT_FOR_LOCATION";
    public static final String ACTION_REFRESH_HOS_TOOLBAR = "ACTION_REFRESH_HOS_TOOLBAR";

    /**
     * A fixed id lets cancelStoppedDutyStatusTimer remove the prompt posted by the stopped-vehicle
     * timer, and a repeated prompt replaces the earlier notification instead of stacking a new
     * one.
     */
    public static final int NOTIFY_ID_PROMPT_CHANGE_DUTY_STATUS = 4;

    // Intent keys
    public static final String KEY_DATE = "date";
    /**
     * These keys name the Bundle extras written by broadcastDataDiagnosticEvent and read back in
     * hosSessionBroadcastReceiver; KEY_RECORD_DATE is also put into every event JSON built by
     * addUnsyncedData, so renaming it changes the sync request as well.
     */
    public static final String KEY_TIME = "time";
    public static final String KEY_RECORD_DATE = "recordDate";
    public static final String KEY_DIAGNOSTIC_CODE = "diagnosticCode";
    public static final String KEY_EVENT_CODE = "eventCode";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_NEXT_SEQ_ID = "nextSequenceId";
    public static final String KEY_EVENT_DATA = "eventData";
    public static final String KEY_CO_DRIVER = "coDriver";
    public static final String KEY_DRIVER = "driver";
    public static final String KEY_TRAILER_ID = "trailerId";
    public static final String KEY_TRUCK_ID = "truckId";
    public static final String KEY_TYPE = "type";

    // HOS constants
    public static final String RECORDS_BY_DRIVER = "recordsByDriver";
    /**
     * Day offset used by syncELDRecordsHistory: the range ends today and starts today shifted by
     * -8 days, so a call on the 20th asks for the 12th through the 20th, each converted to a
     * record date.
     */
    public static final int HISTORY_RETRIEVAL_OFFSET = -8;

    // DEAM threshold constants
    public static final long TIMING_COMPLIANCE_MALFUNCTION_MAX_DIFFERENCE = 600000; // 10 mins in milliseconds
    public static final long POSITIONING_COMPLIANCE_MALFUNCTION_TIME_LIMIT = 60; // 60 mins
    public static final long POSITIONING_COMPLIANCE_MALFUNCTION_MOVEMENT_LIMIT = 5; // 5 mi
    public static final long ENGINE_SYNC_MALFUNCTION_LIMIT = 30; // 30 s
    /**
     * Compared in seconds with each unidentified shift's raw drive seconds in
     * checkForUnidentifiedDiagnostics; a shift of exactly 1800 seconds does not trigger the
     * diagnostic, 1801 does.
     */
    public static final long UNIDENTIFIED_DRIVING_DIAGNOSTIC_LIMIT = 1800; // 30 mins

    // Static instance constants
    public static HosSession INSTANCE;
    /**
     * Name of the database opened in onCreate; onStartCommand deletes it and reopens an empty one
     * under the same name.
     */
    public static final String HOS_DATABASE_NAME = "hos_database";
    /**
     * Registered alongside Intent.ACTION_SHUTDOWN so ShutDownReceiver handles either action the
     * same way.
     */
    public static final String ACTION_SHUTDOWN_ALTERNATE = "android.intent.action.QUICKBOOT_POWEROFF";

    // Driving state constants
    public static final int STOPPED_PROMPT_CHANGE_DUTY_STATUS_TIME = 1000 * 60 * 5; // 5 mins (300 seconds)
    /**
     * The stopped-vehicle flow chains the two delays: the prompt fires 5 minutes after the timer
     * starts and the automatic status change 1 minute after that, so about 6 minutes in all if
     * nothing cancels it.
     */
    public static final int STOPPED_AUTO_CHANGE_DUTY_STATUS_TIMEOUT = 1000 * 60; // 1 min (60 seconds)
    /**
     * The first intermediate event is logged a full interval after startLoggingIntermediateEvents,
     * then once per interval while the runnable stays posted.
     */
    public static final int INTERVAL_INTERMEDIATE_LOGGING = 1000 * 60 * 60; // 60 mins (3600 seconds)
    /**
     * Period of refreshHOSDataRunnable; its first run is posted with no delay.
     */
    public static final int INTERVAL_HOS_DATA_REFRESH = 1000 * 60; // 60 seconds
    /**
     * Delay between checkSpeedRunnable runs while the vehicle is stopped in status "3"; it is also
     * the delay before the first run.
     */
    public static final int INTERVAL_STOPPED_SPEED_CHECK = 1000 * 30; // 30 seconds
    /**
     * Field names used when building the syncELDRecords request and when reading its response.
     */
    public static final String KEY_SYNC_ELD_RECORDS_MILES = "miles";
    public static final String KEY_SYNC_ELD_RECORDS_HOURS = "hours";
    public static final String KEY_SYNC_ELD_RECORDS_SHIPPING_ID = "shippingId";
    public static final String KEY_SHIPPING_DOC_NUM = "shippingDocNum";
    public static final String KEY_SYNC_ELD_RECORDS_TRUCK_ID = "truckId";
    public static final String KEY_SYNC_ELD_RECORDS_VEHICLE_VIN = "vehicleVin";
    public static final String KEY_SYNC_ELD_RECORDS_ORIGINATING_ELD = "originatingEld";
    public static final String KEY_SYNC_ELD_RECORDS_FETCH_CRITERIA = "fetchCriteria";
    public static final String KEY_SYNC_ELD_RECORDS_REQUESTS = "requests";
    public static final String KEY_SYNC_ELD_RECORDS_EVENTS = "events";
    public static final String KEY_SYNC_ELD_RECORDS_DRIVER_STATUS = "driverStatus";
    public static final String KEY_SYNC_ELD_RECORDS_START_DATE = "startDate";
    public static final String KEY_SYNC_ELD_RECORDS_END_DATE = "endDate";
    public static final String KEY_SYNC_ELD_RECORDS_RECORDS = "records";
    public static final String KEY_SYNC_ELD_RECORDS_DRIVERS = "drivers";
    public static final String KEY_SYNC_ELD_RECORDS_CONFLICTS = "conflicts";
    public static final String KEY_SYNC_ELD_RECORDS_CODRIVER = "coDriver";
    public static final String KEY_SYNC_ELD_RECORDS_BLUELINK_FIRMWARE_VERSION = "blueLinkFirmware";


    /**
     * Holds one document per DailyEventSummary; onStartCommand replaces it with a fresh empty
     * database of the same name.
     */
    protected transient Database database;

    /**
     * Shared query over recordsByDriverView; getRecordsForDriver and getDocumentForRecord set its
     * start and end keys before each run rather than using separate query objects.
     */
    protected transient Query dailyRecordQuery;
    protected transient View recordsByDriverView;

    /**
     * Counter behind getNextSequenceId; onStartCommand seeds it from the start intent only while
     * it is still 0.
     */
    private int nextSequenceId;
    /**
     * Session time zone ID; setTimeZone keeps utcOffset in step and setStartTime reads it, so the
     * zone has to be set before the start time.
     */
    private String timeZone;
    private int utcOffset;
    private String carrierDOT;
    private String carrierName;
    private boolean shouldWarnStatusChangeViolation;
    /**
     * Record start time of day in local time; startTimeUTC holds its UTC form for the date on
     * which setStartTime ran. onCreate uses "000000" until the carrier policy supplies a value.
     */
    private String startTime;
    private String startTimeUTC;

    // Transient variables
    private transient boolean isHosDataRefreshing;
    /**
     * Non-null only after startRefreshingHosData; updateDailySummaryObjects runs it directly when
     * it is set.
     */
    private transient Runnable refreshHOSDataRunnable;
    /**
     * Non-null exactly while intermediate logging is active; start and stop use it as the running
     * flag.
     */
    private transient Runnable intermediateLoggingEventRunnable;
    /**
     * Holds whichever stage of the stopped-vehicle timer is pending, first the prompt and then the
     * automatic change; non-null means the timer has been started.
     */
    private transient Runnable stoppedDutyStatusChangeRunnable;
    /**
     * Created by startBackgroundSyncing; it does not repost itself, instead syncELDRecords re-arms
     * it whenever a request starts.
     */
    private transient Runnable syncRunnable;
    /**
     * Registered in onCreate and unregistered and nulled in stop.
     */
    transient BroadcastReceiver shutDownReceiver;

    /**
     * At most one syncELDRecords request is in flight; a call made meanwhile fills the queued
     * fields below, overwriting any earlier queued call, and completeSyncEldRecords replays it.
     */
    private transient boolean syncInProgress;
    private transient boolean syncQueued;
    private transient String queuedSyncStartDate;
    private transient String queuedSyncEndDate;
    private transient BaseWebService.ResponseHandler queuedSyncResponseHandler;
    private transient boolean isBackgroundSyncing;

    // Current records
    private transient DailyEventSummary driverRecord;
    /**
     * These three live records cover the current record date only; restoreState rebuilds them for
     * today from the database or as new records.
     */
    private transient DailyEventSummary coDriverRecord;
    private transient DailyEventSummary unidentifiedRecord;

    // Web response data
    private List<Driver> drivers;
    /**
     * Replaced wholesale by each successful sync response, or by an empty list when the response's
     * requests cannot be parsed.
     */
    private List<Request> requests;
    /**
     * Grows with sync responses; conflicts already contained are not added again.
     */
    private List<Conflict> conflicts;
    /**
     * Replaced from the "loginData" array in onDriverValidated.
     */
    private List<LoggingInfoHolder> loginDataList;
    private List<Truck> truckList;
    private List<Trailer> trailerList;
    /**
     * Built in onCreate; each run swaps records whose date has changed and then schedules its own
     * next run.
     */
    private transient Runnable updateDailySummaryRunnable;


    /**
     * Value object for one combination of truck, VIN, trailer and shipping document, used for the
     * current session through getLoggingInfo and for the saved list read in onDriverValidated.
     */
    public static class LoggingInfoHolder {
        private String truckId;

        private String truckVin;

        private String trailerId;

        private String shippingId;


        public String getTruckId() {
            return truckId;
        }

        public String getTruckVin() {
            return truckVin;
        }

        public String getTrailerId() {
            return trailerId;
        }

        public String getShippingId() {
            return shippingId;
        }

        public void setTruckId(String truckId) {
            this.truckId = truckId;
        }

        public void setTruckVin(String truckVin) {
            this.truckVin = truckVin;
        }

        public void setTrailerId(String trailerId) {
            this.trailerId = trailerId;
        }

        public void setShippingId(String shippingId) {
            this.shippingId = shippingId;
        }

        /**
         * Empty strings rather than null, so a default holder reports isSet false and can be
         * passed to equals.
         */
        public LoggingInfoHolder() {
            shippingId = "";
            trailerId = "";
            truckVin = "";
            truckId = "";
        }

        public LoggingInfoHolder(String truckId, String truckVin, String trailerId, String shippingId)
        {
            this.truckId = truckId;
            this.truckVin = truckVin;
            this.trailerId = trailerId;
            this.shippingId = shippingId;
        }

        /**
         * At a minimum for this class to be considered set, it should have a shipping document
         * number and a valid truck
         */
        public boolean isSet() {
            return !Utilities.isNullOrEmpty(truckId) && !Utilities.isNullOrEmpty(shippingId);
        }

        @Override
        public boolean equals(Object obj) {
            // The instanceof test also rejects null, which returns false.
            if (!(obj instanceof LoggingInfoHolder)) {
                return false;
            }

            LoggingInfoHolder infoHolder = (LoggingInfoHolder)obj;

            // truckVin is left out, so two holders that differ only in VIN are equal; hashCode
            // uses the same three fields so equal holders hash alike.
            return truckId.equals(infoHolder.getTruckId()) && trailerId.equals(infoHolder.getTrailerId()) && shippingId.equals(infoHolder.getShippingId());
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals
            return Objects.hashCode(truckId, trailerId, shippingId);
        }
    }

    /**
     * Null until onDriverValidated; many methods fall back to unidentifiedDriver while it is null.
     */
    private Driver driver;
    /**
     * Optional; coDriverRecord is only consulted when a co-driver is set.
     */
    private Driver coDriver;
    /**
     * Assigned in onCreate and not reassigned anywhere here, so it serves as the default owner of
     * status changes and engine events when no driver is logged in.
     */
    private Driver unidentifiedDriver;
    private Truck truck;
    /**
     * Shipping ID and trailer IDs start as empty strings; isLoggingInfoSet treats an empty
     * shippingID as unset.
     */
    private String shippingID;
    private String trailerIDs;

    private BluetoothDevice bluetoothEld;

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the current value and then increments it, under the object lock so concurrent
     * callers get distinct values: with the counter at 5 the call returns "5" and leaves 6.
     */
    public synchronized String getNextSequenceId() {
        return String.valueOf(nextSequenceId++);
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCarrierDOT() {
        return carrierDOT;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public boolean shouldWarnStatusChangeViolation() {
        return shouldWarnStatusChangeViolation;
    }

    public DailyEventSummary getDriverRecord() {
        return driverRecord;
    }

    public DailyEventSummary getCoDriverRecord() {
        return coDriverRecord;
    }

    public DailyEventSummary getUnidentifiedRecord() {
        return unidentifiedRecord;
    }

    /**
     * Any driver other than the main driver or co-driver gets the unidentified record, including a
     * driver the session does not know.
     */
    public DailyEventSummary getCurrentRecord(Driver driver) {
        DailyEventSummary currentRecord;
        if (driver.equals(this.driver)) {
            currentRecord = driverRecord;
        } else if (driver.equals(coDriver)) {
            currentRecord = coDriverRecord;
        } else {
            currentRecord = unidentifiedRecord;
        }
        return currentRecord;
    }

    public BluetoothDevice getBluetoothEld() {
        return bluetoothEld;
    }

    public Driver getDriver() {
        return driver;
    }

    public Driver getCoDriver() {
        return coDriver;
    }

    public Driver getUnidentifiedDriver() {
        return unidentifiedDriver;
    }

    public Truck getTruck() {
        return truck;
    }

    public String getShippingID() {
        return shippingID;
    }

    public String getTrailerIDs() {
        return trailerIDs;
    }

    /**
     * Builds a new holder on each call from the current truck; with no truck the ID and VIN are
     * empty, so isSet on the result is false.
     */
    public LoggingInfoHolder getLoggingInfo() {
        String truckId = "";
        String truckVin = "";

        if (truck != null) {
            truckId = truck.getTruckId();
            truckVin = truck.getTruckVin();
        }

        return new LoggingInfoHolder(truckId, truckVin, trailerIDs, shippingID);
    }

    public int getUtcOffset()
    {
        return utcOffset;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public List<Request> getRequests() {
        return requests;
    }

    /**
     * Linear search by unique id; returns null when no request matches.
     */
    public Request getRequest(int uniqueId) {
        for (Request request: requests) {
            if (request.getUniqueId() == uniqueId) {
                return request;
            }
        }

        return null;
    }

    public String getStartTimeUTC()
    {
        return startTimeUTC;
    }

    public List<Conflict> getConflicts() {
        return conflicts;
    }

    public List<LoggingInfoHolder> getLoginDataList() {
        return loginDataList;
    }

    public List<Truck> getTruckList() {
        return truckList;
    }

    public List<Trailer> getTrailerList() {
        return trailerList;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * Converts the local start time on today's local date into UTC with the current timeZone and
     * keeps the pair's second element as startTimeUTC; because today's date is used, the UTC form
     * reflects the offset in effect on the day of the call.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;

        String localYYYYMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        this.startTimeUTC = Utilities.convertToUTC(localYYYYMMdd, startTime, timeZone).second;
    }

    public void setNextSequenceId(int nextSequenceId) {
        this.nextSequenceId = nextSequenceId;
    }

    /**
     * Also recomputes utcOffset from the zone ID; startTimeUTC is not recomputed here, so
     * setStartTime has to be called again after the zone changes.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        this.utcOffset = Utilities.getOffset(timeZone);
    }

    public void setCarrierDOT(String carrierDOT) {
        this.carrierDOT = carrierDOT;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setShouldWarnStatusChangeViolation(boolean shouldWarnStatusChangeViolation) {
        this.shouldWarnStatusChangeViolation = shouldWarnStatusChangeViolation;
    }

    public void setDriverRecord(DailyEventSummary driverRecord) {
        this.driverRecord = driverRecord;
    }

    public void setCoDriverRecord(DailyEventSummary coDriverRecord) {
        this.coDriverRecord = coDriverRecord;
    }

    public void setUnidentifiedRecord(DailyEventSummary unidentifiedRecord) {
        this.unidentifiedRecord = unidentifiedRecord;
    }

    /**
     * Logs the device name, or a warning when cleared, then copies the VIN already read by
     * BlueLinkCommService into the truck when both exist, covering the order where logging info
     * was set before the ELD connected.
     */
    public void setBluetoothEld(BluetoothDevice bluetoothEld) {
        if (bluetoothEld != null) {
            log_d(bluetoothEld.getName() + " set for logging");
        } else {
            log_w("Bluetooth ELD for logging set to null");
        }

        this.bluetoothEld = bluetoothEld;

        if (truck != null && !Utilities.isNullOrEmpty(BlueLinkCommService.INSTANCE.getVin())) { // To handle case where BlueLink and logging info are set after driver logs in
            truck.setTruckVin(BlueLinkCommService.INSTANCE.getVin());
        }
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public void setCoDriver(Driver coDriver) {
        this.coDriver = coDriver;
    }

    public void setTruck(Truck truck) {
        this.truck = truck;
    }

    public void setShippingID(String shippingID) {
        this.shippingID = shippingID;
    }

    public void setTrailerIDs(String trailerIDs) {
        this.trailerIDs = trailerIDs;
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    public void setRequests(List<Request> requests) {
        this.requests = requests;
    }

    public void setConflicts(List<Conflict> conflicts) {
        this.conflicts = conflicts;
    }

    public void setLoginDataList(List<LoggingInfoHolder> loginDataList) {
        this.loginDataList = loginDataList;
    }

    public void setTruckList(List<Truck> truckList) {
        this.truckList = truckList;
    }

    public void setTrailerList(List<Trailer> trailerList) {
        this.trailerList = trailerList;
    }

    /**
     * Sets INSTANCE first so code reached during setup sees this service. A database failure is
     * logged and reported, but setup continues with the database or its query left unset.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        INSTANCE = this;

        // Init couchbase database
        try {
            Manager manager = new Manager(new AndroidContext(HosSession.this), Manager.DEFAULT_OPTIONS);
            database = manager.getDatabase(HOS_DATABASE_NAME);
            initDatabaseViews();
        } catch (Exception e) {
            log_e("Unable to open HOS Database");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Init web response data
        drivers = new ArrayList<>();
        requests = new ArrayList<>();
        conflicts = new ArrayList<>();

        // The sequence starts at 0 here; onStartCommand replaces it from the intent while it is
        // still 0.
        nextSequenceId = 0;
        // The time zone is set before setStartTime because the start time conversion reads
        // timeZone.
        setTimeZone(TimeZone.getDefault().getID());
        setStartTime("000000"); // Choose a default and update after carrier policy is pulled during driver validation
        carrierDOT = "";
        carrierName = "";
        shippingID = "";
        trailerIDs = "";

        // The unidentified record and driver exist from creation, so duty status and engine events
        // always have a target before any driver logs in.
        unidentifiedRecord = new DailyEventSummary();
        unidentifiedDriver = new Driver();
        loginDataList = new ArrayList<>();
        shouldWarnStatusChangeViolation = false;

        // Runs updateDailySummaryObjects and then reschedules from the possibly replaced records,
        // so the swap repeats at each record boundary.
        updateDailySummaryRunnable = new Runnable()
        {
            @Override
            public void run() {
                updateDailySummaryObjects();
                scheduleDailySummaryObjectUpdates();
            }
        };

        /*
                This runnable will run in the multi-purpose background handler to check vehicle
                speed while a vehicle is stopped in DRIVING status.

                This runnable's primary function is to check for driver input required to set the
                driver's duty status while a vehicle is stopped.
                 */
        checkSpeedRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                log_d("Vehicle stopped speed check run");

                if (BlueLinkCommService.INSTANCE != null) {
                    // Vehicle state 2 ends this loop; handleVehicleStateChange starts it again
                    // when the state becomes 3 while status is "3".
                    if (BlueLinkCommService.INSTANCE.getVehicleState() == 2) {
                        log_d("Vehicle speed is above 5 mph threshold, stopping continuous speed reading for stopped state");
                        backgroundHandler.removeCallbacks(checkSpeedRunnable);
                    } else if (getDriverDutyStatus().equals("3")) {
                        // Get current driver for logging purposes below
                        String currentUsername = "";
                        if (driver != null) {
                            currentUsername = driver.getUserName();
                        }

                        // Broadcast engine sync malfunction if the last successful engine ECM communication is not compliant
                        if (BlueLinkCommService.INSTANCE.getVehicleState() != 0 && !ELDEvent.isEngineSyncCompliant(BlueLinkCommService.INSTANCE.getLastCommunicationTimestamp())) {
                            // The log gives whole seconds since the last speed read. The broadcast
                            // below reaches handleDataDiagnosticBroadcast with diagnostic "2" and
                            // event "3", which takes the record lookup path there, and is dropped
                            // when no driver is set because the username is then empty.
                            log_w("It has been " + (System.currentTimeMillis() - BlueLinkCommService.INSTANCE.getLastCommunicationTimestamp()) / 1000 +
                                    " s since last successful speed read");

                            // Broadcast malfunction event, log locally
                            broadcastDataDiagnosticEvent(currentUsername, "2", "3");
                        }

                        double vehicleSpeed = BlueLinkCommService.INSTANCE.getSpeed();

                        log_v("Vehicle speed is " + vehicleSpeed + " mph");

                        // A nonzero speed cancels the stopped timer and a zero speed starts it;
                        // starting does nothing when it is already running, so repeated zero
                        // readings do not restart the 5 minute countdown.
                        if (vehicleSpeed != 0) {
                            cancelStoppedDutyStatusTimer();
                        } else {
                            startStoppedDutyStatusTimer();
                        }

                        // Schedule next checks after interval
                        backgroundHandler.postDelayed(checkSpeedRunnable, INTERVAL_STOPPED_SPEED_CHECK);
                    } else {
                        // Any status other than "3" ends the loop, so a driver who changes status
                        // while stopped also ends the speed checks.
                        log_v("Ending vehicle speed checks, driver is no longer in DRIVING status");

                        // End recurring speed checks altogether
                        backgroundHandler.removeCallbacks(checkSpeedRunnable);
                    }
                } else { // BlueLink has been unpaired, so end vehicle speed checks altogether
                    backgroundHandler.removeCallbacks(checkSpeedRunnable);
                }
            }
        };


        // Register shut down receiver for graceful software unexpected shut down handling
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        // Both shutdown actions reach ShutDownReceiver, which takes the same path as
        // onTaskRemoved.
        filter.addAction(ACTION_SHUTDOWN_ALTERNATE);
        shutDownReceiver = new ShutDownReceiver();
        Utilities.registerReceiver(getApplicationContext(), shutDownReceiver, filter);
    }

    /**
     * Defines the view used by getRecordsForDriver: each document whose type is
     * "DailyEventSummary" emits its driverUsername as key and recordDate as value, so a query with
     * equal start and end keys lists one driver's records. The version string "2" has to change
     * whenever the map function changes, because Couchbase Lite rebuilds the index only when the
     * version differs.
     */
    private void initDatabaseViews() {
        recordsByDriverView = database.getView(RECORDS_BY_DRIVER);
        recordsByDriverView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                String documentType = (String) document.get("type");
                if (!Utilities.isNullOrEmpty(documentType) && documentType.equals("DailyEventSummary"))
                {
                    emitter.emit((String) document.get("driverUsername"), (String) document.get("recordDate"));

                }
            }

        }, "2");

        // Prefetch makes each row carry its document properties, which getRecordsForDriver reads
        // through getDocumentProperties.
        dailyRecordQuery = recordsByDriverView.createQuery();
        dailyRecordQuery.setPrefetch(true);
    }

    /**
     * Every non-null start intent deletes the database and reopens an empty one with the same
     * views, so stored records do not survive such a start; errors here are only printed. A null
     * intent, as the system sends when recreating a sticky service, keeps the database.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            // Start by deleting database
            try {
                Manager manager = new Manager(new AndroidContext(HosSession.this), Manager.DEFAULT_OPTIONS);
                database.delete();

                database = manager.getDatabase(HOS_DATABASE_NAME);
                initDatabaseViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Takes the intent's sequence id only while the counter is still 0, so a counter
            // already advanced is not reset; a missing extra gives 0.
            if (nextSequenceId == 0) {
                nextSequenceId = intent.getIntExtra(KEY_NEXT_SEQ_ID, 0);
            }
        }

        // Schedule updates for new daily summary objects, at the start of the next driver/co-driver or unidentified record
        scheduleDailySummaryObjectUpdates();

        isStarted = true;

        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // onStartCommand receives a null intent.
        return START_STICKY;
    }

    /**
     * After super.restoreState runs, rebuilds the live records for today from the database or as
     * new ones, re-registers ELD broadcasts when an ELD was saved, and opens the launcher
     * activity.
     */
    @Override
    public void restoreState(String stateJson)
    {
        super.restoreState(stateJson);

        // Restore records for date
        Date today = new Date();
        unidentifiedRecord = getDailySummary(today, unidentifiedDriver, true);

        if (driver != null) {
            driverRecord = getDailySummary(today, driver, true);
        }

        if (coDriver != null) {
            coDriverRecord = getDailySummary(today, coDriver, true);
        }

        // Re-register ELD broadcasts if eld was previously paired
        if (bluetoothEld != null) {
            onBluetoothEldAccepted();
        }

        // Relaunch the launcher activity
        startActivity(getLauncherIntent());
    }

    /**
     * True only with a driver record, a paired ELD and logging info; onTaskRemoved adds logout
     * events only in this case.
     */
    public boolean isInitialized() {
        return driverRecord != null && bluetoothEld != null && isLoggingInfoSet();
    }

    /**
     * Needs a truck and a non-empty shipping ID; trailer IDs are not required.
     */
    public boolean isLoggingInfoSet() {
        return truck != null && !Utilities.isNullOrEmpty(shippingID);
    }

    /**
     * Reads the carrier fields from the "session" object, adds the validated driver to drivers
     * unless an equal one is already there, and replaces loginDataList with the saved
     * combinations; the response is expected to contain "session", "driver" and "loginData".
     */
    public void onDriverValidated(JSONObject response) {
        // Get session data object first
        JSONObject sessionData = response.optJSONObject("session");

        carrierDOT = sessionData.optString("carrierDOT");
        carrierName = sessionData.optString("carrierName");
        shouldWarnStatusChangeViolation = sessionData.optBoolean("warnStatusChangeViolation", false);

        Gson gson = new Gson();

        // Get driver data
        driver = gson.fromJson(response.optJSONObject(KEY_DRIVER).toString(), Driver.class);
        if (!drivers.contains(driver)) {
            drivers.add(driver);
        }

        // The record is created fresh; events stored for this driver and date are not loaded into
        // it here.
        driverRecord = new DailyEventSummary(driver);

        // Get logging info saved in service
        TypeToken<List<LoggingInfoHolder>> loginDataListToken = new TypeToken<List<LoggingInfoHolder>>() {};
        loginDataList = gson.fromJson(response.optJSONArray("loginData").toString(), loginDataListToken.getType());

        // Start updates for new daily summary objects at the start of the new driver's next record
        scheduleDailySummaryObjectUpdates();
    }

    /**
     * Replaces truck, shipping document and trailer IDs together, with no event added to any
     * record.
     */
    public void setLoggingInfo(Truck truck, String shippingDocNum, String trailerIDs) {
        log_d("Setting HosSession logging info");

        this.truck = truck;
        this.shippingID = shippingDocNum;
        this.trailerIDs = trailerIDs;
    }

    /**
     * Removes every pending copy of updateDailySummaryRunnable before posting, so repeated calls
     * do not pile up runs. With a co-driver the same runnable is posted for both boundaries and
     * runs at each; the unidentified record is scheduled only when no driver record exists.
     */
    public void scheduleDailySummaryObjectUpdates() {
        log_d("Scheduling all daily event summary updates");

        backgroundHandler.removeCallbacks(updateDailySummaryRunnable);

        if (driverRecord != null) { // Prioritize schedule request from driver or co-driver
            scheduleDailySummaryUpdate(driverRecord.getRecordStartDate());
            if (coDriverRecord != null) { // Co-driver is optional, so only schedule if a co-driver is logged in
                scheduleDailySummaryUpdate(coDriverRecord.getRecordStartDate());
            }
        } else if (unidentifiedRecord != null) { // Only with no driver active (i.e. unidentified) do we care about the unidentified record
            scheduleDailySummaryUpdate(unidentifiedRecord.getRecordStartDate());
        }
    }

    /**
     * The delay is the next record's start minus now, plus 100 ms so the run lands just after the
     * boundary and calcRecordDate yields the new date. Example: a record starting at midnight,
     * scheduled at 22:30, gives 5,400,000 ms, posted as 5,400,100 ms.
     */
    private void scheduleDailySummaryUpdate(Date recordDate) {
        Date nextRecordDate = Utilities.getDateOffset(recordDate, 1); // Get date object associated with next record date
        long nextRecordTime = nextRecordDate.getTime();
        long currentTime = System.currentTimeMillis();
        long nextUpdateTime = nextRecordTime - currentTime;

        log_v("Daily summary update scheduled in " + (nextUpdateTime / (1000.0 * 60)) + " mins. Next Record Start: " + nextRecordDate);

        backgroundHandler.postDelayed(updateDailySummaryRunnable, nextUpdateTime + 100);
    }

    /**
     * Registers the receiver for vehicle state, data diagnostic and VIN broadcasts
     */
    public void onBluetoothEldAccepted()
    {
        // Start broadcast receiver for receiving VIN and vehicle change notifications
        IntentFilter intentFilter = new IntentFilter("ACTION_VEHICLE_STATE_CHANGED");
        // One receiver handles all three actions; stopBackgroundSyncing is where it is
        // unregistered.
        intentFilter.addAction(HosSession.ACTION_DATA_DIAGNOSTIC_EVENT);
        intentFilter.addAction("ACTION_VIN_READ");
        Utilities.registerReceiver(getApplicationContext(), hosSessionBroadcastReceiver, intentFilter);

        // An ELD accepted with no driver is reported to Crashlytics as a non-fatal exception as
        // well as logged.
        if (driver == null) {
            // Log locally and on firebase
            log_w("BlueLink accepted by Unidentified driver");
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("BlueLink accepted by Unidentified driver"));
        }
    }

    /**
     * The first background sync runs one replication interval after this call. Each syncELDRecords
     * call that starts a request removes and re-posts syncRunnable, so a manual sync pushes the
     * next background sync back a full interval.
     */
    public void startBackgroundSyncing() {
        if (!isBackgroundSyncing) {

            log_d("Starting background eld syncing");

            syncRunnable = new Runnable() {

                @Override
                public void run() {
                    log_d("Background sync eld run");
                    syncELDRecords((BaseWebService.ResponseHandler) null);
                }
            };

            isBackgroundSyncing = true;
            backgroundHandler.postDelayed(syncRunnable, Constants.REPLICATION_INTERVAL);
        }
    }

    /**
     * Also unregisters hosSessionBroadcastReceiver, registered by onBluetoothEldAccepted, so
     * vehicle state, diagnostic and VIN broadcasts stop reaching the service after this.
     */
    public void stopBackgroundSyncing() {
        if (isBackgroundSyncing) {
            log_d("Stopping background eld syncing");
            backgroundHandler.removeCallbacks(syncRunnable);
            getApplicationContext().unregisterReceiver(hosSessionBroadcastReceiver);
            isBackgroundSyncing = false;
        }
    }

    /**
     * The first refresh is posted at once and each run reposts itself every 60 seconds; the
     * isHosDataRefreshing flag keeps a second call from starting a parallel loop.
     */
    public void startRefreshingHosData() {

        if (!isHosDataRefreshing) {
            log_d("Starting background HOS data refresh job");

            refreshHOSDataRunnable = new Runnable() {
                @Override
                public void run() {
                    log_d("Background HOS data refresh run");

                    // Perform refresh job
                    try {
                        // Hour buckets are recalculated before the malfunction check and the
                        // toolbar broadcast, so both see current totals.
                        driverRecord.updateHourBuckets();

                        if (coDriverRecord != null) {
                            coDriverRecord.updateHourBuckets();
                        }


                        // Check for malfunctions
                        checkForMalfunctions();

                        // Broadcast data refresh event to update UI
                        broadcastUpdate(ACTION_REFRESH_HOS_TOOLBAR);

                        // Check for short haul exception and warn if required
                        String dutyStatus = getDriverDutyStatus();
                        // Warns only when a warning time is configured, status is "4" or "3" and
                        // the exception is still available. Remaining shift seconds round up to
                        // minutes: 61 s gives 2 minutes, so a 2 minute warning time triggers the
                        // broadcast.
                        if (driver.getShortHaulExceptionWarningTime() > 0 && (dutyStatus.equals("4") || dutyStatus.equals("3")) && driverRecord.getDutyCycle().canUseShortHaulException()) {
                            int remainingMinutes = (int)Math.ceil((double)driverRecord.getRemainingShiftSeconds() / 60);

                            if (remainingMinutes <= driver.getShortHaulExceptionWarningTime()) {
                                broadcastUpdate(ACTION_WARN_SHORT_HAUL_EXCEPTION);
                            }
                        }
                    } catch (Exception e) {
                        // An exception from any step above is logged and reported, and the
                        // reschedule below still runs, so one failed refresh does not end the
                        // loop.
                        log_w("Background HOS hours refresh failed: " + e.getMessage());

                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                    // Schedule next refresh job
                    backgroundHandler.postDelayed(refreshHOSDataRunnable, INTERVAL_HOS_DATA_REFRESH);
                }
            };

            isHosDataRefreshing = true;
            backgroundHandler.post(refreshHOSDataRunnable);
        }
    }

    /**
     * Clears the pending post and the flag; refreshHOSDataRunnable itself stays assigned.
     */
    public void stopRefreshingHosData() {
        if (isHosDataRefreshing) {
            log_d("Stopping background HOS data refresh");
            backgroundHandler.removeCallbacks(refreshHOSDataRunnable);
            isHosDataRefreshing = false;
        }
    }

    /**
     * The co-driver record is checked only together with a driver record; the unidentified record
     * is not checked here.
     */
    public void checkForMalfunctions()
    {
        // Check for all malfunctions applicable to ELD being used
        if (driverRecord != null) {
            driverRecord.checkForMalfunctions();

            if (coDriverRecord != null) {
                coDriverRecord.checkForMalfunctions();
            }
        }
    }

    /**
     * Builds a duty cycle from the unidentified record and its earlier days and records diagnostic
     * "3" if any shift has more than 1800 raw drive seconds, otherwise "4", both with event code
     * "5". The loop stops at the first shift over the limit, and only driver and co-driver records
     * receive the event.
     */
    public void checkForUnidentifiedDiagnostics() {
        // Determine if any unidentified driving shifts exceed 30 minute driving
        try
        {
            ArrayList<DailyEventSummary> unidentifiedDutyCycleSummaries = getDutyCycleSummaries(unidentifiedRecord);
            DutyCycle unidentifiedCycle = new DutyCycle(unidentifiedDutyCycleSummaries,unidentifiedRecord.getDutyCycleRuleString(), false);
            boolean logDiagnosticCode = false;

            for (DutyShift shift : unidentifiedCycle.getDutyShifts()) {
                long shiftDriveTime = shift.getTotalRawDriveSeconds();

                if (shiftDriveTime > UNIDENTIFIED_DRIVING_DIAGNOSTIC_LIMIT) {
                    log_w("Unidentified diagnostic detected. Shift Start: " + shift.getStartDate() + "\nShift End: " + shift.getEndDate() + "\nDrive Time: " + (shiftDriveTime / 60.0) + " m")
                    ;

                    logDiagnosticCode = true;
                    break;
                }
            }

            String diagnosticCode;

            if (logDiagnosticCode) {
                diagnosticCode = "3";
            } else {
                diagnosticCode = "4";
            }

            // Diagnostic is only logged on the driver and co-driver records
            if (driverRecord != null) {
                driverRecord.addDataDiagnosticEvent(diagnosticCode, "5");

                if (coDriverRecord != null) {
                    coDriverRecord.addDataDiagnosticEvent(diagnosticCode, "5");
                }
            }
        } catch (Exception e) {
            // Any failure only prints a stack trace, and no diagnostic is recorded for that run.
            e.printStackTrace();
        }
    }

    /**
     * TrueTime initialize makes a network time request, so this has to run off the main thread,
     * and any failure there lands in the catch and skips the check. The device clock counts as off
     * when it differs by more than 600,000 ms in either direction: 11 minutes ahead or behind
     * triggers, exactly 10 does not. Only the driver record receives the malfunction event.
     */
    public void checkForTimingMalfunction() {
        try {
            TrueTime.build().initialize();

            Date accurateTime = TrueTime.now();
            Date deviceTime = new Date();
            long timeDifference = Math.abs(accurateTime.getTime() - deviceTime.getTime());

            if (timeDifference > TIMING_COMPLIANCE_MALFUNCTION_MAX_DIFFERENCE) { // Check timing compliance
                log_w("Timing malfunction detected, time difference: " + (timeDifference / (1000.0 * 60)) + " mins");

                // The accurate time is formatted in the driver's zone and the device time in the
                // device default zone, for the log output only.
                SimpleDateFormat accurateFormatter = Utilities.getSimpleDateFormatter("MM/dd/yyyy hh:mm:ss a z", driver.getTimeZone());
                SimpleDateFormat deviceFormatter = Utilities.getSimpleDateFormatter("MM/dd/yyyy hh:mm:ss a z", TimeZone.getDefault());

                log_w("Accurate Time: " + accurateFormatter.format(accurateTime) + " \nDevice Time: " + deviceFormatter.format(deviceTime));

                // Log exception for immediate attention
                FirebaseCrashlytics.getInstance().recordException(new Exception("HOS Timing Malfunction"));

                if (driverRecord != null) {
                    driverRecord.addMalfunctionEvent("1", "T");
                }
            }

        } catch (Exception e) {
            log_w("Unable to check timing compliance");
            e.printStackTrace();
        }
    }

    /**
     * Assigned in onCreate and posted by handleVehicleStateChange; it reposts itself until the
     * vehicle moves, status leaves "3" or BlueLinkCommService is gone.
     */
    private transient Runnable checkSpeedRunnable;



    /**
     * Each action is unpacked from the intent extras and handed to a handler; the vehicle state
     * and diagnostic handlers are synchronized, so events from here are applied one at a time.
     */
    transient BroadcastReceiver hosSessionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();

            switch (intent.getAction()) {
                case "ACTION_VEHICLE_STATE_CHANGED": {
                    // Bundle.getInt gives 0 when an extra is missing.
                    int newVehicleState = extras.getInt("NEW_VEHICLE_STATE");
                    int oldVehicleState = extras.getInt("OLD_VEHICLE_STATE");
                    handleVehicleStateChange(newVehicleState, oldVehicleState);
                    break;
                }
                case ACTION_DATA_DIAGNOSTIC_EVENT: {
                    String date = extras.getString(KEY_DATE);
                    String time = extras.getString(KEY_TIME);
                    String recordDate = extras.getString(KEY_RECORD_DATE);
                    // Diagnostic code and username default to empty strings; an empty username
                    // makes handleDataDiagnosticBroadcast drop the event.
                    String diagnosticCode = extras.getString(KEY_DIAGNOSTIC_CODE, "");
                    String username = extras.getString(KEY_USERNAME, "");
                    String eventCode = extras.getString(KEY_EVENT_CODE);

                    handleDataDiagnosticBroadcast(date, time, recordDate, diagnosticCode, username, eventCode);
                    break;
                }
                case "ACTION_VIN_READ": {
                    // A VIN is applied only once a truck and shipping ID are set; earlier reads
                    // are dropped here, though setBluetoothEld can copy the VIN later.
                    if (isLoggingInfoSet()) {
                        String vin = extras.getString("broadcastExtraData", "");
                        onVinRead(vin);
                    }
                    break;
                }
                default: {
                    log_v("Got broadcast for action: " + intent.getAction());
                    break;
                }
            }
        }
    };

    /**
     * Overwrites the truck VIN only when it differs, so repeated reads of the same VIN change
     * nothing and log nothing.
     */
    private void onVinRead(String newVin) {
        if (truck != null && !newVin.equals(truck.getTruckVin())) {
            log_d("Updating truck logging info VIN with new value: " + newVin);
            truck.setTruckVin(newVin);
        }
    }

    /**
     * Ignores a repeat of the same state. A power event is recorded when the new state is 0, or
     * when it is 1 or higher and the old one was 0 or lower: 0 to 1 and 2 to 0 record one, 3 to 2
     * does not. The event goes to the driver and co-driver records, or to the unidentified record
     * when no driver record exists.
     */
    private synchronized void handleVehicleStateChange(final int newVehicleState, final int oldVehicleState) {

        if (newVehicleState != oldVehicleState) {
            if (newVehicleState == 0 ||
                    (newVehicleState >= 1 && oldVehicleState <= 0)) {


                if (driverRecord != null) {
                    driverRecord.addEnginePowerEvent(newVehicleState, oldVehicleState);

                    if (coDriverRecord != null) {
                        coDriverRecord.addEnginePowerEvent(newVehicleState, oldVehicleState);
                    }
                } else if (unidentifiedRecord != null) {
                    unidentifiedRecord.addEnginePowerEvent(newVehicleState, oldVehicleState);
                }

                // Stop intermediate logging when the engine turns on or off
                if (newVehicleState == 1 || newVehicleState == 0) {
                    stopLoggingIntermediateEvents();
                }
            }

            // State 2 cancels any stopped timer, sets status "3" unless a special status other
            // than "0" is active, and starts intermediate logging; state 3 while in status "3"
            // starts the prompt timer and the 30 second speed checks.
            if (newVehicleState == 2) {
                cancelStoppedDutyStatusTimer();

                // Switch to driving status when the vehicle starts moving, unless a special driving status is active
                if (getDriverSpecialStatus().equals("0")) {
                    setDriverDutyStatus("3");
                }

                startLoggingIntermediateEvents();
            } else if (newVehicleState == 3 && getDriverDutyStatus().equals("3")){
                startStoppedDutyStatusTimer(); // Start timer for prompting driver to change duty status

                log_d("Starting stopped vehicle speed checks every 30 seconds");
                backgroundHandler.postDelayed(checkSpeedRunnable, INTERVAL_STOPPED_SPEED_CHECK); // Start above threshold speed check
            }
        }
    }

    /**
     * Events with an empty username are dropped. Diagnostic "2" with event "4" is added to both
     * live records with the broadcast date and time; every other pair goes to the record found by
     * recordDate and username among the live records and then the database, with no record
     * created. For example, checkSpeedRunnable's diagnostic "2" with event "3" takes the lookup
     * path.
     */
    private synchronized void handleDataDiagnosticBroadcast(String date, String time, String recordDate, String diagnosticCode, String driverUsername, String eventCode) {
        if (driverUsername.equals("")) {
            log_v("Ignoring data diagnostic for unidentified driver");
            return;
        }

        if (diagnosticCode.equals("2") && eventCode.equals("4")) {
            // Update both current records
            if (driverRecord != null) {
                driverRecord.addDataDiagnosticEvent(date, time, eventCode, diagnosticCode);
            }

            if (coDriverRecord != null) {
                coDriverRecord.addDataDiagnosticEvent(date, time, eventCode, diagnosticCode);
            }
        } else {
            DailyEventSummary diagnosticRecord = getDailySummary(recordDate, driverUsername);

            if (diagnosticRecord != null) {
                diagnosticRecord.addDataDiagnosticEvent(date, time, eventCode, diagnosticCode);
            } else {
                log_w("Invalid data diagnostic broadcast. No matching record found.");
            }
        }
    }

    /**
     * Uses origin "1" and targets the logged-in driver, or the unidentified driver when none is
     * logged in.
     */
    public void setDriverDutyStatus(String newStatus) {
        setDutyStatus(driver != null ? driver : unidentifiedDriver, newStatus, "1");
    }

    public void setDriverDutyStatus(String newStatus, String origin) {
        setDutyStatus(driver != null ? driver : unidentifiedDriver, newStatus, origin);
    }

    /**
     * Routes the change to the matching driver's record. For the main driver only a recorded event
     * cancels the stopped timer, starts or stops intermediate logging and queues the
     * recalculation; for the co-driver the recalculation and broadcast are queued even without an
     * event; for the unidentified driver intermediate logging follows the status but nothing is
     * queued. A driver matching none of the three changes nothing.
     */
    public void setDutyStatus(Driver driver, final String newStatus, String origin) {
        ELDEvent dutyStatusChangeEvent = null;
        if (driver.equals(this.driver)) {
            // Add duty status change to record, and schedule record recalculations
            dutyStatusChangeEvent = driverRecord.addDutyStatusChangeEvent(newStatus, origin, null);

            if (dutyStatusChangeEvent != null) {
                cancelStoppedDutyStatusTimer();

                if (newStatus.equals("3")) {
                    startLoggingIntermediateEvents();
                } else {
                    stopLoggingIntermediateEvents();
                }

                // The recalculation is queued on backgroundHandler and the broadcast follows it in
                // the same run, so listeners read updated hours.
                backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        driverRecord.updateHourBuckets();

                        // Broadcast event to notify driver hour updates have been performed
                        broadcastUpdate(ACTION_DRIVER_DUTY_STATUS_CHANGED, newStatus);
                    }
                });
            }
        } else if (driver.equals(coDriver)) {
            dutyStatusChangeEvent = coDriverRecord.addDutyStatusChangeEvent(newStatus, origin, null);

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    coDriverRecord.updateHourBuckets();

                    // Broadcast event to notify driver hour updates have been performed
                    broadcastUpdate(ACTION_DRIVER_DUTY_STATUS_CHANGED, newStatus);
                }
            });
        } else if (driver.equals(unidentifiedDriver)) {
            dutyStatusChangeEvent = unidentifiedRecord.addDutyStatusChangeEvent(newStatus, origin, null);


            if (dutyStatusChangeEvent != null) {
                if (newStatus.equals("3")) {
                    startLoggingIntermediateEvents();
                } else {
                    stopLoggingIntermediateEvents();
                }
            }
        }

        if (dutyStatusChangeEvent != null) {
            log_d("Driver " + driver.getUserName() + " duty status changed to: " + ELDEvent.dutyStatusToString(newStatus));
        }
    }

    /**
     * Uses the driver record for the main driver and the co-driver record for anyone else, then
     * throws with a localized message when the driver is null, the record is missing or the duty
     * cycle no longer allows the exception. On success the exemption event is added at once and
     * the recalculation and toolbar refresh are queued.
     */
    public void setShortHaulException(Driver driver, Context context) throws IllegalArgumentException, RuntimeException, UnsupportedOperationException {
        String initialMessage = context.getString(R.string.error_msg_short_haul_exception_failed);

        // Ensure non-null driver is supplied
        if (driver == null) {
            throw new IllegalArgumentException(initialMessage + context.getString(R.string.error_msg_short_haul_exception_failed_null_driver));
        }

        // Obtain current record
        DailyEventSummary record = driver.equals(this.driver) ? driverRecord : coDriverRecord;

        // Ensure record is not null
        if (record == null) {
            throw new RuntimeException(initialMessage + context.getString(R.string.error_msg_short_haul_exception_failed_no_record, driver.getUserName()));
        }

        if (!record.getDutyCycle().canUseShortHaulException()) {
            throw new UnsupportedOperationException(initialMessage + context.getString(R.string.error_msg_short_haul_exception_failed_already_used));
        }

        record.addShortHaulExemptionEvent(null);

        // Update record and broadcast update to allow UI to update
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                record.updateHourBuckets();
                broadcastUpdate(ACTION_REFRESH_HOS_TOOLBAR);
            }
        });
    }

    /**
     * Returns without effect for a null driver or a missing record. Marks the latest event of type
     * "0" with status 2 and sync state -1, the state onFail gives events that failed to send, then
     * queues a database write ahead of the recalculation so the stored record and the hour totals
     * both reflect the change.
     */
    public void removeShortHaulException(Driver driver) {
        // Ensure non-null driver is supplied
        if (driver == null) {
            return;
        }

        // Obtain current record
        DailyEventSummary record = driver.equals(this.driver) ? driverRecord : coDriverRecord;

        // Ensure record is not null
        if (record == null) {
            return;
        }

        ELDEvent latestExemptionEvent = record.findLatestEventOfType("0"); // Get latest short haul exemption event
        if (latestExemptionEvent != null) {
            latestExemptionEvent.setStatus(2); // Need to change status now to ensure re-calculated buckets are correct
            latestExemptionEvent.setSyncState(-1);
        }

        // Update record and broadcast update to allow UI to update
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                writeRecordToDB(record);

                record.updateHourBuckets();
                broadcastUpdate(ACTION_REFRESH_HOS_TOOLBAR);
            }
        });
    }

    /**
     * Searches from the restart date, or from the cycle start when there is none, and returns true
     * if any summary whose latest event is on or after that date holds an event of type "0". A
     * summary whose latest event is one second before the start is skipped even if it holds such
     * an event.
     */
    public boolean checkShortHaulExceptionUsed(DailyEventSummary record) {
        DutyCycle dutyCycle = record.getDutyCycle();
        Date searchStartDate = dutyCycle.getRestartDate() == null ? dutyCycle.getCycleStartDate() : dutyCycle.getRestartDate();
        ArrayList<DailyEventSummary> summaries = dutyCycle.getDailyEventSummaries();
        for (DailyEventSummary summary : summaries) {
            ELDEvent latestEvent = summary.getLatestEvent();
            if (latestEvent != null && !latestEvent.getJavaDate().before(searchStartDate) && summary.findLatestEventOfType("0") != null) {
                return true;
            }
        }

        return false;
    }

    public String getDriverDutyStatus() {
        return getDutyStatus(driver != null ? driver : unidentifiedDriver);
    }

    /**
     * A driver matching none of the three gets "1" with a warning rather than an exception.
     */
    public String getDutyStatus(Driver driver)
    {
        if (driver.equals(this.driver)) {
            return driverRecord.getCurrentDutyStatus();
        } else if (driver.equals(coDriver)) {
            return coDriverRecord.getCurrentDutyStatus();
        } else if (driver.equals(unidentifiedDriver)){
            return unidentifiedRecord.getCurrentDutyStatus();
        } else {
            log_w("Could not get " + driver.getUserName() + " duty status. No record found");
            return "1";
        }
    }

    /**
     * Sets the special status change (e.g. personal conveyance) for the supplied driver object
     * @param driver The driver object whose special status change is to be changed
     * @param newStatus The special status constant to set to the supplied driver
     */
    public void setSpecialStatus(Driver driver, String newStatus, String origin)
    {
        setSpecialStatus(driver, newStatus, origin, "");
    }

    /**
     * Mirrors setDutyStatus: the main driver's change cancels the stopped timer and queues a
     * recalculation only when the record accepts it, the co-driver's recalculation is queued
     * regardless, and the unidentified record gets the change with no follow-up. Intermediate
     * logging is not touched here.
     */
    public void setSpecialStatus(Driver driver, final String newStatus, String origin, String comment)
    {
        boolean specialStatusChangeSuccessful = false;

        if (driver.equals(this.driver)) {
            // Add special status change to record, and schedule record recalculations
            specialStatusChangeSuccessful = driverRecord.addSpecialStatusChangeEvent(newStatus, null, origin, comment);

            if (specialStatusChangeSuccessful) {
                cancelStoppedDutyStatusTimer();

                backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        driverRecord.updateHourBuckets();

                        // Broadcast event to notify driver hour updates have been performed
                        broadcastUpdate(ACTION_DRIVER_DUTY_STATUS_CHANGED, newStatus);
                    }
                });
            }
        } else if (driver.equals(coDriver)) {
            specialStatusChangeSuccessful = coDriverRecord.addSpecialStatusChangeEvent(newStatus, null, origin, comment);

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    coDriverRecord.updateHourBuckets();

                    // Broadcast event to notify driver hour updates have been performed
                    broadcastUpdate(ACTION_DRIVER_DUTY_STATUS_CHANGED, newStatus);
                }
            });
        } else if (driver.equals(unidentifiedDriver)){
            specialStatusChangeSuccessful = unidentifiedRecord.addSpecialStatusChangeEvent(newStatus, null, origin, comment);
        }

        if (specialStatusChangeSuccessful) {
            log_d("Driver " + driver.getUserName() + " special driving status changed to: " + ELDEvent.dutyStatusToString(newStatus));
        }
    }

    public String getDriverSpecialStatus() {
        Driver currentDriver = driver != null ? driver : unidentifiedDriver;
        return getSpecialStatus(currentDriver);
    }

    /**
     * Returns this driver's current special status change
     * @return The special status change constant representing this driver's current special driving status state
     */
    public String getSpecialStatus(Driver driver)
    {
        if (driver.equals(this.driver)) {
            return driverRecord.getCurrentSpecialStatus();
        } else if (driver.equals(coDriver)) {
            return coDriverRecord.getCurrentSpecialStatus();
        } else if (driver.equals(unidentifiedDriver)){
            return unidentifiedRecord.getCurrentSpecialStatus();
        } else {
            // Unknown drivers get "0", the same value handleVehicleStateChange requires before
            // switching to status "3".
            log_w("Could not get " + driver.getUserName() + " special driving status. No record found");
            return "0";
        }
    }

    /**
     * The runnable field doubles as the running flag, so a second start is ignored. The target
     * record is picked at each run, driver record first and unidentified otherwise, so hourly
     * events follow a login that happens mid-drive.
     */
    public void startLoggingIntermediateEvents() {
        if (intermediateLoggingEventRunnable == null) {
            log_d("Starting intermediate logging event every 60 minutes");

            intermediateLoggingEventRunnable = new Runnable() {
                @Override
                public void run() {
                    log_d("Intermediate logging event run");

                    DailyEventSummary record = driverRecord != null ? driverRecord : unidentifiedRecord;

                    if (record != null) {
                        record.addIntermediateLoggingEvent();
                    }

                    backgroundHandler.postDelayed(intermediateLoggingEventRunnable, INTERVAL_INTERMEDIATE_LOGGING);
                }
            };

            backgroundHandler.postDelayed(intermediateLoggingEventRunnable, INTERVAL_INTERMEDIATE_LOGGING);
        }
    }

    /**
     * Nulling the field lets the next start create a new loop.
     */
    public void stopLoggingIntermediateEvents() {
        // End current intermediate logging event if needed
        if (intermediateLoggingEventRunnable != null) {
            log_d("Stopping intermediate event logging");
            backgroundHandler.removeCallbacks(intermediateLoggingEventRunnable);
            intermediateLoggingEventRunnable = null;
        }
    }

    /**
     * Starts the timer used to notify the driver that it's appropriate time to change duty status when a vehicle is stopped
     */
    public void startStoppedDutyStatusTimer() {
        // Two stages share the field: after 5 minutes the prompt stage posts a notification if
        // logging info is set, then replaces the field with the automatic stage, which 1 minute
        // later sets status "4" and shows a toast. Because the field always holds the pending
        // stage, cancelStoppedDutyStatusTimer removes whichever is waiting, and the automatic
        // change itself goes through setDutyStatus, which cancels and clears the timer once the
        // event is recorded.
        if (stoppedDutyStatusChangeRunnable == null) {
            log_d("Starting timer to prompt to change duty status after " + ((float)STOPPED_PROMPT_CHANGE_DUTY_STATUS_TIME / (1000 * 60)) + " minutes");

            stoppedDutyStatusChangeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isLoggingInfoSet()) {
                        // Create and init intent to start activity
                        Intent intent = new Intent(HosSession.this, HOSChangeDutyStatusActivity.class);
                        // FLAG_IMMUTABLE exists from API 23, so older versions pass 0; the current
                        // time as request code gives each prompt its own PendingIntent.
                        int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE;
                        PendingIntent pendingIntent = PendingIntent.getActivity(HosSession.this, (int) System.currentTimeMillis(), intent, flags);

                        // Create notification and post to notification manager
                        NotificationCompat.Builder builder = createHosNotification(R.drawable.ic_notify_driver_app, R.string.notify_title_prompt_change_duty_status, R.string.notify_content_prompt_change_duty_status)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);

                        log_d("Prompting driver to change duty status");
                        notifyManager.notify(NOTIFY_ID_PROMPT_CHANGE_DUTY_STATUS, builder.build());
                    }

                    // Schedule runnable to auto-change duty status after the timeout (assuming user did not respond to prompt notification)
                    log_d("Starting timer to auto-change duty status after " + ((float)STOPPED_AUTO_CHANGE_DUTY_STATUS_TIMEOUT / (1000 * 60)) + " minute");
                    stoppedDutyStatusChangeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            log_d("Automatically changing duty status");

                            setDriverDutyStatus("4");
                            broadcastUpdate("ACTION_SHOW_TOAST", "Duty status auto changed to " + ELDEvent.dutyStatusToString("4"));
                        }
                    };

                    backgroundHandler.postDelayed(stoppedDutyStatusChangeRunnable, STOPPED_AUTO_CHANGE_DUTY_STATUS_TIMEOUT);
                }
            };

            backgroundHandler.postDelayed(stoppedDutyStatusChangeRunnable, STOPPED_PROMPT_CHANGE_DUTY_STATUS_TIME);
        }
    }

    /**
     * Cancels the timer used to notify the driver that it's appropriate time to change duty status when a vehicle is stopped
     */
    public void cancelStoppedDutyStatusTimer() {
        // Removes the pending stage and its notification; does nothing when the timer is not
        // running.
        if (stoppedDutyStatusChangeRunnable != null) {
            log_d("Cancelling stopped duty status auto-change timer");
            backgroundHandler.removeCallbacks(stoppedDutyStatusChangeRunnable);
            notifyManager.cancel(NOTIFY_ID_PROMPT_CHANGE_DUTY_STATUS);
            stoppedDutyStatusChangeRunnable = null; // Discard runnable since it's used as indicator that timer has been started
        }
    }

    /**
     * Requests the last eight days through today, as set by HISTORY_RETRIEVAL_OFFSET.
     */
    public void syncELDRecordsHistory(final BaseWebService.ResponseHandler responseHandler) {
        Date today = new Date();

        syncELDRecords(Utilities.getDateOffset(today, HISTORY_RETRIEVAL_OFFSET), today, responseHandler);
    }

    /**
     * Sends empty start and end dates; the background sync uses this form.
     */
    public void syncELDRecords(final BaseWebService.ResponseHandler responseHandler) {
        syncELDRecords("", "", responseHandler);
    }

    public void syncELDRecords(Date startDate, final BaseWebService.ResponseHandler responseHandler) {
        syncELDRecords(startDate, new Date(), responseHandler);
    }

    public void syncELDRecords(Date startDate, Date endDate, final BaseWebService.ResponseHandler responseHandler) {
        syncELDRecords(DailyEventSummary.calcRecordDate(startDate, startTime, timeZone), DailyEventSummary.calcRecordDate(endDate, startTime, timeZone), responseHandler); // Record date uses passed in date and does not reference current record or driver object
    }

    /**
     * Only one request runs at a time: a call during a sync stores its dates and handler,
     * replacing any earlier queued call, and completeSyncEldRecords replays it. A call that starts
     * also pushes the background timer back a full interval. The request carries engine data,
     * truck, shipping and co-driver details, the date range, the unsynced events, pending requests
     * and current hour status.
     */
    public synchronized void syncELDRecords(String startDate, String endDate, final BaseWebService.ResponseHandler responseHandler) {
        if (!syncInProgress) {
            if (isBackgroundSyncing) { // A sync is being done now, so schedule next background sync after regular replication interval
                log_v("Resetting background sync timer to " + Constants.REPLICATION_INTERVAL / 1000 + " seconds");
                backgroundHandler.removeCallbacks(syncRunnable);
                backgroundHandler.postDelayed(syncRunnable, Constants.REPLICATION_INTERVAL);
            }

            try
            {
                // Create basic web request json
                JSONObject data = BaseWebService.createHOSJsonObject("syncELDRecords");
                String username = driver != null ? driver.getUserName() : "";
                data.put("userName",username);

                // Add fetch criteria
                JSONObject fetchCriteria = new JSONObject();

                // Init defaults
                long lastOdometerMileage = -1;
                // Defaults of -1 and an empty firmware version are sent when BlueLinkCommService
                // is not running.
                double lastEngineHours = -1;
                String firmwareVersion = "";

                // Get BlueLink status (if possible)
                if (BlueLinkCommService.INSTANCE != null) {
                    lastOdometerMileage = BlueLinkCommService.INSTANCE.getOdometerMileage();
                    lastEngineHours = BlueLinkCommService.INSTANCE.getEngineHours();
                    firmwareVersion = BlueLinkCommService.INSTANCE.getFirmwareVersion();
                }

                String truckVin = "";
                String truckId = "";
                if (truck != null) {
                    truckVin = truck.getTruckVin();
                    truckId = truck.getTruckId();
                }

                // Determine co-driver name
                String coDriverName = "";
                if (coDriver != null) {
                    coDriverName = coDriver.getUserName();
                }

                // Get current HOS data
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_VEHICLE_VIN, truckVin);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_TRUCK_ID, truckId);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_MILES, lastOdometerMileage);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_HOURS, lastEngineHours);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_SHIPPING_ID, shippingID);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_ORIGINATING_ELD, DriverApp.INSTANCE.getDriverDeviceId());

                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_CODRIVER, coDriverName);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_START_DATE, startDate);
                fetchCriteria.put(KEY_SYNC_ELD_RECORDS_END_DATE, endDate);
                data.put(KEY_SYNC_ELD_RECORDS_FETCH_CRITERIA, fetchCriteria);
                data.put(KEY_SYNC_ELD_RECORDS_BLUELINK_FIRMWARE_VERSION, firmwareVersion);

                // Add records array
                List<ELDEvent> unsyncedEvents = new ArrayList<>();
                List<JSONObject> unsyncedEventsJSON = new ArrayList<>();
                JSONArray unsyncedEventsArray = new JSONArray();
                List<DailyEventSummary> recordsToSync = new ArrayList<>();

                // Each live record contributes its own unsynced events and those of every stored
                // record with the same username; recordsToSync keeps the record objects the events
                // came from so the response can be merged into them.
                if (unidentifiedRecord != null) {
                    unsyncedEventsJSON.addAll(getUnsyncedData(unidentifiedRecord, unsyncedEvents, recordsToSync));
                }

                if (driverRecord != null) {
                    unsyncedEventsJSON.addAll(getUnsyncedData(driverRecord, unsyncedEvents, recordsToSync));
                }

                if (coDriverRecord != null) {
                    unsyncedEventsJSON.addAll(getUnsyncedData(coDriverRecord, unsyncedEvents, recordsToSync));
                }

                // Events are set to sync state 0 before sending; onFail sets them to -1 if the
                // request fails.
                for (ELDEvent event : unsyncedEvents) {
                    event.setSyncState(0);
                }

                for (JSONObject eventJSON : unsyncedEventsJSON) {
                    unsyncedEventsArray.put(eventJSON);
                }

                // Add unsynced events
                data.put(KEY_SYNC_ELD_RECORDS_EVENTS, unsyncedEventsArray);

                // Add requests with a pending resolved status or failed sync
                JSONArray requestsArray = new JSONArray();
                for (int i = 0; i < requests.size(); i++) {
                    Request request = requests.get(i);
                    if (request.getStatus() == 4 || request.getSyncState() == -1) {
                        requestsArray.put(request.toJSON());
                    }
                }

                data.put(KEY_SYNC_ELD_RECORDS_REQUESTS, requestsArray);

                // Add hours status
                JSONArray hoursStatus = new JSONArray();
                if (driverRecord != null) {
                    hoursStatus.put(driverRecord.getHoursStatus().toJSONObject());
                }

                if (coDriverRecord != null) {
                    hoursStatus.put(coDriverRecord.getHoursStatus().toJSONObject());
                }

                data.put(KEY_SYNC_ELD_RECORDS_DRIVER_STATUS, hoursStatus);

                // Send request
                syncInProgress = true;
                // syncInProgress is set just before sending, so an exception while building the
                // request reaches the catch with nothing in flight, and every response path ends
                // in completeSyncEldRecords.
                BaseWebService.sendRequest(data, 135000, new BaseWebService.ResponseHandler()
                {
                    @Override
                    public void onPassResponse(LiveConnectResponse response)
                    {
                        JSONObject data = response.getResponseData();

                        // A pass response without data skips the merge but still notifies the
                        // caller and completes.
                        if (data != null)
                        {
                            JSONArray recordsArray = data.optJSONArray(KEY_SYNC_ELD_RECORDS_RECORDS);

                            // Create gson for parsing purposes
                            Gson gson = new Gson();

                            // Retrieve remote data from response and update locally (including deletions)
                            for (int i = 0; i < recordsArray.length(); i++) {
                                DailyEventSummary remoteRecord = null;
                                try {
                                    // A record that fails to parse is logged with its JSON and
                                    // skipped; the rest of the array is still processed.
                                    remoteRecord = gson.fromJson(recordsArray.optJSONObject(i).toString(), DailyEventSummary.class);
                                } catch (Exception e) { // Json parse exceptions in the gson library use Exception instead of JSONException
                                    log_w("Parsing record " + i + " from syncELD response JSON failed: " + e.getMessage() + "\n\nJSON: " + recordsArray.optJSONObject(i).toString());
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                                if (remoteRecord != null) {
                                    // Check if synced record is one of the current live records. If so, synced data should be nested inside of current live records. If not, get from local database
                                    DailyEventSummary updateRecord;
                                    // Each returned record is merged into the object that already
                                    // holds it, checked in order: live driver, co-driver and
                                    // unidentified records, the stored copies collected for this
                                    // sync, then the database. A record found nowhere is marked
                                    // fully synced as received; either way the result is written
                                    // to the database.
                                    if (remoteRecord.equals(driverRecord)) {
                                        updateRecord = driverRecord;
                                    } else if (remoteRecord.equals(coDriverRecord)) {
                                        updateRecord = coDriverRecord;
                                    } else if (remoteRecord.equals(unidentifiedRecord)) {
                                        updateRecord = unidentifiedRecord;
                                    } else if (recordsToSync.contains(remoteRecord)){
                                        updateRecord = recordsToSync.get(recordsToSync.indexOf(remoteRecord));
                                    } else {
                                        updateRecord = INSTANCE.getRecordFromDB(remoteRecord.getKey());
                                    }

                                    if (updateRecord != null) {
                                        // Update record with any remote data
                                        updateRecord.processSyncResponse(remoteRecord);
                                        remoteRecord = updateRecord;
                                    } else {
                                        remoteRecord.markAllAsSynced();
                                    }

                                    // Save updated remote record to local database
                                    writeRecordToDB(remoteRecord);
                                }
                            }

                            // Build lists from retrieved data models
                            JSONArray syncedRequests = data.optJSONArray(KEY_SYNC_ELD_RECORDS_REQUESTS);
                            TypeToken<List<Request>> requestListToken = new TypeToken<List<Request>>() {};
                            try {
                                // The server's request list replaces the local one entirely.
                                requests = gson.fromJson(syncedRequests.toString(), requestListToken.getType());
                            } catch (Exception e) {
                                log_w("Parsing requests from syncELD response JSON failed: " + e.getMessage() + "\n\nJSON: " + syncedRequests.toString());
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);

                                // Initialize to empty list
                                requests = new ArrayList<>();
                            }

                            JSONArray driversArray = data.optJSONArray(KEY_SYNC_ELD_RECORDS_DRIVERS);
                            for (int i = 0; i < driversArray.length(); i++) {
                                Driver retrievedDriver = gson.fromJson(driversArray.optJSONObject(i).toString(), Driver.class);

                                // Drivers and conflicts are only ever added here, and entries
                                // already contained are skipped.
                                if (!drivers.contains(retrievedDriver)) {
                                    getDrivers().add(retrievedDriver);
                                }
                            }

                            JSONArray conflictsArray = data.optJSONArray(KEY_SYNC_ELD_RECORDS_CONFLICTS);
                            for (int i = 0; i < conflictsArray.length(); i++) {
                                Conflict retrievedConflict = gson.fromJson(conflictsArray.optJSONObject(i).toString(), Conflict.class);

                                if (!conflicts.contains(retrievedConflict)) {
                                    conflicts.add(retrievedConflict);
                                }
                            }
                        }

                        // The caller's handler runs before completeSyncEldRecords, so a queued
                        // sync starts only after the caller has seen this response.
                        if (responseHandler != null) {
                            responseHandler.onPassResponse(response);
                        }

                        completeSyncEldRecords();
                    }

                    @Override
                    public void onFailResponse(LiveConnectResponse response)
                    {
                        if (responseHandler != null) {
                            responseHandler.onFailResponse(response);
                        }

                        onFail();
                    }

                    @Override
                    public void onConflictResponse(LiveConnectResponse response)
                    {
                        if (responseHandler != null) {
                            responseHandler.onConflictResponse(response);
                        }

                        onFail();
                    }

                    @Override
                    public void onNetworkFail() {
                        if (responseHandler != null) {
                            responseHandler.onNetworkFail();
                        }

                        onFail();
                    }

                    // Shared by all failure paths: events sent in this request are marked -1 and
                    // the queue is drained.
                    private void onFail() {
                        // Mark all unsent events as failed to sync
                        for (ELDEvent event : unsyncedEvents) {
                            event.setSyncState(-1);
                        }

                        completeSyncEldRecords();
                    }



                });
            }
            catch (Exception e) {
                // A failure while building or sending the request is reported to the caller as a
                // network failure.
                e.printStackTrace();

                if (responseHandler != null) {
                    responseHandler.onNetworkFail();
                }

                completeSyncEldRecords();
            }
        } else { // If a sync is active, queue request for later
            // If calls A and B both arrive during a sync, only B is kept: its dates and handler
            // overwrite A's, and A's handler is never called.
            syncQueued = true;
            queuedSyncResponseHandler = responseHandler;
            queuedSyncStartDate = startDate;
            queuedSyncEndDate = endDate;
            log_i("SyncELDRecords request queued:\n\nstartDate: " + startDate + "\nendDate: " + endDate);
        }
    }

    /**
     * Collects the unsynced events of the given live record and then of each stored record with
     * the same username, skipping the stored copy equal to the live record so its events are not
     * taken twice.
     */
    private List<JSONObject> getUnsyncedData(DailyEventSummary unsyncedDataRecord, List<ELDEvent> unsyncedEvents, List<DailyEventSummary> recordsSynced) {
        List<JSONObject> unsyncedData = new ArrayList<>();

        unsyncedData.addAll(addUnsyncedData(unsyncedDataRecord, unsyncedEvents, recordsSynced));

        List<DailyEventSummary> driverRecords = getRecordsForDriver(unsyncedDataRecord.getDriverUsername());

        // Add all events from any other records belonging to this driver
        for (DailyEventSummary record : driverRecords) {
            if (!record.equals(unsyncedDataRecord)) {
                unsyncedData.addAll(addUnsyncedData(record, unsyncedEvents, recordsSynced));
            }
        }

        return unsyncedData;
    }

    /**
     * Tags each event's JSON with the record date and username; a record with unsynced events is
     * added to recordsSynced and its events to unsyncedEvents, while a record with none adds
     * nothing.
     */
    private List<JSONObject> addUnsyncedData(DailyEventSummary unsyncedDataRecord, List<ELDEvent> unsyncedEvents, List<DailyEventSummary> recordsSynced) {
        if (unsyncedDataRecord == null) {
            log_w("Trying to add unsynced data from null record");
            return new ArrayList<>();
        }

        List<JSONObject> unsyncedData = new ArrayList<>();

        List<ELDEvent> unsyncedEventsList = unsyncedDataRecord.getUnsyncedEvents();
        for (ELDEvent event : unsyncedEventsList) {
            try {
                JSONObject eventObject = event.toJSON();
                eventObject.put(KEY_RECORD_DATE, unsyncedDataRecord.getRecordDate());
                eventObject.put("driverUsername", unsyncedDataRecord.getDriverUsername());
                unsyncedData.add(eventObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (unsyncedEventsList.size() > 0) {
            unsyncedEvents.addAll(unsyncedEventsList);
            recordsSynced.add(unsyncedDataRecord);
        }

        return unsyncedData;
    }

    /**
     * Clears the queued fields before replaying, so the replayed call can queue a newer request
     * itself; syncInProgress is false first, so the replay starts at once.
     */
    private void completeSyncEldRecords() {
        syncInProgress = false;

        // Start next sync if one is queued
        if (syncQueued) {
            String startDate = queuedSyncStartDate;
            String endDate = queuedSyncEndDate;
            BaseWebService.ResponseHandler responseHandler = queuedSyncResponseHandler;
            queuedSyncStartDate = null;
            queuedSyncEndDate = null;
            queuedSyncResponseHandler = null;
            syncQueued = false;
            syncELDRecords(startDate, endDate, responseHandler);
        }
    }

    /*
        Utility methods for communicating between classes using broadcast intents
         */
    public void broadcastDataDiagnosticEvent(String userName, String diagnosticCode, String eventCode) {
        // Uses the current date and time from Utilities.getDateTime and the record date of the
        // named driver, found in drivers or built from the username if unknown.
        Pair<String, String> utcDateTime = Utilities.getDateTime();

        Driver driver = getDriver(userName);
        String recordDate = DailyEventSummary.calcRecordDate(new Date(), driver);

        broadcastDataDiagnosticEvent(utcDateTime.first, utcDateTime.second, recordDate, userName, diagnosticCode, eventCode);
    }

    /**
     * Packs the values under the keys hosSessionBroadcastReceiver reads back.
     */
    public void broadcastDataDiagnosticEvent(String utcDate, String utcTime, String recordDate, String userName, String diagnosticCode, String eventCode) {
        Bundle extraData = new Bundle();
        extraData.putString(KEY_DATE, utcDate);
        extraData.putString(KEY_TIME, utcTime);
        extraData.putString(KEY_RECORD_DATE, recordDate);
        extraData.putString(KEY_DIAGNOSTIC_CODE, diagnosticCode);
        extraData.putString(KEY_USERNAME, userName);
        extraData.putString(KEY_EVENT_CODE, eventCode);

        broadcastUpdate(ACTION_DATA_DIAGNOSTIC_EVENT, extraData);
    }

    /**
     * Sends the event's string form for a receiver to show a location prompt.
     */
    public void promptDriverForLocation(ELDEvent event) {
        Bundle extraData = new Bundle();
        extraData.putString(KEY_EVENT_DATA, event.toString());

        broadcastUpdate(ACTION_PROMPT_FOR_LOCATION, extraData);
    }

    /**
     * For each live record, compares today's record date with the record's own; on a change the
     * old record is written to the database and replaced by the stored or a new record for the new
     * date. Driver records use each driver's start time and zone, the unidentified record the
     * session's. With a driver active the HOS refresh runs at once so totals follow the new
     * record.
     */
    public void updateDailySummaryObjects() {
        log_d("Updating daily summary objects");

        Date today = new Date();

        // Replace daily summary objects if needed
        if (driverRecord != null) {
            // Get current date
            String todaysDriverRecordDate = DailyEventSummary.calcRecordDate(today, driver);

            // If the driver's record date has changed, switch to a record for the new date
            if (!todaysDriverRecordDate.equals(driverRecord.getRecordDate())) {
                log_v("Replacing driver daily summary object. New Record Date: " + todaysDriverRecordDate + ", Old Record Date: " + driverRecord.getRecordDate());
                // Write current active record and get replacement record with same driver and new record date
                writeRecordToDB(driverRecord);
                driverRecord = getDailySummary(todaysDriverRecordDate, driver.getUserName(), true);
            }

            // Same for co-driver
            if (coDriverRecord != null) {
                String todaysCoDriverRecordDate = DailyEventSummary.calcRecordDate(today, coDriver);
                if (!todaysCoDriverRecordDate.equals(coDriverRecord.getRecordDate())) {
                    log_v("Replacing co-driver daily summary object. New Record Date: " + todaysCoDriverRecordDate + ", Old Record Date: " + coDriverRecord.getRecordDate());
                    writeRecordToDB(coDriverRecord);
                    coDriverRecord = getDailySummary(todaysCoDriverRecordDate, coDriver.getUserName(), true);
                }
            }

            // Refresh HOS data immediately if the refresh job has been set up
            if (refreshHOSDataRunnable != null) {
                refreshHOSDataRunnable.run();
            }

        } else { // No driver logged in, so only the unidentified record is replaced
            // Get current date
            String todaysUnidentifiedRecordDate = DailyEventSummary.calcRecordDate(today, getStartTime(), getTimeZone());

            if (!todaysUnidentifiedRecordDate.equals(unidentifiedRecord.getRecordDate())) {
                log_v("Replacing unidentified daily summary object. New Record Date: " + todaysUnidentifiedRecordDate + ", Old Record Date: " + unidentifiedRecord.getRecordDate());
                writeRecordToDB(unidentifiedRecord);
                unidentifiedRecord = getDailySummary(todaysUnidentifiedRecordDate, unidentifiedRecord.getDriverUsername(), true);
            }
        }
    }

    /**
     * Sorts events, then writes the record's map over the document's current properties; the merge
     * keeps keys the map lacks, including the revision id Couchbase Lite checks when updating an
     * existing document. getDocument creates a document for a new key, in which case the record
     * map is written as is. Synchronized so two writers do not interleave on the same document.
     */
    public synchronized void writeRecordToDB(final DailyEventSummary record) {
        try {
            record.sortEvents();

            Document existingDocument = database.getDocument(record.getKey());

            log_v("Writing/updating record in database: " + record.getKey());

            Map<String, Object> existingProperties = existingDocument.getProperties();
            Map<String, Object> updateProperties = record.toHashMap();

            Map<String, Object> finalProperties = updateProperties;
            if (existingProperties != null) { // Existing properties need to be merged with the record's properties
                finalProperties = new HashMap<>(existingProperties);
                finalProperties.putAll(updateProperties);
            }

            existingDocument.putProperties(finalProperties);
        } catch (CouchbaseLiteException e) {
            log_e("Writing record to database failed");
            e.printStackTrace();
        }
    }

    public DailyEventSummary getRecordFromDB(String date, String username) {
        return getRecordFromDB(DailyEventSummary.createKey(date, username));
    }

    /**
     * getExistingDocument returns null for a missing key, which gives a null result; otherwise a
     * new summary object is built from the stored properties on each call.
     */
    public DailyEventSummary getRecordFromDB(String key) {
        Document recordDoc = database.getExistingDocument(key);

        if (recordDoc != null) {
            return new DailyEventSummary(recordDoc.getProperties());
        } else {
            return null;
        }
    }

    public List<DailyEventSummary> getRecordsForDriver(Driver driver) {
        return getRecordsForDriver(driver.getUserName());
    }

    /**
     * Restricts the shared query to rows keyed by the username and builds a new summary from each
     * row's prefetched properties; if the query fails the list stays empty.
     */
    public List<DailyEventSummary> getRecordsForDriver(String driverUsername) {
        List<DailyEventSummary> records = new ArrayList<>();

        dailyRecordQuery.setStartKey(driverUsername);
        dailyRecordQuery.setEndKey(driverUsername);

        try {
            QueryEnumerator result = dailyRecordQuery.run();
            while(result.hasNext()) {
                QueryRow row = result.next();
                Map<String, Object> recordProperties = row.getDocumentProperties();
                records.add(new DailyEventSummary(recordProperties));
            }
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }

        return records;
    }

    public Document getDocumentFromDB(String key) {
        return database.getExistingDocument(key);
    }

    /**
     * Purges rather than deletes, removing the document locally without a deletion revision; a
     * missing document is ignored.
     */
    public void deleteRecordFromDB(DailyEventSummary record) {
        Document recordDoc = database.getExistingDocument(record.getKey());

        if (recordDoc != null) {
            try {
                recordDoc.purge();
            } catch (CouchbaseLiteException e) {
                log_e("Unable to purge document");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the shared query restricted to rows keyed exactly by the record's key and returns the
     * document of the first row whose summary equals the record, or null when none does or the
     * query fails.
     */
    private Document getDocumentForRecord(DailyEventSummary record) {
        // Set query keys
        String key = record.getKey();
        dailyRecordQuery.setStartKey(key);
        dailyRecordQuery.setEndKey(key);

        // Run query
        try {
            QueryEnumerator result = dailyRecordQuery.run();

            log_d("Record Query Rows: " + result.getCount());

            while(result.hasNext()) {
                QueryRow row = result.next();
                Map<String, Object> recordProperties = row.getDocumentProperties();
                DailyEventSummary queryResultRecord = new DailyEventSummary(recordProperties);

                if (queryResultRecord.equals(record)) {
                    return row.getDocument();
                }
            }
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * NOTE: Primary daily summary query method. Order of searching priorities is as follows: stored driver record > stored co-driver record > stored unidentified record > db
     */
    public DailyEventSummary getDailySummary(Date date, String driverUsername) {
        // The record date comes from the driver found by username, so that driver's start time and
        // zone apply.
        String dateString = DailyEventSummary.calcRecordDate(date, getDriver(driverUsername));
        return getDailySummary(dateString, driverUsername);
    }

    public DailyEventSummary getDailySummary(String recordDate, String driverUsername) {
        return getDailySummary(recordDate, driverUsername, false);
    }

    public DailyEventSummary getDailySummary(Date recordDateDate, Driver driver, boolean createIfMissing) {
        String recordDate = DailyEventSummary.calcRecordDate(recordDateDate, driver);
        return getDailySummary(recordDate, driver.getUserName(), createIfMissing);
    }

    /**
     * Compares the key with each live record's key so a live record is returned as the same object
     * rather than a database copy. Only when none match is the database read, and only with
     * createIfMissing is a new, unsaved summary made for that driver and date; otherwise a miss
     * returns null.
     */
    public DailyEventSummary getDailySummary(String recordDate, String driverUsername, boolean createIfMissing) {
        // Obtain key for quick lookup approach
        String key = DailyEventSummary.createKey(recordDate, driverUsername);

        // Check currently active records first
        if (driverRecord != null) {
            if (driverRecord.getKey().equals(key)) { // Check if driver's record
                return driverRecord;
            }
        }

        if (coDriverRecord != null) { // Check co-driver next
            if (coDriverRecord.getKey().equals(key)) {
                return coDriverRecord;
            }
        }

        if (unidentifiedRecord != null) { // Check unidentified record last
            if (unidentifiedRecord.getKey().equals(key)) {
                return unidentifiedRecord;
            }
        }

        // If there's no currently active matching record, lookup from db
        DailyEventSummary summary = getRecordFromDB(key);

        if (summary == null && createIfMissing) {
            summary = new DailyEventSummary(getDriver(driverUsername), recordDate);
        }

        return summary;
    }

    /**
     * Adds logout events and syncs; only a successful sync stops BlueLinkCommService, this
     * service's jobs and the service itself, so after a failure the service keeps running. The
     * callback receives the handler's success flag either way.
     */
    public void onAppExit(final CompletionCallback completionCallback)
    {
        if (driverRecord != null) {
            driverRecord.addLogoutEvent();

            if (coDriverRecord != null) {
                coDriverRecord.addLogoutEvent();
            }
        }

        syncELDRecords(new BaseWebService.BasicResponseHandler()
        {
            @Override
            public void onPass(LiveConnectResponse response)
            {
                BlueLinkCommService.INSTANCE.onAppExit(false);

                // Stop service threads and self
                stop();
                stopSelf();
            }

            @Override
            public void onFail(LiveConnectResponse response)
            {
                log_w("SyncELDRecords failed during exit");
            }

            @Override
            protected void onPostResponseHandler(LiveConnectResponse response)
            {
                // If a callback was supplied, call it upon completion
                if (completionCallback != null) {
                    completionCallback.onComplete(successful);
                }
            }
        });
    }

    /**
     * Stops background work first, adds logout events only when isInitialized is true, then
     * attempts one final sync and stops the service whatever the outcome. ShutDownReceiver calls
     * this with a null intent, which is not read.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Log application closing event
        log_d("App closed by user (task removed). Starting auto-logout and final sync");

        // Stop service
        stop();

        if (isInitialized()) {
            driverRecord.addLogoutEvent();

            if (coDriverRecord != null) {
                coDriverRecord.addLogoutEvent();
            }
        }

        // Attempt final sync
        syncELDRecords(new BaseWebService.BasicResponseHandler() {
            @Override
            protected void onPostResponseHandler(LiveConnectResponse response)
            {
                log_d("Final sync completed: " + successful + ". \nStopping Self");
                stopSelf();
            }

            @Override
            public void onFail(LiveConnectResponse response) { }

            @Override
            public void onPass(LiveConnectResponse response) { }
        });
    }

    /**
     * Removing every callback and message on backgroundHandler also ends the speed checks,
     * intermediate logging and daily record swaps. The HOS flags in Constants are cleared, and the
     * shutdown receiver is unregistered once; later calls skip that step because the field is
     * null.
     */
    public void stop() {
        log_d("stop() called");

        // Stop background sync
        stopBackgroundSyncing();

        // Stop HOS data refresh
        stopRefreshingHosData();

        // End all additional callbacks that might still be in the background handler queue
        backgroundHandler.removeCallbacksAndMessages(null);

        // Clear timer runnables if needed
        stoppedDutyStatusChangeRunnable = null;

        // Update static logging rule constants
        Constants.HAVE_HOS = false;
        Constants.HOS_ENABLED = false;

        // Unregister shut down receiver
        if (shutDownReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(shutDownReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shutDownReceiver = null;
        }
    }

    /**
     * Searches drivers with a probe built from the username, relying on Driver.equals to match it;
     * when none matches the probe itself is returned, so the result is never null.
     */
    public Driver getDriver(String username) {
        Driver driverSearch = new Driver(username);

        int driverIndex = drivers.indexOf(driverSearch);

        if (driverIndex != -1) {
            return drivers.get(driverIndex);
        } else {
            return driverSearch;
        }
    }

    public ArrayList<DailyEventSummary> getDriverDutyCycleSummaries() {
        return getDutyCycleSummaries(driverRecord);
    }

    public ArrayList<DailyEventSummary> getCoDriverDutyCycleSummaries() {
        return getDutyCycleSummaries(coDriverRecord);
    }

    public ArrayList<DailyEventSummary> getUnidentifiedDriverDutyCycleSummaries() {
        return getDutyCycleSummaries(unidentifiedRecord);
    }

    /**
     * Collects earlier days oldest first, then the ending summary. Rule "8" looks back 7 days and
     * any other rule 6: with "8" offsets -7 to -1 are read, giving up to 8 summaries. Days with no
     * live or stored record are left out rather than created.
     */
    public ArrayList<DailyEventSummary> getDutyCycleSummaries(DailyEventSummary endingSummary) {
        ArrayList<DailyEventSummary> summaries = new ArrayList<>();

        // Build daily summary objects for duty cycle window
        int startIndex = endingSummary.getDutyCycleRuleString().equals("8") ? 7 : 6;

        for (int i = startIndex; i > 0; i--) {
            DailyEventSummary summary = getDailySummary(Utilities.getDateOffset(endingSummary.getRecordStartDate(), i * -1), endingSummary.getDriverUsername());

            if (summary != null) {
                summaries.add(summary);
            }
        }

        summaries.add(endingSummary);

        return summaries;
    }

    /**
     * Treats both shutdown actions as a forced exit: runs onTaskRemoved for the logout events and
     * final sync, then reports a non-fatal exception.
     */
    public class ShutDownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (!Utilities.isNullOrEmpty(action)) {
                switch (action) {
                    case ACTION_SHUTDOWN_ALTERNATE:
                    case Intent.ACTION_SHUTDOWN: {
                        String crashMessage = "Device shut down unexpectedly";
                        log_w(crashMessage);
                        onTaskRemoved(null);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(crashMessage));
                        break;
                    }
                }
            }
        }
    }

}
