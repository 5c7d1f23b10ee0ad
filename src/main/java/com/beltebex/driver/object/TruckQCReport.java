/*
 * Models a truck QC report of type PRT or PST for one company and trip, with creator and verifier
 * signatures, timestamps, comments and a Status. The status is OPEN on creation, SUBMITTED after
 * submit, and PROCESSED or SUBMITTED when the report is built from JSON. Reports are built by
 * hand, from a full field list, or from JSON. The JSON constructors also write the report's
 * TruckQCParameter rows to the app database under the QC number, and getJSONObject reads those
 * rows back when serializing. submit stores the new status before sending through TruckQCEntity,
 * and ProcessSubmitted resends every submitted report. Static comparators and getPropertyValue
 * support sorted tabular display.
 */
package com.beltebex.driver.object;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.entity.TruckQCEntity;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.ITabularData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruckQCReport implements ITabularData {
    /**
     * Integer codes equal to the getCode values of Status (0 to 3) and TruckQCType (4 and 5).
     * PROCESSED is 2 and PROCESSING is 3, not in declaration order.
     */
    public static final int OPEN = 0;
    public static final int SUBMITTED = 1;
    public static final int PROCESSED = 2;
    public static final int PROCESSING = 3;
    public static final int PRT = 4;
    public static final int PST = 5;

    /**
     * Property names accepted by getPropertyValue for tabular display. Any other name makes it
     * throw.
     */
    public static final String CAB = "cab";
    public static final String TRIP_NUMBER = "tripNumber";
    public static final String DATE = "date";

    public static final String FILE_PREFIX = "TRUCK_QC";

    private String mQCNumber;
    private int mSequenceNumber;
    private String mCompany;
    private String mTripNumber;
    private String mSignature;
    /**
     * Written to JSON as isProcessed. isProcessed() reads mStatus instead, so the flag and the
     * status can disagree.
     */
    private boolean mIsProcessed;
    private String mDBCSignedDate;
    private String mDBCSignedTime;
    private String mDBCVerifiedDate;
    private String mDBCVerifiedTime;
    private String mCreatedBy;
    private String mVerifiedBy;
    private String mVerificationSignature;
    private String mComment;
    private String mCabCode;
    private String mRoute;
    private TruckQCType mReportType;
    private Status mStatus;
    private String mVerificationComment;

    /**
     * Set only by the full-field constructor and setVerified. Neither JSON constructor reads it,
     * and getJSONObject does not write it.
     */
    private boolean mIsVerified;

    /**
     * Creates an OPEN report with a known QC number and type. The sequence number stays 0 and the
     * signature and date fields stay null until set.
     */
    public TruckQCReport(String QCNumber, String company, String tripNumber, TruckQCType reportType) {
        mQCNumber = QCNumber;
        mCompany = company;
        mTripNumber = tripNumber;
        mStatus = Status.OPEN;
        mReportType = reportType;
    }

    public TruckQCReport(String company,
                         String tripNumber,
                         ArrayList<TruckQCParameter> searchParameters) {
        // Delegates with an empty comment.
        this(company, tripNumber, searchParameters, "");
    }

    /**
     * Leaves the QC number and report type null. setReportType must run before getJSONObject,
     * which calls toString on the type and would otherwise throw NullPointerException.
     */
    public TruckQCReport(String company, String tripNumber, ArrayList<TruckQCParameter> searchParameters, String comment) {
        mCompany = company;
        mTripNumber = tripNumber;
        mStatus = Status.OPEN;
        mComment = comment;
    }

    /**
     * Builds a report from JSON and inserts each element of truckQCParameters into the parameter
     * table under this report's QC number. TruckQCType.valueOf throws IllegalArgumentException
     * unless the type string is exactly PRT or PST.
     */
    public TruckQCReport(JSONObject qcReport) {
        mQCNumber = Utilities.getStringFromJSON(Keys.QC_NUMBER, qcReport, null);
        mReportType = TruckQCType.valueOf(Utilities.getStringFromJSON(Keys.TYPE, qcReport, TruckQCType.PRT.toString()));
        mCompany = Utilities.getStringFromJSON(Keys.COMPANY, qcReport);
        mTripNumber = Utilities.getStringFromJSON(Keys.TRIP_NUMBER, qcReport);
        mDBCSignedDate = Utilities.getStringFromJSON(Keys.CREATED_DATE, qcReport);
        mDBCSignedTime = Utilities.getStringFromJSON(Keys.CREATED_TIME, qcReport);
        mSequenceNumber = Utilities.getIntFromJSON(Keys.SEQUENCE_NUMBER, qcReport, -1);
        mSignature = Utilities.getStringFromJSON(Keys.SIGNATURE, qcReport);
        mComment = Utilities.getStringFromJSON(Keys.COMMENT, qcReport);
        mRoute = Utilities.getStringFromJSON(Keys.ROUTE, qcReport);
        mCabCode = Utilities.getStringFromJSON(Keys.CAB_CODE, qcReport);
        // Both the flag and the status are forced to processed here, whatever isProcessed value
        // the JSON holds.
        mIsProcessed = true;
        mStatus = Status.PROCESSED;
        mVerificationComment = Utilities.getStringFromJSON(Keys.VERIFICATION_COMMENT, qcReport);
        mDBCVerifiedDate = Utilities.getStringFromJSON(Keys.VERIFIED_DATE, qcReport);
        mDBCVerifiedTime = Utilities.getStringFromJSON(Keys.VERIFIED_TIME, qcReport);
        mVerifiedBy = Utilities.getStringFromJSON(Keys.VERIFIED_BY, qcReport);
        mVerificationSignature = Utilities.getStringFromJSON(Keys.VERIFICATION_SIGNATURE, qcReport);

        JSONArray paramArray = Utilities.getArrayFromJSON(Keys.TRUCK_QC_PARAMETERS, qcReport);

        if (paramArray.length() > 0) {
            for (int i = 0; i < paramArray.length(); i++) {
                // A malformed array element is logged and skipped, so the remaining parameters are
                // still inserted.
                try {
                    // Each parameter is keyed by mQCNumber, so the QC number must be read before
                    // this loop.
                    TruckQCParameter parameter = new TruckQCParameter(mQCNumber, paramArray.getJSONObject(i));
                    SessionController.Instance.getAppDatabase().truckQCParameterDao().insert(parameter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        mCreatedBy = Utilities.getStringFromJSON(Keys.CREATED_BY, qcReport, "");
    }

    /**
     * Builds a report from JSON carrying the QC number for a report whose parameter rows were
     * stored under tempKey. Unlike the constructor above, status follows isProcessed: true gives
     * PROCESSED and false gives SUBMITTED. The verification comment is not read, so
     * getVerificationComment returns an empty string.
     */
    public TruckQCReport(String tempKey, JSONObject qcReport) {
        mQCNumber = Utilities.getStringFromJSON(Keys.QC_NUMBER, qcReport, null);
        mReportType = TruckQCType.valueOf(Utilities.getStringFromJSON(Keys.TYPE, qcReport, TruckQCType.PRT.toString()));
        mCompany = Utilities.getStringFromJSON(Keys.COMPANY, qcReport);
        mTripNumber = Utilities.getStringFromJSON(Keys.TRIP_NUMBER, qcReport);
        mDBCSignedDate = Utilities.getStringFromJSON(Keys.CREATED_DATE, qcReport);
        mDBCSignedTime = Utilities.getStringFromJSON(Keys.CREATED_TIME, qcReport);
        mSequenceNumber = Utilities.getIntFromJSON(Keys.SEQUENCE_NUMBER, qcReport, -1);
        mSignature = Utilities.getStringFromJSON(Keys.SIGNATURE, qcReport);
        mComment = Utilities.getStringFromJSON(Keys.COMMENT, qcReport);
        mRoute = Utilities.getStringFromJSON(Keys.ROUTE, qcReport);
        mCabCode = Utilities.getStringFromJSON(Keys.CAB_CODE, qcReport);
        mIsProcessed = Utilities.getBooleanFromJSON(Keys.IS_PROCESSED, qcReport, false);
        mStatus = mIsProcessed ? Status.PROCESSED : Status.SUBMITTED;
        mDBCVerifiedDate = Utilities.getStringFromJSON(Keys.VERIFIED_DATE, qcReport);
        mDBCVerifiedTime = Utilities.getStringFromJSON(Keys.VERIFIED_TIME, qcReport);
        mVerifiedBy = Utilities.getStringFromJSON(Keys.VERIFIED_BY, qcReport);
        mVerificationSignature = Utilities.getStringFromJSON(Keys.VERIFICATION_SIGNATURE, qcReport);

        JSONArray paramArray = Utilities.getArrayFromJSON(Keys.TRUCK_QC_PARAMETERS, qcReport);

        if (paramArray.length() > 0) {
            for (int i = 0; i < paramArray.length(); i++) {
                try {
                    TruckQCParameter parameter = new TruckQCParameter(mQCNumber, paramArray.getJSONObject(i));
                    // Re-keys the stored parameter rows from tempKey to the QC number before the
                    // update, so the update is made against rows under the new key. This runs once
                    // per array element.
                    SessionController.Instance.getAppDatabase().truckQCParameterDao().updatePrimaryKey(tempKey, mQCNumber);
                    SessionController.Instance.getAppDatabase().truckQCParameterDao().update(parameter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        mCreatedBy = Utilities.getStringFromJSON(Keys.CREATED_BY, qcReport, "");
    }

    /**
     * Like the constructors above, this leaves the QC number and report type null.
     */
    public TruckQCReport(String company, String tripNumber, ArrayList<TruckQCParameter> truckQCParameters, String signature, String comment) {
        mCompany = company;
        mTripNumber = tripNumber;
        mSignature = signature;
        mIsProcessed = false;
        mComment = comment;
        mStatus = Status.OPEN;
    }

    public TruckQCReport(String company, String tripNumber) {
        mCompany = company;
        mTripNumber = tripNumber;
        mStatus = Status.OPEN;
    }

    /**
     * Takes every stored column, including status and verification state. mRoute and mReportType
     * are not parameters here and stay null until set.
     */
    public TruckQCReport(String QCNumber, int sequenceNumber, String company, String tripNumber, String signature, String verificationSignature, boolean isProcessed, boolean isVerified, String DBCSignedDate, String DBCSignedTime, String DBCVerifiedDate, String DBCVerifiedTime, String createdBy, String verifiedBy, String comment, String verificationComment, String cabCode, Status status) {
        mQCNumber = QCNumber;
        mSequenceNumber = sequenceNumber;
        mCompany = company;
        mTripNumber = tripNumber;
        mSignature = signature;
        mVerificationSignature = verificationSignature;
        mIsProcessed = isProcessed;
        mIsVerified = isVerified;
        mDBCSignedDate = DBCSignedDate;
        mDBCSignedTime = DBCSignedTime;
        mDBCVerifiedDate = DBCVerifiedDate;
        mDBCVerifiedTime = DBCVerifiedTime;
        mCreatedBy = createdBy;
        mVerifiedBy = verifiedBy;
        mComment = comment;
        mVerificationComment = verificationComment;
        mCabCode = cabCode;
        mStatus = status;
    }

    public String getVerifiedBy() {
        return mVerifiedBy;
    }

    public void setVerifiedBy(String verifiedBy) {
        mVerifiedBy = verifiedBy;
    }

    public String getDBCSignedDate() {
        return mDBCSignedDate;
    }

    public void setDBCSignedDate(String DBCSignedDate) {
        mDBCSignedDate = DBCSignedDate;
    }

    public String getDBCSignedTime() {
        return mDBCSignedTime;
    }

    public void setDBCSignedTime(String DBCSignedTime) {
        mDBCSignedTime = DBCSignedTime;
    }

    public String getDBCVerifiedDate() {
        return mDBCVerifiedDate;
    }

    public void setDBCVerifiedDate(String DBCVerifiedDate) {
        mDBCVerifiedDate = DBCVerifiedDate;
    }

    public String getDBCVerifiedTime() {
        return mDBCVerifiedTime;
    }

    public void setDBCVerifiedTime(String DBCVerifiedTime) {
        mDBCVerifiedTime = DBCVerifiedTime;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void setQCNumber(String QCNumber) {
        mQCNumber = QCNumber;
    }

    public String getQCNumber() {
        return mQCNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        mSequenceNumber = sequenceNumber;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public String getTripNumber() {
        return mTripNumber;
    }

    public void setTripNumber(String tripNumber) {
        mTripNumber = tripNumber;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Besides storing the signature, this stamps the signed date and time from the current clock
     * in the device's default time zone and records the session employee as creator. Signing again
     * overwrites all three.
     */
    public void setSignature(String signature) {
        mSignature = signature;

        SimpleDateFormat DBCDateFormatter = Utilities.getDbcDateFormatter(TimeZone.getDefault().getID());
        SimpleDateFormat DBCTimeFormatter = Utilities.getDbcTimeFormatter(TimeZone.getDefault().getID());

        Date date = new Date();
        String formattedDate = DBCDateFormatter.format(date);
        String formattedTime = DBCTimeFormatter.format(date);

        mDBCSignedDate = formattedDate;
        mDBCSignedTime = formattedTime;
        mCreatedBy = SessionController.Instance.getEmployee();
    }

    public void setCabCode(String cabCode) {
        mCabCode = cabCode;
    }

    public String getCabCode() {
        return mCabCode;
    }

    public void setRoute(String route) {
        mRoute = route;
    }

    public String getRoute() {
        return mRoute;
    }

    public boolean isProcessing() {
        return mStatus == Status.PROCESSING;
    }

    public String getVerificationSignature() {
        return mVerificationSignature;
    }

    /**
     * Mirrors setSignature for the verifier, using the formatters' no-argument variants, and
     * records the session employee as the verifier.
     */
    public void setVerificationSignature(String signature) {
        mVerificationSignature = signature;

        SimpleDateFormat DBCDateFormatter = Utilities.getDbcDateFormatter();
        SimpleDateFormat DBCTimeFormatter = Utilities.getDbcTimeFormatter();

        Date date = new Date();
        String formattedDate = DBCDateFormatter.format(date);
        String formattedTime = DBCTimeFormatter.format(date);

        mDBCVerifiedDate = formattedDate;
        mDBCVerifiedTime = formattedTime;
        mVerifiedBy = SessionController.Instance.getEmployee();
    }

    /**
     * Returns the same fields as getDBCSignedDate and getDBCSignedTime; the date comparator reads
     * through these.
     */
    public String getDBCCreateDate() {
        return mDBCSignedDate;
    }

    public String getDBCCreateTime() {
        return mDBCSignedTime;
    }

    /**
     * Reads mStatus, not mIsProcessed. setProcessed changes only the flag that getJSONObject
     * writes.
     */
    public boolean isProcessed() {
        return mStatus == Status.PROCESSED;
    }

    public void setProcessed(boolean processed) {
        mIsProcessed = processed;
    }

    /**
     * Replaces a null comment with an empty string and keeps it, so every later read returns the
     * same non-null value.
     */
    public String getComment() {
        if (mComment == null) {
            mComment = "";
        }

        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    /**
     * Same lazy null-to-empty rule as getComment.
     */
    public String getVerificationComment() {
        if (mVerificationComment == null) {
            mVerificationComment = "";
        }

        return mVerificationComment;
    }

    public void setVerificationComment(String verificationComment) {
        mVerificationComment = verificationComment;
    }

    public boolean isVerified() {
        return mIsVerified;
    }

    public void setVerified(boolean verified) {
        mIsVerified = verified;
    }

    /**
     * Always false for this report.
     */
    public boolean needsCommentVerified() {
        return false;
    }

    public String getCreatedBy(){
        return mCreatedBy;
    }

    public TruckQCType getReportType() {
        return mReportType;
    }

    public void setReportType(TruckQCType reportType) {
        mReportType = reportType;
    }

    /**
     * org.json removes a key when it is put with a null value, so unset fields such as a missing
     * verification are left out rather than sent as null. The QC number is checked explicitly, and
     * created date and time are written only as a pair. A JSONException is logged and the partly
     * filled object is returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            if (mQCNumber != null) {
                jsonObject.put(Keys.QC_NUMBER, mQCNumber);
            }

            jsonObject.put(Keys.TYPE, mReportType.toString());
            jsonObject.put(Keys.COMPANY, mCompany);
            jsonObject.put(Keys.TRIP_NUMBER, mTripNumber);
            jsonObject.put(Keys.SIGNATURE, mSignature);
            jsonObject.put(Keys.COMMENT, mComment);
            jsonObject.put(Keys.IS_PROCESSED, mIsProcessed);

            if (mDBCSignedDate != null && mDBCSignedTime != null) {
                jsonObject.put(Keys.CREATED_DATE, mDBCSignedDate);
                jsonObject.put(Keys.CREATED_TIME, mDBCSignedTime);
            }

            jsonObject.put(Keys.SEQUENCE_NUMBER, mSequenceNumber);

            // Parameters come from the database under mQCNumber rather than from a field, so they
            // must already be stored for them to appear.
            JSONArray parametersArray = new JSONArray();

            this.appendParameterJSON(parametersArray);

            jsonObject.put(Keys.TRUCK_QC_PARAMETERS, parametersArray);
            jsonObject.put(Keys.CREATED_BY, mCreatedBy);
            jsonObject.put(Keys.VERIFIED_DATE, mDBCVerifiedDate);
            jsonObject.put(Keys.VERIFIED_TIME, mDBCVerifiedTime);
            jsonObject.put(Keys.VERIFIED_BY, mVerifiedBy);
            jsonObject.put(Keys.VERIFICATION_SIGNATURE, mVerificationSignature);
            jsonObject.put(Keys.VERIFICATION_COMMENT, mVerificationComment);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Uses the DAO query that returns a List directly, so the calling thread waits for the
     * database read. Each stored parameter for this QC number is appended in the order the query
     * returns.
     */
    public void appendParameterJSON(JSONArray parametersArray) {

        List<TruckQCParameter> parameters = SessionController.Instance.getAppDatabase().truckQCParameterDao().getAllForReportNotAsync(mQCNumber);
        for (TruckQCParameter parameter : parameters) {
            parametersArray.put(parameter.getJSONObject());
        }
    }

    /**
     * Orders by trip number, then QC number. Reports whose QC number does not parse as an int sort
     * after numbered ones when ascending and before them when descending.
     */
    public static Comparator<TruckQCReport> getTripNumComparator(boolean ascending) {
        return (o1, o2) -> {
            int value = ascending ? 1 : -1;

            // Trip numbers must parse as ints; a null or non-numeric trip number throws
            // NumberFormatException out of the sort.
            int tripNum1 = Integer.parseInt(o1.getTripNumber());
            int tripNum2 = Integer.parseInt(o2.getTripNumber());

            int qcNum1;
            int qcNum2;

            // A null or non-numeric QC number fails to parse here. If both reports fail, trip
            // number alone decides; if only o1 fails, the comparator returns 1 * value. Example:
            // ascending, o1 has trip 5 and QC null, o2 has trip 9 and QC 7. This returns 1, so o1
            // sorts after o2 despite its lower trip.
            try {
                qcNum1 = Integer.parseInt(o1.getQCNumber());
            }catch (Exception e){
                try {
                    Integer.parseInt(o2.getQCNumber());
                }catch (Exception e2){
                    return Integer.compare(tripNum1, tripNum2) * value;
                }
                return 1 * value;
            }

            // Only o2 lacks a numeric QC number, so o1 comes first when ascending.
            try {
                qcNum2 = Integer.parseInt(o2.getQCNumber());
            }catch (Exception e){
                return -1 * value;
            }

            // Both QC numbers are numeric, so trip number decides and QC number breaks ties.
            // Example: ascending, both trips 12, QC 30 versus 41. compare(30, 41) gives -1, so QC
            // 30 comes first.
            if(tripNum1 > tripNum2){
                return value;
            } else if (tripNum1 == tripNum2){
                return Integer.compare(qcNum1, qcNum2) * value;
            } else {
                return -1 * value;
            }
        };
    }

    /**
     * Orders by created date, then created time, each parsed as an int. A null or non-digit string
     * throws NumberFormatException.
     */
    public static Comparator<TruckQCReport> getDateComparator(boolean ascending) {
        return (o1, o2) -> {
            int value = ascending ? 1 : -1;

            int date1 = Integer.parseInt(o1.getDBCCreateDate());
            int date2 = Integer.parseInt(o2.getDBCCreateDate());

            int time1 = Integer.parseInt(o1.getDBCCreateTime());
            int time2 = Integer.parseInt(o2.getDBCCreateTime());

            // Equal dates fall back to time. Example: descending, times 930 and 1415 give
            // compare(930, 1415) * -1 = 1, so the later time sorts first.
            if(date1 > date2){
                return value;
            } else if (date1 == date2){
                return Integer.compare(time1, time2) * value;
            } else {
                return -1 * value;
            }
        };
    }

    /**
     * DATE joins date and time with one space, and a null part appears as the text null. Unknown
     * names throw IllegalArgumentException.
     */
    @Override
    public String getPropertyValue(String property) {
        switch (property) {
            case CAB:
                return mCabCode;
            case TRIP_NUMBER:
                return mTripNumber;
            case DATE:
                return mDBCSignedDate + " " + mDBCSignedTime;
            default:
                throw new IllegalArgumentException("Property doesn't exist!");
        }
    }

    /**
     * Resends every report the DAO lists as submitted, each through its own TruckQCEntity. The DAO
     * query runs on the caller's thread.
     */
    public static void ProcessSubmitted() {
        List<TruckQCReport> truckQCReports = SessionController.Instance.getAppDatabase().truckQCReportDao().getSubmittedTruckQCReports();

        for (TruckQCReport truckQCReport : truckQCReports) {
           TruckQCEntity entity = new TruckQCEntity();

           entity.sendTruckQCReport(truckQCReport);
        }
    }

    /**
     * The update runs before the send, so the stored row already holds SUBMITTED, the state
     * ProcessSubmitted queries for, whatever the send does.
     */
    public void submit() {
        setStatus(Status.SUBMITTED);
        SessionController.Instance.getAppDatabase().truckQCReportDao().update(this);

        TruckQCEntity entity = new TruckQCEntity();
        entity.sendTruckQCReport(this);
    }

    /**
     * Declaration order differs from the codes (PROCESSING is 3, PROCESSED is 2). Stored values go
     * through getCode and TypeConverter rather than ordinal().
     */
    public enum Status {
        OPEN(0),
        SUBMITTED(1),
        PROCESSING(3),
        PROCESSED(2);

        private int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum TruckQCType {
        PRT(4),
        PST(5);

        private int code;

        TruckQCType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * JSON field names shared by the JSON constructors and getJSONObject. CREATED_BY is written
     * under the name driver.
     */
    public static class Keys {
        public static final String QC_NUMBER = "qcNumber";
        public static final String TYPE = "type";
        public static final String COMPANY = "company";
        public static final String TRIP_NUMBER = "tripNumber";
        public static final String CREATED_DATE = "createDate";
        public static final String CREATED_TIME = "createTime";
        public static final String SEQUENCE_NUMBER = "sequenceNumber";
        public static final String SIGNATURE = "signature";
        public static final String IS_PROCESSED = "isProcessed";
        public static final String COMMENT = "comment";
        public static final String TRUCK_QC_PARAMETERS = "truckQCParameters";
        public static final String CAB_CODE = "cabCode";
        public static final String ROUTE = "route";
        public static final String CREATED_BY = "driver";
        public static final String VERIFIED_DATE = "verifiedDate";
        public static final String VERIFIED_TIME = "verifiedTime";
        public static final String VERIFIED_BY = "verifiedBy";
        public static final String VERIFICATION_SIGNATURE = "verificationSignature";
        public static final String VERIFICATION_COMMENT = "verificationComment";
        public static final String TEMP_KEY = "tempKey";
    }

    /**
     * Converts between the enums and their integer codes, throwing IllegalArgumentException for an
     * unknown code. Example: toStatusType(4) throws, while toTruckQCType(4) returns PRT.
     */
    public static class TypeConverter {


        public static Status toStatusType(int value) {
            if (value == Status.OPEN.getCode()) {
                return Status.OPEN;
            } else if (value == Status.SUBMITTED.getCode()) {
                return Status.SUBMITTED;
            } else if (value == Status.PROCESSED.getCode()) {
                return Status.PROCESSED;
            } else if (value == Status.PROCESSING.getCode()) {
                return Status.PROCESSING;
            }

            throw new IllegalArgumentException("Could not determine report type");
        }

        public static TruckQCType toTruckQCType(int value) {
            if (value == TruckQCType.PRT.getCode()) {
                return TruckQCType.PRT;
            } else if (value == TruckQCType.PST.getCode()) {
                return TruckQCType.PST;
            }

            throw new IllegalArgumentException("Could not determine report type");
        }

        public static int toInteger(Status status) {
            return status.getCode();
        }

        public static int toInteger(TruckQCType truckQCType) {
            return truckQCType.getCode();
        }
    }
}
