/*
 * Models one logged driver event as string type and status codes plus odometer, engine-hour,
 * location, logging and sync fields, and supplies static lookups that turn those codes into
 * display text. The record-based constructor fills a new event from a DailyEventSummary. When the
 * event is automatic, or is timestamped no more than a minute before now, it also reads the live
 * session, the vehicle communication service and the location singleton, and may broadcast an
 * engine-sync diagnostic. Later steps work on that state: calculateGeolocation resolves a place
 * name through a web request, isMissingData and checkMissingData audit the required fields, and
 * the comparators order events by time. Equality and hashing rest only on the originating device
 * id plus the sequence id.
 */
package com.beltebex.driver.hosobject;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.utility.Utilities;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseModel, whose Map and JSONObject constructors and whose toJSON, toHashMap and
 * toString this class relies on for building, copying and comparing events.
 */
public class ELDEvent extends BaseModel {

    /**
     * Type values are strings, not ints; typeToString and codeToString switch on these exact
     * values, and EventTypeAscendingComparator orders them as strings, which for single digits
     * matches numeric order.
     */
    public static final String TYPE_SHORT_HAUL_EXEMPTION = "0";
    public static final String TYPE_CHANGE_IN_STATUS = "1";
    public static final String TYPE_INTERMEDIATE_LOCATION = "2";
    public static final String TYPE_CHANGE_IN_SPECIAL_STATUS = "3";
    public static final String TYPE_DRIVER_CERTIFICATION = "4";
    public static final String TYPE_LOGIN_LOGOUT = "5";
    public static final String TYPE_ENGINE_POWER_ON_OFF = "6";
    public static final String TYPE_MALFUNCTION_DIAGNOSTIC = "7";

    /**
     * Codes carried by a TYPE_CHANGE_IN_STATUS event; dutyStatusToString and
     * dutyStatusToAbbreviation map them to text.
     */
    public static final String CODE_STATUS_OFF_DUTY = "1";
    public static final String CODE_STATUS_SLEEPER_BERTH = "2";
    public static final String CODE_STATUS_DRIVING = "3";
    public static final String CODE_STATUS_ON_DUTY = "4";

    /**
     * CODE_SPECIAL_CLEARED maps to the empty string in dutySpecialStatusToString and
     * dutySpecialStatusToAbbreviation, but to "Special Status Cleared" in specialStatusToString.
     */
    public static final String CODE_SPECIAL_CLEARED = "0";
    public static final String CODE_SPECIAL_PERSONAL_USE = "1";
    public static final String CODE_SPECIAL_YARD_MOVE = "2";

    /**
     * STRING_UNKNOWN is the fallback text for unmatched codes. STRING_UNIDENTIFIED is the empty
     * string; it serves as a display result, as the value setOriginUsername stores for a blank
     * name, and as the driver username that makes isMissingData skip an event.
     */
    public static final String STRING_UNKNOWN = "UNKNOWN";
    public static final String STRING_UNIDENTIFIED = "";

    public static final String CODE_SHORT_HAUL_EXEMPTION = "0";

    public static final String CODE_INTERMEDIATE_NORMAL_PRECISION = "1";
    public static final String CODE_INTERMEDIATE_REDUCED_PRECISION = "2";

    /**
     * engineOnOffToString shows codes 1 and 2 as Power On and codes 3 and 4 as Power Off, so the
     * reduced-precision variants differ only in the stored code.
     */
    public static final String CODE_ENGINE_ON = "1";
    public static final String CODE_ENGINE_ON_REDUCED_LOC_PRECISION = "2";
    public static final String CODE_ENGINE_OFF = "3";
    public static final String CODE_ENGINE_OFF_REDUCED_LOC_PRECISION = "4";

    public static final String CODE_DRIVER_LOGIN = "1";
    public static final String CODE_DRIVER_LOGOUT = "2";

    /**
     * Used as event codes of a TYPE_MALFUNCTION_DIAGNOSTIC event and rendered by
     * malfunctionDiagnosticEventCodeToString.
     */
    public static final String CODE_MALFUNCTION_LOGGED = "1";
    public static final String CODE_MALFUNCTION_CLEARED = "2";
    public static final String CODE_DIAGNOSTIC_LOGGED = "3";
    public static final String CODE_DIAGNOSTIC_CLEARED = "4";

    public static final String COMMENT_FALSE_ENGINE_ON = "Engine already on when BlueLink connected";

    public static final String CODE_DECERTIFICATION = "0";

    /**
     * Malfunction codes are letters and the diagnostic codes below are digits, so
     * malfunctionDiagnosticCodeToString resolves both sets in one switch without collisions.
     * MALFUNCTION_CODE_OTHER, MALFUNCTION_CODE_NONE and DIAGNOSTIC_CODE_OTHER have no case there
     * and fall to the empty-string default.
     */
    public static final String MALFUNCTION_CODE_POWER =             "P";
    public static final String MALFUNCTION_CODE_ENGINE_SYNC =       "E";
    public static final String MALFUNCTION_CODE_TIMING =            "T";
    public static final String	MALFUNCTION_CODE_DATA_RECORDING =	"R";
    public static final String MALFUNCTION_CODE_DATA_TRANSFER =     "S";
    public static final String MALFUNCTION_CODE_POSITIONING =       "L";
    public static final String MALFUNCTION_CODE_OTHER =             "O";
    public static final String MALFUNCTION_CODE_NONE =              "";

    public static final String DIAGNOSTIC_CODE_POWER =                "1";
    public static final String DIAGNOSTIC_CODE_ENGINE_SYNC =    "2";
    public static final String DIAGNOSTIC_CODE_MISSING_DATA =   "3";
    public static final String DIAGNOSTIC_CODE_DATA_TRANSFER =  "4";
    public static final String DIAGNOSTIC_CODE_UNIDENTIFIED =   "5";
    public static final String DIAGNOSTIC_CODE_OTHER =          "6";

    /**
     * Values for malfunctionIndicatorStatus and dataDiagnosticEventStatus; the primary constructor
     * starts both at OFF, and the record constructor may overwrite them with the daily summary's
     * statuses.
     */
    public static final String MALFUNC_DIAGNOSTIC_STATUS_OFF = "0";
    public static final String MALFUNC_DIAGNOSTIC_STATUS_ACTIVE = "1";

    /**
     * ORIGIN_AUTOMATIC selects the stricter branch of isMissingData, and it makes the record
     * constructor capture live vehicle data whatever the event's age. ORIGIN_UNIDENTIFIED is the
     * one origin for which isMissingData does not require an originUsername.
     */
    public static final String ORIGIN_AUTOMATIC = "1";
    public static final String ORIGIN_DRIVER = "2";
    public static final String ORIGIN_SUPPORT = "3";
    public static final String ORIGIN_UNIDENTIFIED = "4";

    /**
     * Sentinels stored in latitude and longitude in place of coordinates, and isLatLngValid
     * rejects all three. The record constructor writes X when there is no fix or the fix is too
     * many miles old, and it writes M for back-dated non-automatic events.
     */
    public static final String LAT_LNG_INVALID = "X";
    public static final String LAT_LNG_MANUAL = "M";
    public static final String LAT_LNG_MALFUNCTION = "E";

    public static final String STRING_MANUAL_VIN_PREFIX = "-";

    /**
     * Milliseconds; isEngineSyncCompliant accepts data read up to this long before it was needed,
     * inclusive.
     */
    public static final int ENGINE_SYNC_TIMEOUT = 5000;

    public static final double MAX_ELAPSED_ENGINE_HOURS = 99.9;
    public static long MAX_ELAPSED_MILES = 9999;
    /**
     * Miles. The record constructor treats a gap above this as an invalid location and caps
     * distanceSinceCoords at this value. Example: odometer 1008 with 1000 at the last fix gives 8,
     * which is above 5, so the coordinates become X and the distance is stored as 5.
     */
    public static final long MAX_DIST_SINCE_LAST_COORDS = 5;

    /**
     * Values for the status field. ELDEventComparator puts higher values first, and isMissingData
     * audits only STATUS_ACTIVE events.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INACTIVE_CHANGED = 2;
    public static final int STATUS_INACTIVE_CHANGE_REQUEST = 3;
    public static final int STATUS_INACTIVE_CHANGE_REJECTED = 4;

    /**
     * New events start unsynced, and a resolved geolocation resets an event to unsynced. The
     * record constructor also compares the vehicle state reported by the communication service
     * against STATE_SYNCING.
     */
    public static final int STATE_UNSYNCED = -1;
    public static final int STATE_SYNCING = 0;
    public static final int STATE_SYNCED = 1;

    /**
     * Default uniqueId for events built by the primary constructor.
     */
    public static final int UNIQUE_ID_NOT_SET = -1;

    /**
     * Decimal places passed to Utilities.round when hours and coordinates are stored.
     */
    public static final int DECIMAL_PRECISION = 2;
    public static final int DECIMAL_PRECISION_REDUCED = 1;

    /**
     * One minute in milliseconds. A non-automatic event whose timestamp is at most this far behind
     * now counts as current and receives live vehicle and location data. A timestamp in the future
     * gives a negative difference, so it counts as current too.
     */
    public static final long TIME_DIFF_FOR_CURRENT = 1 * 60 * 1000;



    /**
     * Sorts ascending by date and then time, each parsed as an integer, then by descending status,
     * then by type string and finally by sequence id string. If a date or time does not parse,
     * that key is skipped after a stack trace and the next key decides. Integer.parseInt throws
     * NumberFormatException on null, so a null date is logged and then falls through the same way.
     */
    public static Comparator<ELDEvent> ELDEventComparator = new Comparator<ELDEvent>() {

        public int compare(ELDEvent e1, ELDEvent e2) {
            if (e1.getDate() == null || e2.getDate() == null) {
                DriverApp.log_d("compare: NullPointerException date on events");
            }

            //ascending order
            try {
                int date1 = Integer.parseInt(e1.getDate());
                int date2 = Integer.parseInt(e2.getDate());
                // Integer ordering follows chronological order only when the stored format puts
                // the most significant part first.
                if (date1 != date2) return date1 - date2;
            }
            catch (NumberFormatException nfe) { nfe.printStackTrace();}

            try {
                int time1 = Integer.parseInt(e1.getTime());
                int time2 = Integer.parseInt(e2.getTime());
                if (time1 != time2) return time1 - time2;
            }
            catch (NumberFormatException nfe) { nfe.printStackTrace();}

            // Example: for two events at the same date and time, a change-request entry (3) sorts
            // before the active entry (1).
            if(e1.getStatus() != e2.getStatus()) {
                // higher status values sort first
                return e2.getStatus() - e1.getStatus();
            }

            // Type and sequence id compare as strings, so a sequence id of "10" sorts before "9".
            if (!e1.getType().equals(e2.getType())) {
                return e1.getType().compareTo(e2.getType());
            } else {
                return e1.getSequenceId().compareTo(e2.getSequenceId());
            }

        }

    };

    /**
     * Orders newest first by the full parsed timestamp, using the difference truncated to whole
     * seconds. If a timestamp cannot be parsed, getJavaDate returns null and the exception is
     * caught: time1 stays 0 when the first event fails, and time2 stays 0 when only the second
     * fails.
     */
    public static transient Comparator<ELDEvent> EventTimeStampDescendingComparator = new Comparator<ELDEvent>()
    {
        public int compare(ELDEvent e1, ELDEvent e2)
        {
            long time1 = 0;
            long time2 = 0;
            try {
                time1 = e1.getJavaDate().getTime();
                time2 = e2.getJavaDate().getTime();
            }
            catch (Exception ex) { ex.printStackTrace();}

            // Example: a 1500 ms gap truncates to 1, so the later event sorts first; a 900 ms gap
            // truncates to 0, and the sequence ids decide.
            int diff = (int)((time2-time1)/1000);
            // Ties within one second go to descending numeric sequence id. If either id fails to
            // parse, diff stays 0 and the events compare as equal.
            if (diff==0 && !e1.getSequenceId().equals(e2.getSequenceId())) {
                try {
                    int seqId1 = Integer.parseInt(e1.getSequenceId());
                    int seqId2 = Integer.parseInt(e2.getSequenceId());
                    diff = seqId2 - seqId1;
                }
                catch (NumberFormatException nfe) { nfe.printStackTrace(); }
            }
            return diff;
        }
    };

    /**
     * Plain string order on the type code, with no secondary key, so events of the same type
     * compare as equal.
     */
    public static transient Comparator<ELDEvent> EventTypeAscendingComparator = new Comparator<ELDEvent>()
    {
        public int compare(ELDEvent e1, ELDEvent e2)
        {
            return e1.getType().compareTo(e2.getType());
        }
    };

    /**
     * Any non-empty string other than the three sentinels counts as valid; the text is never
     * parsed as a number.
     */
    public static boolean isLatLngValid(String latLng) {
        if (Utilities.isNullOrEmpty(latLng)){
            return false;
        }

        switch (latLng) {
            case LAT_LNG_INVALID:
            case LAT_LNG_MANUAL:
            case LAT_LNG_MALFUNCTION:
                return false;
            default:
                return true;
        }
    }

    /**
     * Like every string switch in this class, a null argument makes the switch throw
     * NullPointerException.
     */
    public static String dutySpecialStatusToAbbreviation(String specialStatus) {
        switch (specialStatus) {
            case CODE_SPECIAL_PERSONAL_USE:
                return "PU";
            case CODE_SPECIAL_YARD_MOVE:
                return "YM";
            case CODE_SPECIAL_CLEARED:
                return STRING_UNIDENTIFIED;
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Full-text form of the special status; a cleared status yields the empty string rather than a
     * label.
     */
    public static String dutySpecialStatusToString(String specialStatus) {
        switch (specialStatus) {
            case CODE_SPECIAL_PERSONAL_USE:
                return "PERSONAL USE";
            case CODE_SPECIAL_YARD_MOVE:
                return "YARD MOVE";
            case CODE_SPECIAL_CLEARED:
                return STRING_UNIDENTIFIED;
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Short labels for duty status codes; anything outside 1 to 4 returns STRING_UNKNOWN.
     */
    public static String dutyStatusToAbbreviation(String status) {
        switch (status) {
            case CODE_STATUS_OFF_DUTY:
                return "OFF";
            case CODE_STATUS_SLEEPER_BERTH:
                return "SB";
            case CODE_STATUS_DRIVING:
                return "D";
            case CODE_STATUS_ON_DUTY:
                return "ON";
            default:
                return STRING_UNKNOWN;
        }
    }

    public static String dutyStatusToString(String statusCode) {
        switch (statusCode) {
            case CODE_STATUS_OFF_DUTY:
                return "OFF DUTY";
            case CODE_STATUS_SLEEPER_BERTH:
                return "SLEEPER BERTH";
            case CODE_STATUS_DRIVING:
                return "DRIVING";
            case CODE_STATUS_ON_DUTY:
                return "ON DUTY";
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Text for the precision code of a TYPE_INTERMEDIATE_LOCATION event.
     */
    public static String intermediateLogToString(String code) {
        switch (code) {
            case CODE_INTERMEDIATE_REDUCED_PRECISION:
                return "Reduced Location Precision";
            case CODE_INTERMEDIATE_NORMAL_PRECISION:
                return "Normal Location Precision";
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Unlike dutySpecialStatusToString, the cleared code gets a visible label here; codeToString
     * uses this form for special-status events.
     */
    public static String specialStatusToString(String code) {
        switch (code) {
            case CODE_SPECIAL_PERSONAL_USE:
                return "Personal Use";
            case CODE_SPECIAL_YARD_MOVE:
                return "Yard Move";
            case CODE_SPECIAL_CLEARED:
                return "Special Status Cleared";
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Embeds the code verbatim with no validation, so CODE_DECERTIFICATION gives "Certification #0
     * of Record".
     */
    public static String certificationCodeToString(String code) {
        return "Certification #" + code + " of Record";
    }

    public static String engineOnOffToString(String code) {
        switch (code) {
            case CODE_ENGINE_ON_REDUCED_LOC_PRECISION:
            case CODE_ENGINE_ON:
                return "Power On";
            case CODE_ENGINE_OFF:
            case CODE_ENGINE_OFF_REDUCED_LOC_PRECISION:
                return "Power Off";
            default:
                return STRING_UNKNOWN;
        }

    }

    public static String loginLogoutToString(String code) {
        switch (code) {
            case CODE_DRIVER_LOGIN:
                return "Login";
            case CODE_DRIVER_LOGOUT:
                return "Logout";
            default:
                return STRING_UNKNOWN;
        }
    }

    public static String malfunctionDiagnosticEventCodeToString(String code) {
        switch (code) {
            case CODE_DIAGNOSTIC_LOGGED:
                return "Diagnostic Logged";
            case CODE_DIAGNOSTIC_CLEARED:
                return "Diagnostic Cleared";
            case CODE_MALFUNCTION_LOGGED:
                return "Malfunction Logged";
            case CODE_MALFUNCTION_CLEARED:
                return "Malfunction Cleared";
            default:
                return STRING_UNKNOWN;
        }

    }

    /**
     * Returns the empty string, not STRING_UNKNOWN, for unmatched codes, which getDescription
     * reads as "no details".
     */
    public static String malfunctionDiagnosticCodeToString(String code) {
        switch (code) {
            case DIAGNOSTIC_CODE_POWER:
                return "Power Diagnostic";
            case DIAGNOSTIC_CODE_ENGINE_SYNC:
                return "Engine Sync Diagnostic";
            case DIAGNOSTIC_CODE_MISSING_DATA:
                return "Missing Data Diagnostic";
            case DIAGNOSTIC_CODE_DATA_TRANSFER:
                return "Data Transfer Diagnostic";
            case DIAGNOSTIC_CODE_UNIDENTIFIED:
                return "Unidentified Records Diagnostic";
            case MALFUNCTION_CODE_POWER:
                return "Power Malfunction";
            case MALFUNCTION_CODE_ENGINE_SYNC:
                return "Engine Sync Malfunction";
            case MALFUNCTION_CODE_TIMING:
                return "Timing Malfunction";
            case MALFUNCTION_CODE_DATA_RECORDING:
                return "Data Recording Malfunction";
            case MALFUNCTION_CODE_DATA_TRANSFER:
                return "Data Transfer Malfunction";
            case MALFUNCTION_CODE_POSITIONING:
                return "Positioning Malfunction";
            default:
                return STRING_UNIDENTIFIED;
        }
    }

    /**
     * Type label used as the Type line in getDescription.
     */
    public static String typeToString(String type) {
        switch (type) {
            case TYPE_CHANGE_IN_STATUS:
                return "DUTY STATUS CHANGE";
            case TYPE_CHANGE_IN_SPECIAL_STATUS:
                return "CHANGE IN SPECIAL STATUS";
            case TYPE_DRIVER_CERTIFICATION:
                return "DRIVER CERTIFICATION";
            case TYPE_INTERMEDIATE_LOCATION:
                return "INTERMEDIATE LOG";
            case TYPE_LOGIN_LOGOUT:
                return "LOGIN/LOGOUT";
            case TYPE_MALFUNCTION_DIAGNOSTIC:
                return "MALFUNCTION/DIAGNOSTIC";
            case TYPE_ENGINE_POWER_ON_OFF:
                return "ENGINE ON/OFF";
            case TYPE_SHORT_HAUL_EXEMPTION:
                return "16-HOUR SHORT HAUL EXCEPTION";
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Convenience form that reads the event's own type and code.
     */
    public static String codeToString(ELDEvent ev) {
        return codeToString(ev.getType(), ev.getCode());
    }

    /**
     * Dispatches on the type to the lookup for that type's codes. Short-haul events ignore the
     * code entirely, and certification events embed it as is.
     */
    public static String codeToString(String type, String code) {
        switch (type) {
            case TYPE_CHANGE_IN_STATUS:
                return dutyStatusToString(code);
            case TYPE_CHANGE_IN_SPECIAL_STATUS:
                return specialStatusToString(code);
            case TYPE_DRIVER_CERTIFICATION:
                return certificationCodeToString(code);
            case TYPE_INTERMEDIATE_LOCATION:
                return intermediateLogToString(code);
            case TYPE_LOGIN_LOGOUT:
                return loginLogoutToString(code);
            case TYPE_MALFUNCTION_DIAGNOSTIC:
                return malfunctionDiagnosticEventCodeToString(code);
            case TYPE_ENGINE_POWER_ON_OFF:
                return engineOnOffToString(code);
            case TYPE_SHORT_HAUL_EXEMPTION:
                return "Short Haul Exception Used";
            default:
                return STRING_UNKNOWN;
        }
    }

    /**
     * Measures against the current wall-clock time.
     */
    public static boolean isEngineSyncCompliant(long timeDataWasRead) {
        return isEngineSyncCompliant(timeDataWasRead, System.currentTimeMillis());
    }

    /**
     * Example: data read at 10000 and needed at 15000 gives 5000 elapsed, which is compliant;
     * needed at 15001 it is not. A read time later than the needed time gives a negative elapsed
     * value and also counts as compliant.
     */
    public static boolean isEngineSyncCompliant(long timeDataWasRead, long timeDataWasNeeded) {
        long timeElapsed = timeDataWasNeeded - timeDataWasRead;
        if (timeElapsed <= ENGINE_SYNC_TIMEOUT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Together with sequenceId, this forms the event's identity in isSameEvent, equals and
     * hashCode.
     */
    protected String originatingEld;

    protected String sequenceId;
    protected int status;   // 1 = active, 2 = inActive, 3 = change requested, 4 = rejected

    /**
     * One of the ORIGIN_* codes; isMissingData and the record constructor branch on it.
     */
    protected String origin;
    protected String originUsername;
    protected String driverUsername;
    /**
     * The type decides how the code is interpreted: codeToString picks its lookup by type.
     */
    protected String type;
    protected String code;
    /**
     * Date and time are separate strings. getJavaDate joins them with a space and parses the
     * result; recordDate selects the daily summary in getDailySummary.
     */
    protected String date;
    protected String time;
    protected String recordDate;
    /**
     * Set to -1 until odometer or engine data is recorded; isMissingData treats negative values as
     * missing only for automatic events.
     */
    protected long miles;
    protected double hours;
    /**
     * Coordinates kept as strings so that they can hold the X, M or E sentinels.
     */
    protected String latitude;
    protected String longitude;
    /**
     * Miles driven since the last location fix, capped at MAX_DIST_SINCE_LAST_COORDS by the record
     * constructor; it starts at -1.
     */
    protected long distanceSinceCoords;
    protected String malfunctionIndicatorStatus;
    protected String dataDiagnosticEventStatus;
    protected String malfunctionDiagnosticCode;
    /**
     * Place name from calculateGeolocation; isMissingData accepts it in place of valid
     * coordinates.
     */
    protected String geoLocation;
    protected String comment;
    /**
     * Derived from the daily summary's time zone by Utilities.getOffset, and turned back into a
     * zone string by getTimeZoneString for local formatting.
     */
    protected int timeOffset;
    protected String checkValue;

    /**
     * These four move together through setLoggingInfo and getLoggingInfo.
     */
    protected String truckId;
    protected String truckVin;
    protected String shippingId;
    protected String trailerIds;
    protected String coDriverUsername;
    protected String startTime;

    /**
     * syncState holds one of the STATE_* values; uniqueId starts at UNIQUE_ID_NOT_SET.
     */
    protected int syncState;
    protected int uniqueId;

    /**
     * Takes the date and the time from Utilities.getDateTime, then follows the full record path
     * below.
     */
    public ELDEvent(final DailyEventSummary record, String type, String code, String origin) {
        this(record, type, code, Utilities.getDateTime().first, Utilities.getDateTime().second, origin);
    }

    /**
     * Builds the event from the request's JSON; if toJSON throws, the event is built from an empty
     * JSONObject instead.
     */
    public ELDEvent(Request newRequest) {
        this(requestToJSON(newRequest));
    }

    private static JSONObject requestToJSON(Request newRequest) {
        try {
            return newRequest.toJSON();
        }
        catch (JSONException je) { je.printStackTrace();}
        return new JSONObject();
    }

    /**
     * True only for a Request object whose status is a pending change request.
     */
    public boolean isOpenRequest() {
        return (this instanceof Request && (status==Request.STATUS_INACTIVE_CHANGE_REQUEST));
    }

    /**
     * Has three outcomes. With valid coordinates and no place name, it asks the server for one,
     * and the callback receives the result asynchronously. A duty-status event with neither a
     * place name nor valid coordinates prompts the driver instead, and this method does not invoke
     * the callback. Every other case calls the callback at once with an empty string.
     */
    public void calculateGeolocation(final CompletionCallback onCompleteCallback) {
        if (needsGeoLocation()) {
            log_d("Calculating geolocation for " + this.latitude + ", " + this.longitude);

            // Turns a null value into an empty string before the request is sent.
            this.geoLocation = "";

            try {
                JSONObject reqParams = BaseWebService.createHOSJsonObject("calculateGeoLocation");
                reqParams.put("latitude", this.latitude);
                reqParams.put("longitude", this.longitude);

                BaseWebService.sendRequest(reqParams, new BaseWebService.ResponseHandler() {

                    @Override
                    public void onPassResponse(LiveConnectResponse response) {
                        JSONObject responseData = response.getResponseData();
                        // optString yields the empty string when the key is absent, so such a
                        // response leaves syncState unchanged.
                        geoLocation = responseData.optString("geoLocation");

                        if (!Utilities.isNullOrEmpty(geoLocation)) {
                            // A resolved name changes the event, so its sync state returns to
                            // unsynced.
                            syncState = STATE_UNSYNCED;
                        }
                        onGeolocationCalculated(geoLocation, onCompleteCallback);
                    }

                    @Override
                    public void onFailResponse(LiveConnectResponse response) {
                        // Failure, conflict and network-failure responses all deliver an empty
                        // string to the callback.
                        onGeolocationCalculated(onCompleteCallback);
                    }

                    @Override
                    public void onConflictResponse(LiveConnectResponse response) {
                        onGeolocationCalculated(onCompleteCallback);
                    }

                    @Override
                    public void onNetworkFail() {
                        onGeolocationCalculated(onCompleteCallback);
                    }
                });
            } catch (Exception e) {
                // An error while the request is built or sent still completes the callback with an
                // empty string.
                e.printStackTrace();
                onGeolocationCalculated(onCompleteCallback);
            }
        } else if (Utilities.isNullOrEmpty(geoLocation) && !hasValidLatAndLng() && TYPE_CHANGE_IN_STATUS.equals(this.type)) {
            // Prompt user to enter a location
            HosSession.INSTANCE.promptDriverForLocation(this);
        } else {
            // Reached when a place name already exists, or when a non-duty-status event lacks
            // coordinates; the callback receives an empty string, not the stored name.
            onGeolocationCalculated(onCompleteCallback);
        }
    }

    private void onGeolocationCalculated(CompletionCallback onCompleteCallback) {
        onGeolocationCalculated("", onCompleteCallback);
    }

    /**
     * A null callback is allowed and makes completion a no-op.
     */
    private void onGeolocationCalculated(String geoLocation, CompletionCallback onCompleteCallback) {
        if (onCompleteCallback != null) {
            onCompleteCallback.onComplete(geoLocation);
        }
    }

    /**
     * True only when there is no place name yet but there are coordinates that could be resolved.
     */
    public boolean needsGeoLocation() {
        return Utilities.isNullOrEmpty(geoLocation) && hasValidLatAndLng();
    }

    /**
     * Both values must pass isLatLngValid; one sentinel on either side makes the pair invalid.
     */
    public boolean hasValidLatAndLng() {
        return isLatLngValid(this.latitude) && isLatLngValid(this.longitude);
    }

    /**
     * Requires all four logging fields, including VIN and trailers; isMissingData checks only
     * truckId and shippingId.
     */
    public boolean isLoggingInfoSet() {
        return !Utilities.isNullOrEmpty(truckId)
                && !Utilities.isNullOrEmpty(truckVin)
                && !Utilities.isNullOrEmpty(trailerIds)
                && !Utilities.isNullOrEmpty(shippingId);
    }

    /**
     * Broadcasts a missing-data diagnostic every time it finds data missing, using this event's
     * date, time, record date and driver.
     */
    public boolean checkMissingData() {
        boolean isMissing = isMissingData();
        if (isMissing) {
            HosSession.INSTANCE.broadcastDataDiagnosticEvent(date, time, recordDate, driverUsername, CODE_DIAGNOSTIC_LOGGED, DIAGNOSTIC_CODE_MISSING_DATA);
        }
        return isMissing;
    }

    /**
     * Only active events are audited, and events whose driver username is empty are skipped.
     * Automatic events must also have non-negative miles, hours and distanceSinceCoords, and a
     * malfunction-diagnostic event must carry a malfunctionDiagnosticCode. Both branches accept a
     * place name in place of valid coordinates.
     */
    public boolean isMissingData() {
        if (this.status != STATUS_ACTIVE) {
            return false;
        }

        if (driverUsername.equals(STRING_UNIDENTIFIED)) {
            log("Ignoring missing data for unidentified event");
            return false;
        }

        if (origin.equals(ORIGIN_AUTOMATIC)) {

            // The constructor seeds miles and hours with -1, so an automatic event that keeps
            // those defaults fails here.
            boolean atLeastOneEmpty =
                    Utilities.isNullOrEmpty(originatingEld)
                            || Utilities.isNullOrEmpty(sequenceId)
                            || Utilities.isNullOrEmpty(origin)
                            || (!origin.equals(ORIGIN_UNIDENTIFIED) && Utilities.isNullOrEmpty(originUsername))
                            || Utilities.isNullOrEmpty(this.type)
                            || Utilities.isNullOrEmpty(this.code)
                            || Utilities.isNullOrEmpty(this.date)
                            || Utilities.isNullOrEmpty(this.time)
                            || miles < 0
                            || hours < 0
                            || ((!hasValidLatAndLng()) && (Utilities.isNullOrEmpty(geoLocation)))
                            || distanceSinceCoords < 0
                            || timeOffset < 0
                            || Utilities.isNullOrEmpty(truckId)
                            || Utilities.isNullOrEmpty(shippingId)
                            || Utilities.isNullOrEmpty(startTime)
                            || Utilities.isNullOrEmpty(malfunctionIndicatorStatus)
                            || Utilities.isNullOrEmpty(dataDiagnosticEventStatus);

            // Only evaluated when every other field passed, since either result alone makes the
            // event count as missing.
            boolean containsEmptyDiagnosticEventCode = false;
            if (!atLeastOneEmpty) {
                switch (this.type) {
                    case TYPE_MALFUNCTION_DIAGNOSTIC:
                        containsEmptyDiagnosticEventCode = Utilities.isNullOrEmpty(malfunctionDiagnosticCode);
                        break;
                }
            }

            return atLeastOneEmpty || containsEmptyDiagnosticEventCode;
        }
        // Non-automatic events skip the numeric checks, so a manual entry whose miles and hours
        // are still -1 does not count as missing.
        return (
                Utilities.isNullOrEmpty(originatingEld)
                        || Utilities.isNullOrEmpty(sequenceId)
                        || Utilities.isNullOrEmpty(origin)
                        || (!origin.equals(ORIGIN_UNIDENTIFIED) && Utilities.isNullOrEmpty(originUsername))
                        || Utilities.isNullOrEmpty(this.type)
                        || Utilities.isNullOrEmpty(this.code)
                        || Utilities.isNullOrEmpty(this.date)
                        || Utilities.isNullOrEmpty(this.time)
                        || ((!hasValidLatAndLng()) && (Utilities.isNullOrEmpty(geoLocation)))
                        || timeOffset < 0
                        || Utilities.isNullOrEmpty(truckId)
                        || Utilities.isNullOrEmpty(shippingId)
                        || Utilities.isNullOrEmpty(startTime)
                        || Utilities.isNullOrEmpty(malfunctionIndicatorStatus)
                        || Utilities.isNullOrEmpty(dataDiagnosticEventStatus));
    }

    /**
     * Identity is the originating device id plus the sequence id; all other fields are ignored.
     */
    public boolean isSameEvent(ELDEvent e2) {
        if (e2 == null) {
            return false;
        }
        return (e2.getOriginatingEld().equals(originatingEld)
                && e2.getSequenceId().equals(sequenceId));
    }

    /**
     * Compares full JSON serializations with the comment key blanked on both sides; in org.json,
     * putting a null value removes the key. Events that differ only in their comment are therefore
     * exactly equal. If serialization throws, the method falls back to comparing toString output.
     */
    public boolean exactlyEquals(ELDEvent e2) {
        if (e2 == null) {
            return false;
        }

        try {
            JSONObject jo2 = e2.toJSON();
            JSONObject newThis = this.toJSON();
            jo2.put("comment", null);
            newThis.put("comment", null);
            return jo2.toString().equals(newThis.toString());
        }
        catch (JSONException e) { e.printStackTrace(); }
        return (e2.toString().equals(this.toString()));
    }

    /**
     * An argument that is not an ELDEvent becomes null, which isSameEvent rejects.
     */
    @Override
    public boolean equals(Object o) {
        return isSameEvent( (o instanceof ELDEvent) ? ((ELDEvent) o) : null);
    }

    /**
     * Uses the same two fields as isSameEvent, so events that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        // These should be unique enough to form a unique key
        return Objects.hashCode(originatingEld, sequenceId);
    }

    /**
     * Round-trips through toString and Gson, and the result is always of class ELDEvent, even when
     * called on a subclass such as Request.
     */
    @Override
    public ELDEvent clone() {
        return new Gson().fromJson(this.toString(), ELDEvent.class);
    }

    /**
     * Empty event for BaseModel-driven population.
     */
    public ELDEvent() {
        super();
    }

    /**
     * Built from a map, as in the toHashMap round trip in main.
     */
    public ELDEvent (Map<String,Object> m) {
        super(m);
    }

    /**
     * Built from JSON; the Request constructor reaches this path through requestToJSON.
     */
    public ELDEvent (JSONObject jo) {
        super(jo);
    }

    // THIS WILL BE THE PRIMARY WAY TO CREATE A NEW HOS EVENT
    public ELDEvent(String type, String code, String date, String time, String origin) {

        // Identity comes from this device's id plus the next sequence id from the session.
        this.originatingEld = DriverApp.INSTANCE.getDriverDeviceId();
        this.sequenceId = HosSession.INSTANCE.getNextSequenceId();
        this.status = STATUS_ACTIVE;

        this.type = type;
        this.code = code;
        this.date = date;
        this.time = time;
        this.origin = origin;

        // The -1 and empty values act as "not set" markers: empty coordinates fail isLatLngValid,
        // and negative numbers fail the automatic-origin audit.
        this.driverUsername = "";
        this.originUsername = "";
        this.miles = -1;
        this.hours = -1;

        this.distanceSinceCoords = -1;
        this.latitude = "";
        this.longitude = "";

        // Both indicators start OFF and no diagnostic code is set.
        this.malfunctionIndicatorStatus = MALFUNC_DIAGNOSTIC_STATUS_OFF;
        this.dataDiagnosticEventStatus = MALFUNC_DIAGNOSTIC_STATUS_OFF;
        this.malfunctionDiagnosticCode = "";
        this.geoLocation = "";
        this.comment = "";
        this.coDriverUsername = "";
        this.checkValue = "";

        // A fresh LoggingInfoHolder supplies the initial logging fields; the record constructor
        // may replace them with the session's current ones.
        setLoggingInfo(new HosSession.LoggingInfoHolder());
        // New events have not been synced and have no unique id yet.
        this.syncState = STATE_UNSYNCED;
        this.uniqueId = UNIQUE_ID_NOT_SET;
    }

    // PRIMARY WAY TO CREATE A NEW HOS EVENT
    public ELDEvent(final DailyEventSummary record, String type, String code, String date, String time, String origin) {
        // The base constructor runs first, so a sequence id is already taken when the null check
        // below throws.
        this(type, code, date, time, origin);

        if (record == null) {
            throw new IllegalArgumentException("Record cannot be null when creating event");
        }

        // setOriginUsername turns a blank name into STRING_UNIDENTIFIED, while driverUsername is
        // copied raw.
        setOriginUsername(record.getDriverUsername());
        this.driverUsername = record.getDriverUsername();
        this.recordDate = record.getRecordDate();
        // Converts the summary's time zone into an offset for later local formatting.
        this.timeOffset = Utilities.getOffset(record.getTimeZone());
        this.startTime = record.getStartTime();

        // Age of the event against the current time. Example: an event stamped 30 seconds ago
        // gives 30000, which is within 60000, so it is current.
        long timeDiffMillis = System.currentTimeMillis() - getJavaDate().getTime();

        // Live data is captured only for automatic events or current ones; other events take the
        // back-dated branch at the end.
        if (origin.equals(ORIGIN_AUTOMATIC) || timeDiffMillis <= TIME_DIFF_FOR_CURRENT) {
            setLoggingInfo(HosSession.INSTANCE.getLoggingInfo());

            // setHours rounds the engine hours to DECIMAL_PRECISION places.
            setMiles(BlueLinkCommService.INSTANCE.getOdometerMileage());
            setHours(BlueLinkCommService.INSTANCE.getEngineHours());

            // add the co-driver info if any
            if (HosSession.INSTANCE.getCoDriver()!=null) {
                // The session driver who is not this event's driver is recorded as the co-driver.
                if (driverUsername.equals(HosSession.INSTANCE.getDriver().getUserName())) {
                    coDriverUsername = HosSession.INSTANCE.getCoDriver().getUserName();
                }
                else {
                    coDriverUsername = HosSession.INSTANCE.getDriver().getUserName();
                }
            }

            // With no fix at all, the coordinates are marked invalid and the distance is set to
            // the cap.
            if (LocationController.INSTANCE.getLastReportedLocation() == null) {
                this.latitude = LAT_LNG_INVALID;
                this.longitude = LAT_LNG_INVALID;
                this.distanceSinceCoords = MAX_DIST_SINCE_LAST_COORDS;
            } else {
                // The distance is 0 when the last fix has no recorded mileage (-1) or the odometer
                // reads 0 or less.
                if (LocationController.INSTANCE.getLastReportedMileage() == -1 || BlueLinkCommService.INSTANCE.getOdometerMileage() <= 0) {
                    this.distanceSinceCoords = 0;
                } else {
                    // Example: odometer 1203 with mileage 1200 at the last fix gives 3, within the
                    // cap, so the fix is kept.
                    this.distanceSinceCoords = BlueLinkCommService.INSTANCE.getOdometerMileage() - LocationController.INSTANCE.getLastReportedMileage();
                }

                // A fix more than MAX_DIST_SINCE_LAST_COORDS miles old is discarded as invalid.
                if (this.distanceSinceCoords > MAX_DIST_SINCE_LAST_COORDS) {
                    log_w("Invalid location detected. Last Mileage: " + LocationController.INSTANCE.getLastReportedMileage() + ", Curr Mileage: " + BlueLinkCommService.INSTANCE.getOdometerMileage());
                    this.latitude = LAT_LNG_INVALID;
                    this.longitude = LAT_LNG_INVALID;
                    this.distanceSinceCoords = MAX_DIST_SINCE_LAST_COORDS;
                } else {
                    // The double setters round to DECIMAL_PRECISION places and store the results
                    // as strings.
                    double latitude = LocationController.INSTANCE.getLastReportedLocation().getLatitude();
                    double longitude = LocationController.INSTANCE.getLastReportedLocation().getLongitude();
                    setLatitude(latitude);
                    setLongitude(longitude);
                }
            }

            // Record the current malfunction indicator status
            this.dataDiagnosticEventStatus = record.getDiagnosticStatus();
            this.malfunctionIndicatorStatus = record.getMalfunctionStatus();

            // If the bluelink isn't connected, skip this
            if (BlueLinkCommService.INSTANCE.getVehicleState() != STATE_SYNCING) {
                // Fire a diagnostic event if we don't have current engine data
                long currentTime = System.currentTimeMillis();
                // The last communication must be within ENGINE_SYNC_TIMEOUT ms of now; otherwise
                // an engine-sync diagnostic is broadcast for this driver.
                if (!isEngineSyncCompliant(BlueLinkCommService.INSTANCE.getLastCommunicationTimestamp(), currentTime)) {
                    HosSession.INSTANCE.broadcastDataDiagnosticEvent(driverUsername, CODE_DIAGNOSTIC_LOGGED, DIAGNOSTIC_CODE_ENGINE_SYNC);
                }
            }

        } else { // non-automatic events + timeDiff > TIME_DIFF_FOR_CURRENT
            // Example: a manual entry stamped ten minutes ago is 600000 ms old, above 60000, so it
            // lands here. The coordinates are marked manual and the distance is 0, while the
            // logging info, miles, hours and co-driver keep their primary-constructor values.
            this.latitude = LAT_LNG_MANUAL;
            this.longitude = LAT_LNG_MANUAL;
            this.distanceSinceCoords = 0;
            this.malfunctionDiagnosticCode = "";
        }

    }

    public String getOriginatingEld() {
        return originatingEld;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public int getStatus() {
        return status;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginUsername() {
        return originUsername;
    }

    public String getDriverUsername() {
        return driverUsername;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public long getMiles() {
        return miles;
    }

    public double getHours() {
        return hours;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getDistanceSinceCoords() {
        return distanceSinceCoords;
    }

    public String getMalfunctionIndicatorStatus() {
        return malfunctionIndicatorStatus;
    }

    public String getDataDiagnosticEventStatus() {
        return dataDiagnosticEventStatus;
    }

    public String getMalfunctionDiagnosticCode() {
        return malfunctionDiagnosticCode;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public String getComment() {
        return comment;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public String getTruckId() {
        return truckId;
    }

    public String getTruckVin() {
        return truckVin;
    }

    public String getShippingId() {
        return shippingId;
    }

    public String getTrailerIds() {
        return trailerIds;
    }

    public String getCoDriverUsername() {
        return coDriverUsername;
    }

    public String getStartTime() {
        return startTime;
    }


    public int getSyncState() {
        return syncState;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    /**
     * Formats the parsed timestamp with the UI formatter in the event's own offset zone, then
     * appends Type and Code lines, plus a Details line when one applies.
     */
    public String getDescription() {
        Date d = getJavaDate();
        SimpleDateFormat sdf = Utilities.getUIDateTimeFormatter(getTimeZoneString());
        String dateString = sdf.format(d);

        String type = typeToString(this.type);

        String code = codeToString(this);

        String malfunction = "";
        // The check compares only the code, so any event with code 1 to 4 has its
        // malfunctionDiagnosticCode looked up; an empty or unmatched diagnostic code yields no
        // Details line.
        if (this.code.equals(CODE_DIAGNOSTIC_CLEARED) || this.code.equals(CODE_DIAGNOSTIC_LOGGED)
                || this.code.equals(CODE_MALFUNCTION_CLEARED) || this.code.equals(CODE_MALFUNCTION_LOGGED)) {
            malfunction = malfunctionDiagnosticCodeToString(this.malfunctionDiagnosticCode);
        }

        String description = dateString + "\nType: " + type + "\nCode: " + code;
        if (!Utilities.isNullOrEmpty(malfunction)) {
            description += "\nDetails: " + malfunction;
        }

        return description;
    }

    /**
     * Builds a new holder on each call from the current field values.
     */
    public HosSession.LoggingInfoHolder getLoggingInfo() {
        return new HosSession.LoggingInfoHolder(truckId, truckVin, trailerIds, shippingId);
    }

    public DailyEventSummary getDailySummary() {
        // This should automatically create a summary if none exists
        return HosSession.INSTANCE.getDailySummary(this.recordDate, this.driverUsername, true);
    }

    public void setOriginatingEld(String originatingEld) {
        this.originatingEld = originatingEld;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * A null or empty name is stored as STRING_UNIDENTIFIED, the empty string.
     */
    public void setOriginUsername(String originUsername) {
        if (Utilities.isNullOrEmpty(originUsername)) {
            log("Setting originUsername to null or empty string");
            this.originUsername = STRING_UNIDENTIFIED;
        }
        else {
            this.originUsername = originUsername;
        }
    }

    public void setDriverUsername(String driverUsername) {
        this.driverUsername = driverUsername;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    /**
     * Three overloads let callers pass int, long or double mileage.
     */
    public void setMiles(int miles) {
        this.miles = miles;
    }

    public void setMiles(long miles) {
        this.miles = miles;
    }

    public void setMiles(double miles) {
        // Math.round rounds half up: 5253.5 becomes 5254.
        this.miles = Math.round(miles);
    }

    public void setHours(double hours) {
        // Rounded to DECIMAL_PRECISION places before it is stored.
        this.hours = Utilities.round(hours,DECIMAL_PRECISION);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLatitude(double latitude) {
        // Rounded to DECIMAL_PRECISION places, then stored as a string; the string overload below
        // stores text such as sentinels unchanged.
        this.latitude = Double.toString(Utilities.round(latitude,DECIMAL_PRECISION));
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = Double.toString(Utilities.round(longitude,DECIMAL_PRECISION));
    }

    public void setDistanceSinceCoords(int dist) {
        this.distanceSinceCoords = dist;
    }

    public void setDistanceSinceCoords(long dist) {
        this.distanceSinceCoords = dist;
    }

    public void setMalfunctionIndicatorStatus(String malfunctionIndicatorStatus) {
        this.malfunctionIndicatorStatus = malfunctionIndicatorStatus;
    }

    public void setDataDiagnosticEventStatus(String dataDiagnosticEventStatus) {
        this.dataDiagnosticEventStatus = dataDiagnosticEventStatus;
    }

    public void setMalfunctionDiagnosticCode(String malfunctionDiagnosticCode) {
        this.malfunctionDiagnosticCode = malfunctionDiagnosticCode;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setCheckValue(String newCheckValue) {
        this.checkValue = newCheckValue;
    }

    public void setTruckId(String truckId) {
        this.truckId = truckId;
    }

    public void setTruckVin(String truckVin) {
        this.truckVin = truckVin;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public void setTrailerIds(String trailerIds) {
        this.trailerIds = trailerIds;
    }

    /**
     * Copies the four logging fields from another event by way of its holder.
     */
    public void setLoggingInfo(ELDEvent e) {
        setLoggingInfo(e.getLoggingInfo());
    }

    public void setLoggingInfo(HosSession.LoggingInfoHolder loggingInfo) {
        this.truckId = loggingInfo.getTruckId();
        this.truckVin = loggingInfo.getTruckVin();
        // The holder's single getTrailerId value fills the trailerIds field.
        this.trailerIds = loggingInfo.getTrailerId();
        this.shippingId = loggingInfo.getShippingId();
    }

    public void setCoDriverUsername(String coDriverUsername) {
        this.coDriverUsername = coDriverUsername;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Joins date and time with a space and parses them with the shared formatter; it returns null
     * when parsing fails, and getLocalDate and getLocalTime then return null.
     */
    public Date getJavaDate() {
        try {
            return Utilities.getDbcDateTimeFormatter().parse(date + " " + time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLocalDate() {
        Date javaDate = getJavaDate();
        if (javaDate == null) {
            return null;
        }
        else {
            // Clones the shared formatter before changing its time zone, so the static instance is
            // not modified.
            SimpleDateFormat utcDateFmt = (SimpleDateFormat) Utilities.utcDateFormat.clone();
            utcDateFmt.setTimeZone(TimeZone.getTimeZone(getTimeZoneString()));
            String localDate = utcDateFmt.format(javaDate);
            return localDate;
        }
    }

    public String getLocalTime() {
        Date javaDate = getJavaDate();
        if (javaDate == null) {
            return null;
        }
        else {
            // Same cloning as getLocalDate, applied to the shared time formatter.
            SimpleDateFormat utcTimeFmt = (SimpleDateFormat) Utilities.utcTimeFormat.clone();
            utcTimeFmt.setTimeZone(TimeZone.getTimeZone(getTimeZoneString()));
            String localTime = utcTimeFmt.format(javaDate);
            return localTime;
        }
    }

    /**
     * Converts the stored offset back into a time-zone string for the formatters.
     */
    public String getTimeZoneString() {
        return Utilities.getTimeZoneString(timeOffset);
    }

    public boolean getIsInViolation() {
        return isInViolation;
    }

    public void setIsInViolation(boolean isInViolation) {
        this.isInViolation = isInViolation;
    }


    /**
     * Starts false and is changed only through setIsInViolation.
     */
    protected boolean isInViolation = false;


    /**
     * Prints each stage of a JSON to ELDEvent to HashMap to ELDEvent round trip through the
     * BaseModel constructors and toHashMap.
     */
    public static void main(String[] args) throws JSONException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        String jsonString = "{ \"sequenceId\" : \"Z12345\", \"eldId\" : \"ELD123\", \"uniqueId\" : 123456, \"miles\":5253.5, \"testLong\":2842384623696624, \"isTest\":true }";

        JSONObject testJson = new JSONObject(jsonString);
        System.out.println("Creating an object from JSON:");
        System.out.println(testJson.toString(2));

        ELDEvent eldEvent = new ELDEvent(testJson);
        System.out.println("ELDEvent.toString(): " + eldEvent.toString());

        System.out.println("Outputting to HashMap...");
        HashMap<String,Object> hashMap = eldEvent.toHashMap();
        System.out.println("HashMap: " + hashMap.toString());

        System.out.println("Creating a new object from the HashMap:");
        ELDEvent thisCreatedFromHashmap = new ELDEvent(hashMap);
        System.out.println("The new ELDEvent: " + thisCreatedFromHashmap.toString());

    }
}
