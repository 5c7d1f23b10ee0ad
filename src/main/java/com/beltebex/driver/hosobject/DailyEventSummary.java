package com.beltebex.driver.hosobject;

import android.location.Location;
import android.util.Pair;

import com.google.common.base.Objects;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.utility.Utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A daily event summary or DER (daily event record) is the electronic equivalent of a paper record's grid and remarks
 * area. The daily event summary holds the composite unit of daily information about a driver including the events
 * tied to that driver during the 24 hour period of time they belong to.
 */
public class DailyEventSummary extends BaseModel {

    public static final String KEY_RECORD_DATE = "recordDate";
    public static final String KEY_DRIVER_USERNAME = "driverUsername";
    public static final String KEY_EVENTS = "events";

    private String type = "DailyEventSummary";
    private String recordDate; // The delineated date for this record and its identifying component.
    private String driverUsername;
    private String outputDate;
    private String startingStatus; // The status of the driver at the beginning of the record.
    private List<ELDEvent> events; // A list of the events that belong to this record.

    //Begin Transient Fields---------------------------------------
    private transient Driver driver;
    private transient long remainingCycleDrivingSeconds;
    private transient long remainingShiftDrivingSeconds;
    private transient long remainingCycleDrivingSecondsTomorrow;
    private transient long remainingShiftSeconds;
    private transient long remainingUntilBreakSeconds;
    private transient DutyCycle dutyCycle;
    //End transient fields---------------------------------------

    public static String createKey(DailyEventSummary dailyEventSummary) {
        return createKey(dailyEventSummary.getRecordDate(), dailyEventSummary.getDriverUsername());
    }

    public static String createKey(String recordDate, String driverUsername) {
        return recordDate + "-" + driverUsername;
    }

    public static String calcRecordDate(ELDEvent eldEvent) {
        return calcRecordDate(eldEvent.getDate(), eldEvent.getTime(), eldEvent.getStartTime(), eldEvent.getTimeZoneString());
    }

    public static String calcRecordDate(String utcDate, String utcTime, Driver driver) {
        return calcRecordDate(utcDate, utcTime, driver.getStartTime(), driver.getTimeZone());
    }

    public static String calcRecordDate(String utcDate, String utcTime, String homeBase24hrStartTime, String homeBaseTimeZone) {
        return calcRecordDate(Utilities.getDateObj(utcDate, utcTime, "UTC"), homeBase24hrStartTime, homeBaseTimeZone);
    }

    public static String calcRecordDate(Date date, Driver driver) {
        return calcRecordDate(date, driver.getStartTime(), driver.getTimeZone());
    }

    public static String calcRecordDate(Date date, String homeBase24hrStartTime, String homeBaseTimeZone) {
        Pair<String, String> dateTimePair = Utilities.getDateTime(date, homeBaseTimeZone);
        if (Integer.valueOf(dateTimePair.second) < Integer.valueOf(homeBase24hrStartTime)) {
            date = Utilities.getDateOffset(Utilities.getDateObj(dateTimePair.first, dateTimePair.second, homeBaseTimeZone), -1);
            dateTimePair = Utilities.getDateTime(date, homeBaseTimeZone);
        }
        return dateTimePair.first;
    }

    public static Date calcRecordStartDate(Date date, String startTime, String timeZone) {
        String recordDateStr = calcRecordDate(date, startTime, timeZone);
        return Utilities.getDateObj(recordDateStr, startTime, timeZone);
    }

    public static Pair<String, String> getRecordDateTimePair(Date date) {
        Pair<String, String> dateTimePair = Utilities.getDateTime(date, HosSession.INSTANCE.getTimeZone());
        if (Integer.valueOf(dateTimePair.second) < Integer.valueOf(HosSession.INSTANCE.getStartTime())) {
            date = Utilities.getDateOffset(date, -1);
            dateTimePair = Utilities.getDateTime(date, HosSession.INSTANCE.getTimeZone());
        }
        return dateTimePair;
    }

    /**
     * Default constructor. Creates a record matching the current date. Good for options without predetermined
     * record dates.
     */
    public DailyEventSummary() {
        super();
        initDefaultVals();
        driverUsername = "";
        driver = new Driver();

        String recordDate = DailyEventSummary.calcRecordDate(new Date(),
                HosSession.INSTANCE.getStartTime(),
                HosSession.INSTANCE.getTimeZone());
        this.recordDate = recordDate;
    }

    public DailyEventSummary(Driver driver, String recordDate) {
        super();
        initDefaultVals();
        this.driverUsername = driver.getUserName();
        this.driver = driver;
        this.recordDate = recordDate;
    }

    public DailyEventSummary(Driver driver, Date date) {
        super();
        initDefaultVals();
        this.driverUsername = driver.getUserName();
        this.driver = driver;
        this.recordDate = DailyEventSummary.calcRecordDate(date, driver);
    }

    public DailyEventSummary(String recordDate) {
        super();
        initDefaultVals();
        driverUsername = "";
        driver = new Driver();
        this.recordDate = recordDate;
    }

    public DailyEventSummary(Map<String, Object> dailyEventSummary) {
        super(dailyEventSummary);
        ArrayList<Map<String, Object>> eldArray = (ArrayList<Map<String, Object>>) dailyEventSummary.get(KEY_EVENTS);
        setEvents(ModelUtility.makeELDEvents(eldArray));
    }

    // Constructs a daily event summary model from a JSON object.
    public DailyEventSummary(JSONObject json) {
        super(json);
        JSONArray eldArray = json.optJSONArray(KEY_EVENTS);
        if (null != eldArray) {
            setEvents(ModelUtility.makeELDEvents(eldArray));
        }

    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getDriverUsername() {
        return driverUsername;
    }

    public String getOutputDate() {
        return outputDate;
    }

    public List<ELDEvent> getEvents() {
        return events;
    }

    public String getStartingStatus() {
        ELDEvent startingStatusEvent = getStartingStatusEvent();
        if (startingStatusEvent != null) {
            return startingStatusEvent.getCode();
        } else {
            return startingStatus;
        }
    }

    private ELDEvent getStartingStatusEvent() {
        return getStartingStatusEvent(8);
    }

    private ELDEvent getStartingStatusEvent(int numDays) {
        Pair<String, String> dateTime = Utilities.getDateTime(Utilities.getDateOffset(getRecordStartDate(), -1), getTimeZone());
        DailyEventSummary prevDer = HosSession.INSTANCE.getDailySummary(dateTime.first, driverUsername);

        ELDEvent lastDayStartingStatusEvent = null;
        if (prevDer != null) {
            lastDayStartingStatusEvent = prevDer.findLatestEventOfType("1");
            if (lastDayStartingStatusEvent == null && numDays > 0)
                lastDayStartingStatusEvent = prevDer.getStartingStatusEvent(numDays - 1);

            if (lastDayStartingStatusEvent != null) {
                if (!startingStatus.equals(lastDayStartingStatusEvent.getCode())) {
                    startingStatus = lastDayStartingStatusEvent.getCode();

                    // Persist the updated starting status in the background
                    //noinspection Java8Lambdas,Convert2Lambda
                    DriverApp.INSTANCE.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            HosSession.INSTANCE.writeRecordToDB(DailyEventSummary.this);
                        }
                    });
                }
            }

            return lastDayStartingStatusEvent;

        } else {
            return null;
        }
    }

    public String getStartingSpecialStatus() {
        Date lastDate = Utilities.getDateOffset(getRecordStartDate(), -1);
        SimpleDateFormat localFormat = (SimpleDateFormat) Utilities.utcDateFormat.clone();
        localFormat.setTimeZone(TimeZone.getTimeZone(getTimeZone()));
        String lastDateStr = localFormat.format(lastDate);

        DailyEventSummary prevDer = HosSession.INSTANCE.getDailySummary(lastDateStr, this.driverUsername);

        ELDEvent lastDaySpecialStatusEvent = null;
        if (prevDer != null) {
            lastDaySpecialStatusEvent = prevDer.findLatestEventOfType("3");
        }

        return lastDaySpecialStatusEvent != null ? lastDaySpecialStatusEvent.getCode() : "0";
    }

    /*
     * Gets the driver associated with this DER
     */
    public Driver getDriver() {
        if (driver == null) {
            driver = HosSession.INSTANCE.getDriver(driverUsername);
        }
        return driver;
    }

    public String getTimeZone() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null && !Utilities.isNullOrEmpty(lastEvent.getTimeZoneString()))
            return lastEvent.getTimeZoneString();
        return getDriver().getTimeZone();
    }

    public String getStartTime() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null && !Utilities.isNullOrEmpty(lastEvent.getStartTime()))
            return lastEvent.getStartTime();
        return getDriver().getStartTime();
    }

    public Date getRecordStartDate() {
        return Utilities.getDateObj(getRecordDate(), getStartTime(), getTimeZone());
    }

    // Gets the log information of the event closest to the current time.
    public HosSession.LoggingInfoHolder getLoggingInfo() {
        return getLoggingInfo(new Date());

    }

    public HosSession.LoggingInfoHolder getLoggingInfo(Date date) {
        ELDEvent eldEvent = findClosestEvent(date);
        if (eldEvent != null && eldEvent.isLoggingInfoSet()) {
            return new HosSession.LoggingInfoHolder(eldEvent.getTruckId(), eldEvent.getTruckVin(), eldEvent.getTrailerIds(), eldEvent.getShippingId());
        } else {
            Driver driver = getDriver();
            String recordDate = DailyEventSummary.calcRecordDate(new Date(), driver.getStartTime(), driver.getTimeZone());
            if (this.recordDate.equals(recordDate)) {
                return HosSession.INSTANCE.getLoggingInfo();
            } else {
                return new HosSession.LoggingInfoHolder();
            }
        }
    }

    public Driver getCoDriver() {
        return getCoDriver(new Date());

    }

    public Driver getCoDriver(Date date) {
        ELDEvent eldEvent = findClosestEvent(date);
        if (eldEvent != null && !Utilities.isNullOrEmpty(eldEvent.getCoDriverUsername())) {
            return HosSession.INSTANCE.getDriver(eldEvent.getCoDriverUsername());
        }
        return new Driver();
    }

    // Gets the truck VIN of the latest event in the record.
    public String getVin() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null) {
            return lastEvent.getTruckVin();
        }
        return "";
    }

    // Gets the truck id of the latest event in the record.
    public String getTruckId() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null) {
            return lastEvent.getTruckId();
        }
        return "";
    }

    /**
     * Gets the shipping id of the latest event in the daily record.
     */
    public String getShippingId() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null) {
            return lastEvent.getShippingId();
        }
        return "";
    }

    /**
     * Gets the trailer id of the latest event in the record.
     */
    public String getTrailerId() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null) {
            return lastEvent.getTrailerIds();
        }
        return "";
    }

    public String getEldId() {
        ELDEvent lastEvent = getLatestEvent();
        if (lastEvent != null) {
            return lastEvent.getOriginatingEld();
        }
        return "";
    }

    /**
     * Gets the type of model of the daily event summary
     *
     * @return The type of model.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets this model's associated key for the DB.
     *
     * @return The key used to uniquely identify this model in the DB.
     */
    public String getKey() {
        return DailyEventSummary.createKey(this);
    }

    public void setRecordDate(String calcRecordDate) {
        this.recordDate = calcRecordDate;
    }

    public void setDriverUsername(String driverId) {
        this.driverUsername = driverId;
    }

    public void setOutputDate(String outputDate) {
        this.outputDate = outputDate;
    }

    public void setStartingStatus(String newStatus) {
        this.startingStatus = newStatus;
    }

    public void setEvents(List<ELDEvent> events) {
        this.events = events;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DailyEventSummary(Driver driver) {
        this(driver, new Date());
    }

    private void initDefaultVals() {
        outputDate = Utilities.getDateTime(new Date(), HosSession.INSTANCE.getTimeZone()).first;
        events = new ArrayList<>();
        startingStatus = "1";
    }

    public String getMalfunctionStatus() {
        return isMalfunctionActive() ? "1" : "0";
    }

    public String getDiagnosticStatus() {
        return isDiagnosticActive() ? "1" : "0";
    }

    /**
     * Whether any of the "driver" diagnostics are active.
     */
    public boolean isDiagnosticActive() {
        Map<String, Boolean> activeDiagnostics = new HashMap<>();
        int size = events.size();

        //Check the list backwards in case the events are not sorted.
        for (int i = size - 1; i >= 0; i--) {
            ELDEvent event = events.get(i);
            if (event.getStatus() == 1) {
                String recordDiagnosticCode = event.getMalfunctionDiagnosticCode();
                if (event.getType().equals("7")) {
                    if (!activeDiagnostics.containsKey(recordDiagnosticCode)) {
                        String eventCode = event.getCode();
                        if (eventCode.equals("3")) {
                            return true;
                        } else {
                            activeDiagnostics.put(recordDiagnosticCode, false);
                        }
                    }
                }
            }
        }

        if (getActiveDiagnostics().containsKey("5")) {
            return true;
        }

        return false;
    }

    public boolean isDiagnosticActive(String malfuncDiagnosticCode) {
        if (malfuncDiagnosticCode.equals("5")) {
            return getActiveDiagnostics().containsKey(malfuncDiagnosticCode);
        } else {
            ELDEvent latestEvent = findLatestMalfuncDiagnosticEvent(malfuncDiagnosticCode);
            return latestEvent != null && latestEvent.getCode().equals("3");
        }
    }

    public boolean isMalfunctionActive() {
        return !getActiveMalfunctions().keySet().isEmpty();
    }

    public boolean isMalfunctionActive(String malfuncDiagnosticCode) {
        return getActiveMalfunctions().containsKey(malfuncDiagnosticCode);
    }

    public boolean isDiagnosticActive(String malfuncDiagnosticCode, String utcDate, String utcTime) {
        Date eventTs = Utilities.getDateObj(utcDate, utcTime);
        boolean isActive = false;
        for (int i = 0; i < events.size(); i++) {
            ELDEvent event = events.get(i);
            if (event.getJavaDate().after(eventTs)) {
                break;
            }
            if (event.getStatus() == 1) {
                if (event.getType().equals("7")) {
                    if (event.getMalfunctionDiagnosticCode().equals(malfuncDiagnosticCode)) {
                        isActive = event.getCode().equals("3");
                    }
                }
            }
        }
        return isActive;
    }

    public ELDEvent findLatestMalfuncDiagnosticEvent(String malfuncDiagnosticCode) {
        int size = events.size();
        //Iterate backwards through the list in case the events are not sorted yet
        for (int i = size - 1; i >= 0; i--) {
            ELDEvent event = events.get(i);
            if (event.getStatus() == 1) {
                if (event.getType().equals("7")) {
                    String eventDiagnosticCode = event.getMalfunctionDiagnosticCode();
                    if (eventDiagnosticCode.equals(malfuncDiagnosticCode)) {
                        return event;
                    }
                }
            }
        }
        return null;
    }

    public List<ELDEvent> getAllDiagnosticEventsOfType(String malfuncDiagnosticCode) {
        List<ELDEvent> events = new ArrayList<>();
        for (int i = 0; i < this.events.size(); i++) {
            ELDEvent event = this.events.get(i);
            if (event.getStatus() == 1) {
                if (event.getType().equals("7")) {
                    String eventCode = event.getCode();
                    if (eventCode.equals("3") ||
                            eventCode.equals("4")) {
                        String eventDiagnosticCode = event.getMalfunctionDiagnosticCode();
                        if (eventDiagnosticCode.equals(malfuncDiagnosticCode)) {
                            events.add(event);
                        }
                    }
                }
            }
        }

        return events;

    }

    public synchronized void checkForMalfunctions() {
        HashMap<String, Date> activeMalfunctions = getActiveMalfunctions();
        if (!activeMalfunctions.containsKey("E")) {
            checkForEngineSyncMalfunction();
        }
        if (!activeMalfunctions.containsKey("L")) {
            checkForPositioningMalfunction();
        } else {
            checkClearPositioningMalfunction();
        }
    }

    public void checkForEngineSyncMalfunction() {
        List<ELDEvent> syncEvents = getAllDiagnosticEventsOfType("2");

        Date unconnectedTime = null;
        long totalInvalidSyncTime = 0l;
        for (ELDEvent event : syncEvents) {
            // Is the start of blue link not connected.
            if (event.getCode().equals("3") && unconnectedTime == null) {
                unconnectedTime = event.getJavaDate();
            }

            //found the end of the period blue link is unconnected.
            if (event.getCode().equals("4") && unconnectedTime != null) {
                totalInvalidSyncTime += (event.getJavaDate().getTime() - unconnectedTime.getTime());
                unconnectedTime = null;
            }
        }

        // Blue link is currently unconnected, add the time between that and now.
        if (unconnectedTime != null) {
            totalInvalidSyncTime += (System.currentTimeMillis() - unconnectedTime.getTime());
        }

        double minutesInvalid = totalInvalidSyncTime / (60.0 * 1000);
        if (minutesInvalid > 30) {
            log_w("Engine sync malfunction occurred. Total engine sync diagnostic time: " + minutesInvalid + " mins");
            addMalfunctionEvent("1", "E");
        }
    }

    public void checkForPositioningMalfunction() {
        if (null != LocationController.INSTANCE && null != BlueLinkCommService.INSTANCE) {
            Location lastLocation = LocationController.INSTANCE.getLastReportedLocation();
            long lastLocationMileage = LocationController.INSTANCE.getLastReportedMileage();
            long currentMileage = BlueLinkCommService.INSTANCE.getOdometerMileage();
            if (lastLocation != null && lastLocationMileage >= 0 && currentMileage >= 0) {
                double minutesSinceLastLock = (System.currentTimeMillis() - lastLocation.getTime()) / (60.0 * 1000);
                long milesTraveled = currentMileage - lastLocationMileage;
                if (minutesSinceLastLock >= 60.0 && milesTraveled >= 5) {
                    log_w("Positioning malfunction occurred. Time since last location lock: " + minutesSinceLastLock + " mins. \n" +
                            "Mileage at location: " + lastLocationMileage + " \n" +
                            "Current Mileage: " + currentMileage + " \n" +
                            "Miles traveled: " + milesTraveled);
                    addMalfunctionEvent("1", "L");
                }
            }
        }
    }

    public void checkClearPositioningMalfunction() {
        if (null != LocationController.INSTANCE) {
            Location lastLocation = LocationController.INSTANCE.getLastReportedLocation();
            if (lastLocation != null) {
                double minutesSinceLastLock = (System.currentTimeMillis() - lastLocation.getTime()) / (60.0 * 1000);
                if (minutesSinceLastLock < 60.0) {
                    log_w("Positioning malfunction cleared. Time since last location lock: " + minutesSinceLastLock + " mins.");
                    addMalfunctionEvent("2", "L");
                }
            }
        }
    }

    /**
     * Checks whether a status or special status event placed before the old event (or without an old event) follows
     * a duty status event with origin "1" and code "3", searching back up to seven prior records.
     */
    public boolean checkDrivingTimeShortened(ELDEvent oldEvent, ELDEvent newEvent) {
        if (newEvent.getType().equals("1") || newEvent.getType().equals("3")) {
            Date newEventTs = newEvent.getJavaDate();
            if (oldEvent == null || newEventTs.getTime() < oldEvent.getJavaDate().getTime()) {
                ELDEvent priorLogEvent = findFirstEventBeforeTime("1", newEventTs);

                //Handles case where the new event is the first event of the day, but the previous day already has unassigned driving
                if (priorLogEvent == null) {
                    for (int i = 1; i <= 7; i++) {
                        Date priorDate = Utilities.getDateOffset(getRecordStartDate(), -1 * i);
                        DailyEventSummary prevDER = HosSession.INSTANCE.getDailySummary(priorDate, getDriver().getUserName());
                        if (prevDER != null) {
                            priorLogEvent = prevDER.findFirstEventBeforeTime("1", newEventTs);
                        }
                        if (prevDER == null || priorLogEvent != null) {
                            break;
                        }
                    }
                }

                if (priorLogEvent != null) {
                    if (priorLogEvent.getOrigin().equals("1") && priorLogEvent.getCode().equals("3")) {
                        return true;
                    }
                }

            }

        }

        return false;
    }

    /**
     * Find the latest event of the record (excluding legacy inactive events) and return it.
     *
     * @param type The type of event we are searching for.
     * @return The latest matching event. Null if none found.
     */
    public ELDEvent findLatestEventOfType(String type) {
        return findLatestEventOfType(type, null);
    }

    /**
     * Find the latest event of the record (excluding legacy inactive events) and return it.
     *
     * @param type The type of event we are searching for.
     * @return The latest matching event. Null if none found.
     */
    public ELDEvent findLatestEventOfType(String type, String code) {
        Date endDate = new Date(); //Today
        return findFirstEventBeforeTime(type, code, endDate);
    }

    /**
     * Find the latest event of the record (excluding legacy inactive events) and return it based on the
     * provided end date. Records before the end date are searched through.
     *
     * @param type    The type of event we are searching for.
     * @param endDate The end date to begin searching for the matching event
     * @return The latest matching event. Null if none found.
     */
    public ELDEvent findFirstEventBeforeTime(String type, Date endDate) {
        return findFirstEventBeforeTime(type, new ArrayList<String>(), endDate);
    }

    public ELDEvent findFirstEventBeforeTime(String type, String code, Date endDate) {
        List<String> codeFilter = null;
        if (!Utilities.isNullOrEmpty(code)) {
            codeFilter = new ArrayList<>();
            codeFilter.add(code);
        }
        return findFirstEventBeforeTime(type, codeFilter, endDate);
    }

    /**
     * Find the latest event of the record (excluding legacy inactive events) and return it based on the
     * provided end date. Records before the end date are searched through.
     *
     * @param type       The type of event we are searching for.
     * @param codeFilter The code filter to search for the event with. Applies to the first event searching backwards.
     * @param endDate    The end date to begin searching for the matching event
     * @return The latest matching event. Null if none found.
     */
    public ELDEvent findFirstEventBeforeTime(String type, List<String> codeFilter, Date endDate) {
        return findFirstEventBeforeTime(type, codeFilter, endDate, true);
    }

    /**
     * Find the latest event of the record (excluding legacy inactive events) and return it based on the
     * provided end date. Records before the end date are searched through.
     *
     * @param type       The type of event we are searching for.
     * @param codeFilter The code filter to search for the event with. Applies to the first event searching backwards.
     * @param endDate    The end date to begin searching for the matching event
     * @return The latest matching event. Null if none found.
     */
    public ELDEvent findFirstEventBeforeTime(String type, List<String> codeFilter, Date endDate, boolean activeOnly) {
        int size = events.size();
        //Iterate backwards through the list in case the events are not sorted yet
        for (int i = size - 1; i >= 0; i--) {
            ELDEvent event = events.get(i);
            if (!activeOnly || event.getStatus() == 1) {
                if (event.getType().equals(type) && (codeFilter == null || codeFilter.isEmpty() || codeFilter.contains(event.getCode()))) {
                    if (event.getJavaDate().getTime() <= endDate.getTime()) {
                        return event;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find all active events that match the type
     *
     * @param type       The type of the event to filter on
     * @param codeFilter The code filter to apply. If there are no codes specified, all codes are valid
     * @param activeOnly Only return active events (Status = 'Inserted')
     */
    public List<ELDEvent> getAllEventsOfType(String type, List<String> codeFilter, boolean activeOnly) {
        List<ELDEvent> events = new ArrayList<>();
        for (int i = 0; i < this.events.size(); i++) {
            ELDEvent event = this.events.get(i);
            if (!activeOnly || event.getStatus() == 1) {
                if (event.getType().equals(type) && (codeFilter == null || codeFilter.isEmpty() || codeFilter.contains(event.getCode()))) {
                    events.add(event);
                }
            }

        }

        return events;
    }

    /**
     * Finds the active event closest to the provided date
     *
     * @param date The date that we are looking for an event around
     * @return The event that happens closest to the date provided.
     */
    public ELDEvent findClosestEvent(Date date) {
        int size = events.size();
        if (size <= 0) {
            return null;
        }

        long searchDateTime = date.getTime();

        ELDEvent latestEvent = getLatestEvent();
        if (latestEvent != null && latestEvent.getJavaDate().getTime() <= searchDateTime) {
            return latestEvent;
        }

        ELDEvent prevEvent = null;
        for (int i = 0; i < size; i++) {
            ELDEvent currEvent = events.get(i);
            if (currEvent.getStatus() == 1) {
                //Return first event if search time is before first event of the day
                if (prevEvent == null && searchDateTime <= currEvent.getJavaDate().getTime()) {
                    return currEvent;
                }
                if (prevEvent != null && prevEvent.getJavaDate().getTime() <= searchDateTime && searchDateTime <= currEvent.getJavaDate().getTime()) {
                    if ((searchDateTime - prevEvent.getJavaDate().getTime()) < (currEvent.getJavaDate().getTime() - searchDateTime)) {
                        return prevEvent;
                    } else {
                        return currEvent;
                    }
                } else if (i == size - 1) { //Return last event if search time is after last event of the day
                    return currEvent;
                }
                prevEvent = currEvent;
            }
        }


        return null;
    }

    public ELDEvent findEvent(String eventSequenceId, String eventOriginatingEld) {
        return findEvent(eventSequenceId, eventOriginatingEld, true);
    }

    public ELDEvent findEvent(String eventSequenceId, String eventOriginatingEld, boolean activeOnly) {
        for (int i = 0; i < this.events.size(); i++) {
            ELDEvent event = this.events.get(i);
            if (event.getSequenceId().equals(eventSequenceId) && event.getOriginatingEld().equals(eventOriginatingEld)) {
                if (!activeOnly || event.getStatus() == 1) {
                    return event;
                }
            }
        }

        return null;
    }

    public ELDEvent findEvent(int uniqueId) {
        return findEvent(uniqueId, true);
    }

    public ELDEvent findEvent(int uniqueId, boolean activeOnly) {
        for (int i = 0; i < this.events.size(); i++) {
            ELDEvent event = this.events.get(i);
            if (event.getUniqueId() == uniqueId) {
                if (!activeOnly || event.getStatus() == 1) {
                    return event;
                }
            }
        }

        return null;
    }

    public ELDEvent getLatestEvent() {
        return getLatestEvent(true);
    }

    public ELDEvent getLatestEvent(boolean activeOnly) {
        int size = events.size();
        //Iterate backwards through the list in case the events are not sorted yet
        for (int i = size - 1; i >= 0; i--) {
            ELDEvent event = events.get(i);
            if (!activeOnly || event.getStatus() == 1) {
                return event;
            }
        }
        return null;
    }

    public String getCurrentDutyStatus() {
        return getDutyStatusAtTime(new Date());
    }

    public String getDutyStatusAtTime(Date findDate) {
        ELDEvent lastStatus = findFirstEventBeforeTime("1", findDate);
        if (lastStatus != null) {
            return lastStatus.getCode();
        }

        return getStartingStatus();
    }

    public String getCurrentSpecialStatus() {
        ELDEvent latestEvent = findLatestEventOfType("3");
        if (latestEvent == null) {
            return getStartingSpecialStatus();
        }
        return latestEvent.getCode();
    }

    public void addLoginEvent(final CompletionCallback addCompleteCallback) {
        ELDEvent loginEvent = createBaseEvent("5", "1");
        addEvent(loginEvent, addCompleteCallback);
    }

    public void addLogoutEvent() {
        ELDEvent logoutEvent = createBaseEvent("5", "2");
        addEvent(logoutEvent, false /*Do not calculate geolocation*/, null);
    }

    /**
     * Adds the needed engine events based on the engine states provided
     *
     * @param newEngineState State that the engine is progressing too
     * @param oldEngineState State that the engine is progressing from.
     */
    public void addEnginePowerEvent(int newEngineState, int oldEngineState) {
        if (newEngineState == 0 && oldEngineState != -1) {
            addEnginePowerOffEvent(null);
        } else if (newEngineState >= 1) {
            if (oldEngineState == 0) {
                addEnginePowerOnEvent(null);
            } else if (oldEngineState == -1) {
                addEnginePowerOnEvent(false, null);
            }
        }
    }

    public void addEnginePowerOnEvent(final CompletionCallback addCompleteCallback) {
        addEnginePowerOnEvent(true, addCompleteCallback);
    }

    /**
     * Adds an engine power on event.
     *
     * @param realEvent Whether or not this power on event was observed, rather than the engine already being on when
     *                  first connecting to BlueLink.
     */
    public void addEnginePowerOnEvent(boolean realEvent, final CompletionCallback addCompleteCallback) {
        ELDEvent powerOnEvent = createBaseEvent("6", "1");
        String currentSpecialStatus = getCurrentSpecialStatus();
        if (currentSpecialStatus.equals("1")) { // Special status "1" uses power on code "2"
            powerOnEvent.setCode("2");
        }

        // Add comment if this event occurred after the engine was already started when first connecting to BlueLink
        if (!realEvent) {
            log_w("Creating false engine on event because engine was already started when first connecting to BlueLink");
            powerOnEvent.setComment("Engine already on when BlueLink connected");
        }

        addEvent(powerOnEvent, addCompleteCallback);
    }

    /**
     * Adds an engine power off event.
     */
    public void addEnginePowerOffEvent(final CompletionCallback addCompleteCallback) {
        ELDEvent powerOffEvent = createBaseEvent("6", "3");
        String currentSpecialStatus = getCurrentSpecialStatus();
        if (currentSpecialStatus.equals("1")) { // Special status "1" uses power off code "4"
            powerOffEvent.setCode("4");
        }
        addEvent(powerOffEvent, addCompleteCallback);
    }

    /**
     * Adds an event to certify the driver for the record.
     */
    public void addDriverCertificationEvent(final CompletionCallback addCompleteCallback) {
        int highestCertCode = 0;
        List<ELDEvent> events = getEvents();
        for (ELDEvent event : events) {
            if (event.getStatus() == 1 && event.getType().equals("4")) {
                String code = event.getCode();
                if (!code.equals("0")) {
                    highestCertCode = Math.max(Integer.parseInt(code), highestCertCode);
                }
            }
        }

        int certCode = highestCertCode + 1;
        certCode = certCode > 9 ? 9 : certCode;
        ELDEvent certEvent = createBaseEvent("4", Integer.toString(certCode), "2");
        addEvent(certEvent, addCompleteCallback);
    }

    /**
     * Adds an event to nullify any certification events for the record.
     */
    public void addDriverDecertificationEvent(final CompletionCallback addCompleteCallback) {
        ELDEvent decertEvent = createBaseEvent("4", "0");
        addEvent(decertEvent, addCompleteCallback);
    }

    /**
     * Returns whether or not the driver has an active certification event for the day
     *
     * @return Whether or not the driver has an active certification event for the day
     */
    public boolean isCertified() {
        ELDEvent certEvent = findLatestEventOfType("4");
        if (certEvent == null) {
            return false;
        } else {
            return !certEvent.getCode().equals("0");
        }
    }

    /**
     * Adds a normal driving activity duty status change event.
     *
     * @param newStatus The code value or 'status' of the normal driver activity that is changing.
     */
    public ELDEvent addDutyStatusChangeEvent(String newStatus, String eventOrigin, final CompletionCallback completionCallback) {
        Pair<String, String> dateTime = Utilities.getDateTime();
        ELDEvent eldEvent = addDutyStatusChangeEvent(newStatus, dateTime.first, dateTime.second, eventOrigin, completionCallback);
        return eldEvent;
    }

    public ELDEvent addDutyStatusChangeEvent(String newStatus, String eventUtcDate, String eventUtcTime, String eventOrigin, final CompletionCallback completionCallback) {
        Date eventTs = Utilities.getDateObj(eventUtcDate, eventUtcTime);
        ELDEvent priorEvent = findFirstEventBeforeTime("1", eventTs);
        if (priorEvent == null) {
            priorEvent = getStartingStatusEvent();
        }

        String prevStatus = startingStatus;
        String originBasis = "2";
        if (priorEvent != null) {
            prevStatus = priorEvent.getCode();
            originBasis = priorEvent.getOrigin();
        }

        if (newStatus.equals(prevStatus) && eventOrigin.equals(originBasis)) {
            return null;
        }

        // Create event with the provided status code and origin
        ELDEvent statusChangeEvent = new ELDEvent(this, "1", newStatus, eventUtcDate, eventUtcTime, eventOrigin);
        setIgnitionCycleData(statusChangeEvent);
        addEvent(statusChangeEvent, completionCallback);
        return statusChangeEvent;
    }

    /**
     * Sets a special status change event for the day record if the status code is not the same as the current one.
     *
     * @param newStatus Status to change the records special status to
     * @return Whether or not a new special status was added.
     */
    public boolean addSpecialStatusChangeEvent(String newStatus, final CompletionCallback completionCallback, String origin, String comment) {
        if (newStatus.equals(getCurrentSpecialStatus())) {
            return false;
        }
        ELDEvent yardMovesEvent = createBaseEvent("3", newStatus, origin);
        setIgnitionCycleData(yardMovesEvent);
        yardMovesEvent.setComment(comment);
        addEvent(yardMovesEvent, completionCallback);
        return true;
    }

    /**
     * Adds a short haul exception event if there isn't already one present for this record
     *
     * @return Whether or not the event was added
     */
    public boolean addShortHaulExemptionEvent(final CompletionCallback completionCallback) {
        ELDEvent latestShortHaulEvent = findLatestEventOfType("0");
        if (latestShortHaulEvent == null) {
            ELDEvent shortHaulEvent = createBaseEvent("0", "0", "2");
            addEvent(shortHaulEvent, completionCallback);
            return true;
        }

        return false;
    }

    /**
     * Adds an intermediate logging event type.
     */
    public void addIntermediateLoggingEvent() {
        String dutyStatus = getCurrentSpecialStatus().equals("1") ? "2" : "1";
        ELDEvent intermediateEvent = new ELDEvent(this, "2", dutyStatus, "1");
        setIgnitionCycleData(intermediateEvent);
        addEvent(intermediateEvent);
    }

    private void setIgnitionCycleData(ELDEvent newEvent) {
        long startMiles = BlueLinkCommService.INSTANCE.getOdometerMileage();
        long startMilesOriginal = BlueLinkCommService.INSTANCE.getOdometerMileage();
        double startHours = BlueLinkCommService.INSTANCE.getEngineHours();
        double startHoursOriginal = BlueLinkCommService.INSTANCE.getEngineHours();
        Date searchOrigin = newEvent.getJavaDate();
        ELDEvent ignEvent = findFirstEventBeforeTime("6",
                Arrays.asList(new String[]{"1", "2"}), searchOrigin);
        if (ignEvent == null) {
            Date priorDOB = Utilities.getDateOffset(searchOrigin, -1);
            DailyEventSummary priorDer = HosSession.INSTANCE.getDailySummary(priorDOB, getDriverUsername());
            if (priorDer != null) {
                ignEvent = priorDer.findFirstEventBeforeTime("6",
                        Arrays.asList(new String[]{"1", "2"}), searchOrigin);
            }

        }
        if (ignEvent == null) {
            ignEvent = findFirstEventBeforeTime("5", "1", searchOrigin);
        }
        if (ignEvent != null) {
            if ((!Utilities.isNullOrEmpty(ignEvent.getTruckVin()) && ignEvent.getTruckVin().equals(newEvent.getTruckVin())) ||
                    (!Utilities.isNullOrEmpty(ignEvent.getTruckId()) && ignEvent.getTruckId().equals(newEvent.getTruckId()))) {
                startMiles = ignEvent.getMiles() > 0 ? ignEvent.getMiles() : startMiles;
                startHours = ignEvent.getHours() > 0 ? ignEvent.getHours() : startHours;
            }
        }


        long cycleMiles = startMilesOriginal - startMiles;
        double cycleHours = startHoursOriginal - startHours;
        if (cycleMiles < 0 || cycleHours < 0 || cycleMiles > ELDEvent.MAX_ELAPSED_MILES || cycleHours > 99.9) {
            String errorReport = "Invalid ignition cycle data.\n" +
                    "Cycle Miles: " + cycleMiles + ", " +
                    "Cycle Hours: " + cycleHours + "\n" +
                    "Curr Miles: " + BlueLinkCommService.INSTANCE.getOdometerMileage() + ", " +
                    "Curr Hours: " + BlueLinkCommService.INSTANCE.getEngineHours();
            if (ignEvent != null) {
                errorReport += "\nIgnition Event: " + ignEvent.toString(true);
            }
            errorReport += "\nEvent: " + newEvent.toString(true);
            cycleMiles = cycleMiles < 0 ? 0 : cycleMiles;
            cycleMiles = cycleMiles > ELDEvent.MAX_ELAPSED_MILES ? ELDEvent.MAX_ELAPSED_MILES : cycleMiles;
            cycleHours = cycleHours < 0 ? 0 : cycleHours;
            cycleHours = cycleHours > 99.9 ? 99.9 : cycleHours;
            log_w(errorReport);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(errorReport));
        }

        newEvent.setMiles(cycleMiles);
        newEvent.setHours(cycleHours);
    }

    public void addDataDiagnosticEvent(String dataDiagnosticEventCode, String malfuncDiagnosticCode) {
        Pair<String, String> dateTime = Utilities.getDateTime();
        addDataDiagnosticEvent(dateTime.first, dateTime.second, dataDiagnosticEventCode, malfuncDiagnosticCode);
    }

    /**
     * Cancels or logs a data diagnostic event ONLY IF the event hasn't either already been cancelled or logged
     *
     * @param dataDiagnosticEventCode 'Cancel' or 'Log'
     * @param malfuncDiagnosticCode   The data diagnostic indicated
     */
    public void addDataDiagnosticEvent(String utcDateCode, String utcTimeCode, String dataDiagnosticEventCode, String malfuncDiagnosticCode) {
        boolean diagnosticActive = isDiagnosticActive(malfuncDiagnosticCode);
        if ((!diagnosticActive && dataDiagnosticEventCode.equals("3")) ||
                (diagnosticActive && dataDiagnosticEventCode.equals("4"))) {
            String eventActionText = dataDiagnosticEventCode.equals("3") ? "LOGGED" : "CLEARED";
            String diagnosticText = ELDEvent.malfunctionDiagnosticCodeToString(malfuncDiagnosticCode);
            log_w("Data Diagnostic Event Occurred\n" +
                    "\tDriver: " + driverUsername + "\n" +
                    "\tDiagnostic Type: " + diagnosticText + "\n" +
                    "\tEvent Code: " + eventActionText);
            ELDEvent diagnosticEvent = new ELDEvent(this, "7", dataDiagnosticEventCode, utcDateCode, utcTimeCode, "1");
            diagnosticEvent.setMalfunctionDiagnosticCode(malfuncDiagnosticCode);
            diagnosticEvent.setDataDiagnosticEventStatus(dataDiagnosticEventCode.equals("3") ? "1" : "0");
            addEvent(diagnosticEvent);

            if (this.equals(HosSession.INSTANCE.getDriverRecord())) {
                broadcastUpdate("ACTION_REFRESH_HOS_TOOLBAR");
            }

            // Show a toast to alert the driver that a diagnostic was logged/cleared on their behalf.
            broadcastUpdate("ACTION_SHOW_TOAST", diagnosticText + " " + eventActionText);
        }
    }

    public void addMalfunctionEvent(String malfuncEventCode, String malfuncDiagnosticCode) {
        Pair<String, String> dateTime = Utilities.getDateTime();
        addMalfunctionEvent(dateTime.first, dateTime.second, malfuncEventCode, malfuncDiagnosticCode);
    }

    /**
     * Logs a malfunction event ONLY IF a logged event for that diagnostic code hasn't already been logged
     *
     * @param malfuncEventCode      'Log' or 'Clear'
     * @param malfuncDiagnosticCode The malfunction code to be logged. Includes data diagnostic events.
     */
    public void addMalfunctionEvent(String utcDateCode, String utcTimeCode, String malfuncEventCode, String malfuncDiagnosticCode) {
        boolean malfunctionLogged = isMalfunctionActive(malfuncDiagnosticCode);
        if ((!malfunctionLogged && malfuncEventCode.equals("1")) ||
                (malfunctionLogged && malfuncEventCode.equals("2"))) {
            String eventActionText = malfuncEventCode.equals("1") ? "LOGGED" : "CLEARED";
            String diagnosticText = ELDEvent.malfunctionDiagnosticCodeToString(malfuncDiagnosticCode);
            log_w("Malfunction Event Occurred\n" +
                    "\tDriver: " + driverUsername + "\n" +
                    "\tDiagnostic Type: " + diagnosticText + "\n" +
                    "\tEvent Code: " + eventActionText);

            ELDEvent malfuncEvent = new ELDEvent(this, "7", malfuncEventCode, utcDateCode, utcTimeCode, "1");
            malfuncEvent.setMalfunctionDiagnosticCode(malfuncDiagnosticCode);
            malfuncEvent.setMalfunctionIndicatorStatus(malfuncEventCode.equals("1") ? "1" : "0");
            addEvent(malfuncEvent);

            // Show a toast to alert the driver that a malfunction was logged/cleared on their behalf.
            broadcastUpdate("ACTION_SHOW_TOAST", diagnosticText + " " + eventActionText);
        }
    }

    /**
     * Whether or not any event data for the record is missing data
     *
     * @return True if event data is missing / false if not
     */
    public boolean isMissingData() {
        for (int i = 0; i < events.size(); i++) {
            ELDEvent curEvent = events.get(i);
            if (curEvent.isMissingData()) {
                log_d("Found missing event data");
                return true;
            }
        }

        return false;
    }

    private ELDEvent createBaseEvent(String type, String code) {
        return createBaseEvent(type, code, "1");
    }

    public ELDEvent createBaseEvent(String type, String code, String originCode) {
        ELDEvent event = new ELDEvent(this, type, code, originCode);
        log_d("Creating event:"
                + "\n\tType: " + ELDEvent.typeToString(event.getType())
                + "\n\tCode: " + ELDEvent.codeToString(event));
        return event;
    }

    public Request getFirstOpenRequest() {
        for (Request request : HosSession.INSTANCE.getRequests()) {
            if (request.isOpenRequest() && request.getRecordDate().equals(this.recordDate) && request.getDriverUsername().equals(this.driverUsername)) {
                return request;
            }
        }
        return null;
    }

    public boolean hasOpenRequests() {
        return getFirstOpenRequest() != null;
    }

    public void addEvent(ELDEvent eldEvent) {
        addEvent(eldEvent, true /*Calculate Geolocation*/, null);
    }

    public void addEvent(final ELDEvent eldEvent, final CompletionCallback addCompleteCallback) {
        addEvent(eldEvent, true /*Calculate Geolocation*/, addCompleteCallback);
    }

    public synchronized void addEvent(final ELDEvent eldEvent, boolean calcGeoLocation, final CompletionCallback addCompleteCallback) {
        log_d("Adding event to record " + getKey() + ": " + "\n\n" + eldEvent.getDescription());

        if (isCertified()) {
            if (!eldEvent.getType().equals("5") && !eldEvent.getType().equals("4")) {
                if (!eldEvent.getCode().equals("2")) {
                    log_w("Automatic de-certification due to change");
                    addDriverDecertificationEvent(null);
                }
            }
        }

        events.add(eldEvent);
        sortEvents();

        if (getCurrentSpecialStatus().equals("1")) {
            String latitude = eldEvent.getLatitude();
            String longitude = eldEvent.getLongitude();
            try {
                double dblLatitude = Double.valueOf(latitude);
                double dblLongitude = Double.valueOf(longitude);
                // Start: Restrict the latitude and longitude to 1 decimal place to get the
                // rough/smoothed out version of the original location.
                dblLatitude = Utilities.round(dblLatitude, 1);
                dblLongitude = Utilities.round(dblLongitude, 1);
                // End: Restrict the latitude and longitude to 1 decimal place to get the
                // rough/smoothed out version of the original location.
                eldEvent.setLatitude(dblLatitude);
                eldEvent.setLongitude(dblLongitude);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        HosSession.INSTANCE.writeRecordToDB(this);

        if (calcGeoLocation) {
            eldEvent.calculateGeolocation(new CompletionCallback() {
                @Override
                public void onComplete(Object data) {
                    if (!eldEvent.needsGeoLocation() && !Utilities.isNullOrEmpty((String) data)) {
                        List<ELDEvent> geolocatedEvents = new ArrayList<>();
                        for (int i = 0; i < events.size(); i++) {
                            ELDEvent event = events.get(i);
                            if (event.needsGeoLocation()) {
                                geolocatedEvents.add(event);
                            }
                        }

                        for (int i = 0; i < geolocatedEvents.size(); i++) {
                            ELDEvent geolocatedEvent = geolocatedEvents.get(i);
                            if (i == geolocatedEvents.size() - 1) {
                                geolocatedEvent.calculateGeolocation(new CompletionCallback() {
                                    @Override
                                    public void onComplete(Object data) {
                                        HosSession.INSTANCE.writeRecordToDB(DailyEventSummary.this);
                                    }
                                });
                            } else {
                                geolocatedEvent.calculateGeolocation(null);
                            }
                        }
                    }

                    log_d("Event Data:" + "\n" +
                            "\t" + eldEvent.toString(true));

                    HosSession.INSTANCE.writeRecordToDB(DailyEventSummary.this);

                    if (addCompleteCallback != null) {
                        addCompleteCallback.onComplete(eldEvent);
                    }

                    //Check for missing data
                    eldEvent.checkMissingData();
                }
            });
        } else {
            if (addCompleteCallback != null) {
                addCompleteCallback.onComplete(eldEvent);
            }
        }
    }

    public List<ELDEvent> getUnsyncedEvents() {
        List<ELDEvent> unsyncedEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            ELDEvent currEvent = events.get(i);
            if (currEvent.getSyncState() == -1) {
                unsyncedEvents.add(currEvent);
            }
        }
        return unsyncedEvents;
    }

    public void resetSyncingEvents() {
        for (int i = 0; i < events.size(); i++) {
            ELDEvent currEvent = events.get(i);
            if (currEvent.getSyncState() == 0) {
                currEvent.setSyncState(-1);
            }
        }
    }

    /**
     * Updates the events of this record from the passed in record object. This is typically done by events
     * that indicate they have been synced to the server.
     *
     * @param updateRecord The record parsed from the server including the updated events. These events will be used
     *                     to update their counterparts locally.
     */

    public void updateEvents(DailyEventSummary updateRecord) {
        for (ELDEvent updateEvent : updateRecord.getEvents()) {
            int updateIndex = events.indexOf(updateEvent);
            if (updateIndex == -1) {
                continue;
            }
            ELDEvent currEvent = events.get(updateIndex);

            currEvent.setGeoLocation(updateEvent.getGeoLocation());
            currEvent.setCheckValue(updateEvent.getCheckValue());
            currEvent.setUniqueId(updateEvent.getUniqueId());
            currEvent.setSyncState(1);
        }
    }

    public void markAllAsSynced() {
        for (int i = 0; i < events.size(); i++) {
            ELDEvent currEvent = events.get(i);
            currEvent.setSyncState(1);
        }
    }

    /**
     * Processes the provided parsed changes from a daily record sync files. This will typically update the unique id
     * and status of a previously new event.
     *
     * @param syncResponse The parsed response containing any changes to the event id or status.
     */
    public void processSyncResponse(DailyEventSummary syncResponse) {
        if (!syncResponse.equals(this)) {
            throw new IllegalArgumentException("Cannot process changes for different record");
        }
        List<ELDEvent> processedEvents = syncResponse.getEvents();
        for (int i = processedEvents.size() - 1; i >= 0; i--) {
            ELDEvent processedEvent = processedEvents.get(i);
            processedEvent.setSyncState(1);

            //Update events already in records
            int existingIndex = events.indexOf(processedEvent);

            if (existingIndex != -1) {
                events.set(existingIndex, processedEvent);
            } else {
                events.add(0, processedEvent);
            }
        }

        sortEvents();
    }

    public void sortEvents() {
        Collections.sort(events, ELDEvent.ELDEventComparator);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof DailyEventSummary) {
            DailyEventSummary compDer = (DailyEventSummary) obj;
            return compDer.getDriverUsername().equals(driverUsername) && compDer.getRecordDate().equals(recordDate);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(recordDate, driverUsername);
    }

    @Override
    public JSONObject toJSON(boolean includeFieldsWithNullValues) throws JSONException {
        JSONObject json = super.toJSON(includeFieldsWithNullValues);

        JSONArray eldArray = new JSONArray();
        for (ELDEvent elemData : events) {
            JSONObject elemObj = elemData.toJSON(includeFieldsWithNullValues);
            eldArray.put(elemObj);
        }
        json.put(KEY_EVENTS, eldArray);

        return json;
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()))
                continue;
            try {
                if (field.getType() != ArrayList.class) { //map all types except array, will do that seperately
                    map.put(field.getName(), field.get(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //To convert array it is must, to ensure events not to be converted into auto generated keys of object
        ArrayList<HashMap<String, Object>> events = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < this.events.size(); i++) {
            events.add(this.events.get(i).toHashMap());
        }
        map.put(DailyEventSummary.KEY_EVENTS, events);

        return map;
    }

    public int firstEventIndexOf(String sKey, Object oValue) {
        int index = -1;
        if (events == null) return index;

        for (int i = 0; i < events.size(); i++) {
            ELDEvent event = events.get(i);
            boolean isEqual = false;
            String sGetterKey = "get" +
                    sKey.substring(0, 1).toUpperCase() +
                    sKey.substring(1);

            try {
                Method method = event.getClass().getDeclaredMethod(sGetterKey);

                if (oValue instanceof Integer) {
                    int iRetValue = (int) method.invoke(event);
                    isEqual = ((int) oValue == iRetValue);
                } else if (oValue instanceof Long) {
                    long iRetValue = (long) method.invoke(event);
                    isEqual = ((long) oValue == iRetValue);
                } else if (oValue instanceof Double) {
                    double iRetValue = (double) method.invoke(event);
                    isEqual = ((double) oValue == iRetValue);
                } else if (oValue instanceof Boolean) {
                    boolean iRetValue = (boolean) method.invoke(event);
                    isEqual = ((boolean) oValue == iRetValue);
                } else if (oValue instanceof String) {
                    String sRetValue = (String) method.invoke(event);
                    isEqual = ((String) oValue).equalsIgnoreCase(sRetValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isEqual) {
                index = i;
                break;
            }
        }
        return index;
    }

    public String getDutyCycleRuleString() {
        Driver driver = getDriver();
        return driver != null ? driver.getDayRule() : "7";
    }


    public synchronized void updateHourBuckets() {
        remainingCycleDrivingSecondsTomorrow = 0;
        remainingUntilBreakSeconds = 0;
        remainingShiftSeconds = 0;
        remainingCycleDrivingSeconds = 0;
        remainingShiftDrivingSeconds = 0;

        DutyCycle cycle = getDutyCycle(true);
        if (cycle != null) {
            try {
                remainingCycleDrivingSeconds = cycle.getRemainingCycleDriveSeconds();
                remainingShiftDrivingSeconds = cycle.getRemainingShiftDriveSeconds();
                remainingShiftSeconds = cycle.getRemainingShiftSeconds();
                remainingUntilBreakSeconds = cycle.getTimeUntilNextBreak();
                remainingCycleDrivingSecondsTomorrow = cycle.getWhatIfTomorrow().getRemainingCycleDriveSeconds();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static class HoursStatus {

        private String userName;
        private String remainingUntilBreak;
        private String remainingDriving;
        private String remainingShift;
        private String remainingCycle;
        private String remainingTomorrow;
        private List<Violation> violations;

        public String getUserName() {
            return userName;
        }

        public String getRemainingUntilBreak() {
            return remainingUntilBreak;
        }

        public String getRemainingDriving() {
            return remainingDriving;
        }

        public String getRemainingShift() {
            return remainingShift;
        }

        public String getRemainingCycle() {
            return remainingCycle;
        }

        public String getRemainingTomorrow() {
            return remainingTomorrow;
        }

        public List<Violation> getViolations() {
            return violations;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setRemainingUntilBreak(String remainingUntilBreak) {
            this.remainingUntilBreak = remainingUntilBreak;
        }

        public void setRemainingDriving(String remainingDriving) {
            this.remainingDriving = remainingDriving;
        }

        public void setRemainingShift(String remainingShift) {
            this.remainingShift = remainingShift;
        }

        public void setRemainingCycle(String remainingCycle) {
            this.remainingCycle = remainingCycle;
        }

        public void setRemainingTomorrow(String remainingTomorrow) {
            this.remainingTomorrow = remainingTomorrow;
        }

        public void setViolations(List<Violation> violations) {
            this.violations = violations;
        }

        public HoursStatus(DailyEventSummary der, DutyCycle cycle) {
            if (der == null) {
                throw new IllegalArgumentException("Cannot create hours status with null daily event summary");
            }
            userName = der.getDriverUsername();

            if (cycle == null) {
                remainingTomorrow = "";
                remainingCycle = "";
                remainingShift = "";
                remainingDriving = "";
                remainingUntilBreak = "";
                violations = new ArrayList<>();
            } else {
                remainingUntilBreak = ViolationUtil.toHoursMinutesSeconds(der.getRemainingUntilBreakSeconds());
                remainingDriving = ViolationUtil.toHoursMinutesSeconds(der.getRemainingShiftDrivingSeconds());
                remainingShift = ViolationUtil.toHoursMinutesSeconds(der.getRemainingShiftSeconds());
                remainingCycle = ViolationUtil.toHoursMinutesSeconds(der.getRemainingCycleDrivingSeconds());
                remainingTomorrow = ViolationUtil.toHoursMinutesSeconds(der.getRemainingCycleDrivingSecondsTomorrow());

                try {
                    violations = cycle.getViolations(true).getAllViolations();
                } catch (Exception e) {
                    violations = new ArrayList<>();
                    e.printStackTrace();
                }
            }
        }

        public JSONObject toJSONObject() {
            try {
                return new JSONObject(this.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public HoursStatus getHoursStatus() {
        return new HoursStatus(this, dutyCycle);
    }

    public HashMap<String, Date> getActiveDiagnosticsMalfunctions() {
        return getActiveDiagnosticsMalfunctions(true, true);
    }

    public HashMap<String, Date> getActiveDiagnostics() {
        return getActiveDiagnosticsMalfunctions(true, false);
    }

    public HashMap<String, Date> getActiveMalfunctions() {
        return getActiveDiagnosticsMalfunctions(false, true);
    }

    public HashMap<String, Date> getActiveDiagnosticsMalfunctions(boolean includeDiagnostic, boolean includeMalfunctions) {
        HashMap<String, Date> activeDiagnostics = new HashMap<>();
        for (int i = 0; i < events.size(); i++) {
            ELDEvent event = events.get(i);
            if (event.getStatus() == 1 && event.getType().equals("7")) {
                String code = event.getCode();
                switch (code) {
                    case "1":
                        if (includeMalfunctions) {
                            activeDiagnostics.put(event.getMalfunctionDiagnosticCode(), event.getJavaDate());
                        }
                        break;
                    case "2":
                        if (includeMalfunctions) {
                            activeDiagnostics.remove(event.getMalfunctionDiagnosticCode());
                        }
                        break;
                    case "3":
                        if (includeDiagnostic) {
                            activeDiagnostics.put(event.getMalfunctionDiagnosticCode(), event.getJavaDate());
                        }
                        break;
                    case "4":
                        if (includeDiagnostic) {
                            activeDiagnostics.remove(event.getMalfunctionDiagnosticCode());
                        }
                        break;
                }
            }
        }

        return activeDiagnostics;
    }


    //Begin: Duty cycle/hour buckets methods

    public DutyCycle getDutyCycle() {
        return getDutyCycle(false);
    }

    public synchronized DutyCycle getDutyCycle(boolean forceRefresh) {
        if (dutyCycle == null || forceRefresh) {
            try {
                dutyCycle = new DutyCycle(HosSession.INSTANCE.getDutyCycleSummaries(this), getDutyCycleRuleString());
            } catch (Exception e) {
                log_w("Getting duty cycle failed");
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
        return dutyCycle;
    }

    /**
     * The smallest of the remaining cycle driving, shift driving, shift and until-break seconds.
     */
    public double getRemainingSeconds() {
        return Math.min(Math.min(remainingCycleDrivingSeconds, remainingShiftDrivingSeconds),
                Math.min(remainingShiftSeconds, remainingUntilBreakSeconds));
    }

    public long getRemainingCycleDrivingSeconds() {
        return remainingCycleDrivingSeconds;
    }

    public long getRemainingShiftDrivingSeconds() {
        return remainingShiftDrivingSeconds;
    }

    public long getRemainingShiftSeconds() {
        return remainingShiftSeconds;
    }

    public long getRemainingUntilBreakSeconds() {
        return remainingUntilBreakSeconds;
    }

    public long getRemainingCycleDrivingSecondsTomorrow() {
        return remainingCycleDrivingSecondsTomorrow;
    }
    //End: Duty cycle/hour buckets methods

    public String getIssues() {
        //No issues are reported for the driver's current record or later ones.
        if (getRecordStartDate().getTime() >= HosSession.INSTANCE.getDriverRecord().getRecordStartDate().getTime()) {
            return "";
        }

        StringBuilder issues = new StringBuilder(300);
        boolean hasIssue = false;
        if (!isCertified()) {
            issues.append("Needs driver certification");
            hasIssue = true;
        }

        DutyCycle cycle = getDutyCycle();
        try {
            List<Violation> allDayViolations = cycle.getViolations(false).getAllViolations();
            for (Violation violation : allDayViolations) {
                Date startDate = violation.getStartDate();
                if (!startDate.before(getRecordStartDate()) && startDate.before(new Date(getRecordStartDate().getTime() + 86400000L))) {
                    if (hasIssue) {
                        issues.append("\n");
                    }
                    issues.append(violation.getViolationDescription());
                    hasIssue = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return issues.toString();
    }
}
