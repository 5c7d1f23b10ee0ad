/*
 * Models one delivery stop on a trip: its address and coordinates, its arrival, dock, finish and
 * departure timestamps, its fuel and temperature readings, and the transactions and tasks parsed
 * beneath it. A stop is built from JSON (mode 0 for freshly received data, mode 1 for data written
 * back by save()), changed through the set methods as the driver works the stop, and serialized by
 * save() for local storage. Change replication uses two Clone snapshots: replicate() compares a
 * fresh snapshot with mClone and keeps it in mNewClone, and updateClone() then promotes it, so
 * replicate must run before updateClone. Many queries scan mTransactions for sales orders,
 * recognized by type code "SO", and group them by whom code.
 */
package com.beltebex.driver.object;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.GeofenceController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.DefaultNavigationApp;
import com.beltebex.driver.utility.NavigationApp;
import com.beltebex.driver.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stop implements IStop {

    /**
     * Coordinates stay as the strings read from JSON and are parsed only in canNavigate; an empty
     * string means no coordinate was supplied.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Filled from "geofencingRadius" first and then overridden by Keys.GEOFENCE_RADIUS when
     * present; save() writes only the latter key, so a saved stop reloads its radius through the
     * override.
     */
    private int mGeofencingRadius;
    private String estimatedDuration;

    /**
     * A duration in minutes, as getMinimumDurationMillis converts it from minutes.
     */
    private final int minimumDuration;

    /**
     * Owned by this stop and kept in JSON order. Order matters: the first transaction supplies
     * getCustomerCode and the reference colour in getBackgroundColor, and the first "SO" entry
     * anchors several of the sales-order checks.
     */
    private final ArrayList<Transaction> mTransactions = new ArrayList<>();
    private final ArrayList<Task> mTasks = new ArrayList<>();
    private int mStopNumber;
    private String mCode;
    private final String mPhoneNum;
    private String mName;
    private String mAddr1;
    private double mGallons;
    private double mFuelPrice;
    private String mFuelTicket;
    private String mAddr2;
    private String mCity;
    private String mState;
    private String mZipCode;
    /**
     * Each milestone is a date/time pair that stays "" until its setter stamps it from
     * Utilities.getTimestamp; the empty date alone is what isArrived, isDocked, isFinished and
     * isDeparted test.
     */
    private String mArrivedDate;
    private String mArrivedTime;
    private String mDockedDate;
    private String mDockedTime;
    private String mFinishedDate;
    private String mFinishedTime;
    private String mDepartedDate;
    private String mDepartedTime;
    private double mTemperature;
    private double mTemperature2;
    private String mInQuantity;
    private String mDeliveryWindowStart;
    private String mDeliveryWindowEnd;

    private String mNote;
    /**
     * True for stops built by the field constructor; the JSON constructor takes it from
     * "miscellaneous" and defaults to false.
     */
    private boolean mIsMiscStop;

    private final boolean downTime;

    /**
     * These temperature flags and prompts are final and fixed at construction; the JSON
     * constructor falls back to Constants and trip defaults when keys are absent.
     */
    private final boolean mAskTemperature;
    private final boolean mAskFirstTempAfterOutQty;
    private final boolean mAskSecondTemperature;
    private final String mSecondTemperatureDescription;
    private final String mFirstTemperaturePrompt;
    private final String mSecondTemperaturePrompt;

    /**
     * Only the stop-level opt-in; allowsConfirmAllTransactions adds count, configuration and
     * per-transaction conditions on top of it.
     */
    private boolean mAllowConfirmAllTransactions;
    private boolean mMergeSalesOrderTransactions;

    // Snapshots used to detect changes for replication
    private Clone mClone;
    /**
     * Holds the snapshot taken by the latest replicate() that found a change; updateClone() copies
     * this reference into mClone, which becomes the baseline for the next comparison.
     */
    private Clone mNewClone;

    // inner class//////////////////////////////////////////////////
    public static class Keys {
        /**
         * Key names shared by the JSON constructor and save(); changing one alters both the stored
         * format and what is read back.
         */
        public static final String PHONE_NUM = "phoneNumber";
        public static final String GEOFENCE_RADIUS = "geofenceRadius";
        public static final String NOTE = "note";
        public static final String ESTIMATED_DURATION = "estimatedDuration";
        public static final String DOWN_TIME = "downTime";
        public static final String TEMPERATURE = "temperature";
        public static final String TEMPERATURE_2 = "temperature2";
        public static final String ALLOW_CONFIRM_ALL_TRANSACTIONS = "allowConfirmAllTransactions";
        public static final String ASK_TEMPERATURE = "askTemperature";
        public static final String ASK_FIRST_TEMP_AFTER_OUT_QTY = "askFirstTempAfterOutQty";
        public static final String ASK_SECOND_TEMPERATURE = "askSecondTemperature";
        public static final String SECOND_TEMPERATURE_DESC = "secondTemperatureDescription";
        public static final String FIRST_TEMPERATURE_PROMPT = "firstTemperaturePrompt";
        public static final String SECOND_TEMPERATURE_PROMPT = "secondTemperaturePrompt";
        public static final String MERGE_SO_TRANSACTIONS = "mergeSalesOrderTransactions";
    }

    /**
     * Snapshot of the replicated fields of its enclosing Stop. Being a non-static inner class, the
     * no-argument constructor reads the outer stop's current fields directly, so a snapshot
     * reflects the stop at the moment it is created.
     */
    private class Clone implements Comparable<Clone> {
        public String code;
        public int stopNumber;
        public String arrivedDate;
        public String arrivedTime;
        public String dockedDate;
        public String dockedTime;
        public String finishedDate;
        public String finishedTime;
        public String departedDate;
        public String departedTime;
        public double gallons;
        public double fuelPrice;
        public String fuelTicket;
        public double temperature;
        public double temperature2;
        public String inQuantity;
        public String name;
        public String note;
        public boolean allowConfirmAllTransactions;
        public boolean askTemperature;
        public boolean askFirstTempAfterOutQty;
        public boolean askSecondTemperature;
        public String secondTemperatureDescription;
        public String firstTemperaturePrompt;
        public String secondTemperaturePrompt;

        /**
         * Captures the enclosing stop's values at this instant; later changes to the stop do not
         * affect this snapshot because the fields are copied, not linked.
         */
        public Clone() {
            stopNumber = mStopNumber;
            code = mCode;
            arrivedDate = mArrivedDate;
            arrivedTime = mArrivedTime;
            dockedDate = mDockedDate;
            dockedTime = mDockedTime;
            finishedDate = mFinishedDate;
            finishedTime = mFinishedTime;
            departedDate = mDepartedDate;
            departedTime = mDepartedTime;
            gallons = mGallons;
            fuelPrice = mFuelPrice;
            fuelTicket = mFuelTicket;
            temperature = mTemperature;
            temperature2 = mTemperature2;
            inQuantity = mInQuantity;
            name = mName;
            note = mNote;
            allowConfirmAllTransactions = mAllowConfirmAllTransactions;
            askTemperature = mAskTemperature;
            askFirstTempAfterOutQty = mAskFirstTempAfterOutQty;
            askSecondTemperature = mAskSecondTemperature;
            secondTemperatureDescription = mSecondTemperatureDescription;
            firstTemperaturePrompt = mFirstTemperaturePrompt;
            secondTemperaturePrompt = mSecondTemperaturePrompt;
        }

        /**
         * Field-by-field copy of another snapshot; the strings are immutable, so sharing their
         * references is enough to keep the copy independent.
         */
        public Clone(Clone clone) {
            this.stopNumber = clone.stopNumber;
            this.code = clone.code;
            this.arrivedDate = clone.arrivedDate;
            this.arrivedTime = clone.arrivedTime;
            this.dockedDate = clone.dockedDate;
            this.dockedTime = clone.dockedTime;
            this.finishedDate = clone.finishedDate;
            this.finishedTime = clone.finishedTime;
            this.departedDate = clone.departedDate;
            this.departedTime = clone.departedTime;
            this.gallons = clone.gallons;
            this.fuelPrice = clone.fuelPrice;
            this.fuelTicket = clone.fuelTicket;
            this.temperature = clone.temperature;
            this.temperature2 = clone.temperature2;
            this.inQuantity = clone.inQuantity;
            this.name = clone.name;
            this.note = clone.note;
            this.allowConfirmAllTransactions = clone.allowConfirmAllTransactions;
            this.askTemperature = clone.askTemperature;
            this.askFirstTempAfterOutQty = clone.askFirstTempAfterOutQty;
            this.askSecondTemperature = clone.askSecondTemperature;
            this.secondTemperatureDescription = clone.secondTemperatureDescription;
            this.firstTemperaturePrompt = clone.firstTemperaturePrompt;
            this.secondTemperaturePrompt = clone.secondTemperaturePrompt;
        }

        /**
         * Restores a snapshot from JSON. The timestamp, fuel and temperature keys are read
         * strictly, and a missing or mistyped one is recorded and defaulted to "" or 0. The
         * remaining keys use opt lookups; keys that getReplicationAttributes does not write, such
         * as the ask flags and prompts, come back as false or "".
         */
        public Clone(JSONObject clone) {
            try {
                stopNumber = clone.getInt("stopNumber");
            } catch (JSONException e) {
                stopNumber = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                arrivedDate = clone.getString("arrivedDate");
            } catch (JSONException e) {
                arrivedDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                arrivedTime = clone.getString("arrivedTime");
            } catch (JSONException e) {
                arrivedTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                dockedDate = clone.getString("dockedDate");
            } catch (JSONException e) {
                dockedDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                dockedTime = clone.getString("dockedTime");
            } catch (JSONException e) {
                dockedTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                finishedDate = clone.getString("finishedDate");
            } catch (JSONException e) {
                finishedDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                finishedTime = clone.getString("finishedTime");
            } catch (JSONException e) {
                finishedTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                departedDate = clone.getString("departedDate");
            } catch (JSONException e) {
                departedDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                departedTime = clone.getString("departedTime");
            } catch (JSONException e) {
                departedTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                gallons = clone.getDouble("gallons");
            } catch (JSONException e) {
                gallons = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                fuelPrice = clone.getDouble("fuelPrice");
            } catch (JSONException e) {
                fuelPrice = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                fuelTicket = clone.getString("fuelTicket");
            } catch (JSONException e) {
                fuelTicket = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                temperature = clone.getDouble("temperature");
            } catch (JSONException e) {
                temperature = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Optional, unlike temperature: an absent key yields 0.0 silently instead of a
            // recorded exception.
            temperature2 = clone.optDouble("temperature2", 0.0);

            // code defaults to null here, while name and note default to "" through optString.
            code = clone.optString("code", null);
            name = clone.optString("name");
            note = clone.optString("note");
            allowConfirmAllTransactions =
                    clone.optBoolean("allowConfirmAllTransactions", false);

            askTemperature = clone.optBoolean("askTemperature");
            askFirstTempAfterOutQty = clone.optBoolean("askFirstTempAfterOutQty");
            askSecondTemperature = clone.optBoolean("askSecondTemperature");
            secondTemperatureDescription = clone.optString("secondTemperatureDescription");
            firstTemperaturePrompt = clone.optString("firstTemperaturePrompt");
            secondTemperaturePrompt = clone.optString("secondTemperaturePrompt");
        }

        // Use this to check if anything in original object changed
        @Override
        public int compareTo(Clone param) {
            // Compare sequentially ending if unequal results
            if (this.stopNumber != param.stopNumber) return -1;
            // Returns only -1 or 0, so it serves as an equality test rather than an ordering. The
            // date and time strings must be non-null, as compareTo is called on them; each path in
            // this file sets them to "" or a parsed value. code and the ask and prompt fields are
            // not compared, so changing them alone never triggers replication.
            if (arrivedDate.compareTo(param.arrivedDate) != 0) return -1;
            if (arrivedTime.compareTo(param.arrivedTime) != 0) return -1;
            if (dockedDate.compareTo(param.dockedDate) != 0) return -1;
            if (dockedTime.compareTo(param.dockedTime) != 0) return -1;
            if (finishedDate.compareTo(param.finishedDate) != 0) return -1;
            if (finishedTime.compareTo(param.finishedTime) != 0) return -1;
            if (departedDate.compareTo(param.departedDate) != 0) return -1;
            if (departedTime.compareTo(param.departedTime) != 0) return -1;
            if (temperature != param.temperature) return -1;
            if (temperature2 != param.temperature2) return -1;
            if (gallons != param.gallons) return -1;
            if (fuelPrice != param.fuelPrice) return -1;
            // Compared with Objects.equals, so a null ticket on either side is handled without an
            // exception.
            if (!Objects.equals(fuelTicket, param.fuelTicket)) return -1;
            // Case-insensitive, so a name or note edit that only changes letter case counts as
            // unchanged and is not replicated.
            if (!name.equalsIgnoreCase(param.name)) return -1;
            if (!note.equalsIgnoreCase(param.note)) return -1;
            if (allowConfirmAllTransactions != param.allowConfirmAllTransactions) return -1;
            // return 0 if all the above fields are checked and found to be equal
            return 0;
        }

        /**
         * Writes the subset of fields sent to the server; replicate() sends it as "current" and
         * "original", and save() stores it under "clone" and "newClone" for Clone(JSONObject) to
         * read back.
         */
        public JSONObject getReplicationAttributes() {
            JSONObject clone = new JSONObject();
            try {
                clone.put("stopNumber", stopNumber);
                clone.put("arrivedDate", arrivedDate);
                clone.put("arrivedTime", arrivedTime);
                clone.put("dockedDate", dockedDate);
                clone.put("dockedTime", dockedTime);
                clone.put("finishedDate", finishedDate);
                clone.put("finishedTime", finishedTime);
                clone.put("departedDate", departedDate);
                clone.put("departedTime", departedTime);
                clone.put("code", code);
                clone.put("gallons", gallons);
                clone.put("fuelPrice", fuelPrice);
                clone.put("fuelTicket", fuelTicket);
                clone.put("temperature", temperature);
                clone.put("temperature2", temperature2);
                clone.put("code", code);
                clone.put("name", name);
                clone.put("note", note);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return clone;
        }
    }
    // end of inner class///////////////////////////////////////////

    public Stop(int stopNum, String code, String stopName, String transactionName,
                boolean downTime, int minimumDuration, boolean askTemperature,
                boolean askFirstTempAfterOutQty, boolean askSecondTemperature,
                String secondTemperatureDescription, String firstTemperaturePrompt,
                String secondTemperaturePrompt) {
        this.mStopNumber = 0; // Will be set to actual stop number later
        this.mCode = code;
        this.mPhoneNum = "";
        this.mName = stopName;
        // The transaction name is stored in the first address line, so getAddr1 returns it and
        // canNavigate sees a non-empty address.
        this.mAddr1 = transactionName;
        this.mGallons = 0.0;
        this.mFuelPrice = 0.0;
        this.mFuelTicket = "";
        this.mAddr2 = "";
        this.mCity = "";
        this.mState = "";
        this.mZipCode = "";
        this.mArrivedDate = "";
        this.mArrivedTime = "";
        this.mDockedDate = "";
        this.mDockedTime = "";
        this.mFinishedDate = "";
        this.mFinishedTime = "";
        this.mDepartedDate = "";
        this.mDepartedTime = "";
        this.mTemperature = 0.0;
        this.mTemperature2 = 0.0;
        this.mInQuantity = "";
        this.mDeliveryWindowStart = "";
        this.mDeliveryWindowEnd = "";
        this.mNote = "";
        // Stops made by this constructor are always flagged miscellaneous, and every address part
        // other than addr1 is "".
        this.mIsMiscStop = true;
        this.downTime = downTime;
        this.minimumDuration = minimumDuration;

        this.mAskTemperature = askTemperature;
        this.mAskFirstTempAfterOutQty = askFirstTempAfterOutQty;
        this.mAskSecondTemperature = askSecondTemperature;
        this.mSecondTemperatureDescription = secondTemperatureDescription;
        this.mFirstTemperaturePrompt = firstTemperaturePrompt;
        this.mSecondTemperaturePrompt = secondTemperaturePrompt;

        // Both snapshots are taken while mStopNumber is still 0, so getOriginalStopNumber returns
        // 0 for such a stop, and with a non-zero stopNum the first replicate() finds a stopNumber
        // difference and emits a stop record.
        this.mClone = new Clone();
        this.mNewClone = new Clone();

        this.mStopNumber = stopNum;
    }

    // Copies the stop's fields (transactions and tasks are not copied)
    public Stop(Stop stop) {
        // Strings and primitives are copied by value or immutable reference, so later setter calls
        // on either stop do not leak into the other.
        this.mName = stop.mName;
        this.mAddr1 = stop.mAddr1;
        this.mAddr2 = stop.mAddr2;
        this.mCity = stop.mCity;
        this.mState = stop.mState;
        this.mZipCode = stop.mZipCode;
        this.mLatitude = stop.mLatitude;
        this.mLongitude = stop.mLongitude;
        this.mArrivedDate = stop.mArrivedDate;
        this.mArrivedTime = stop.mArrivedTime;
        this.mDockedDate = stop.mDockedDate;
        this.mDockedTime = stop.mDockedTime;
        this.mFinishedDate = stop.mFinishedDate;
        this.mFinishedTime = stop.mFinishedTime;
        this.mDepartedDate = stop.mDepartedDate;
        this.mDepartedTime = stop.mDepartedTime;
        this.mFuelTicket = stop.mFuelTicket;
        this.mCode = stop.mCode;
        this.mDeliveryWindowStart = stop.mDeliveryWindowStart;
        this.mDeliveryWindowEnd = stop.mDeliveryWindowEnd;
        this.mInQuantity = stop.mInQuantity;
        this.mNote = stop.mNote;
        this.estimatedDuration = stop.estimatedDuration;
        this.mPhoneNum = stop.mPhoneNum;
        this.mSecondTemperatureDescription = stop.mSecondTemperatureDescription;
        this.mFirstTemperaturePrompt = stop.mFirstTemperaturePrompt;
        this.mSecondTemperaturePrompt = stop.mSecondTemperaturePrompt;
        this.mStopNumber = stop.mStopNumber;
        this.minimumDuration = stop.minimumDuration;
        this.mGallons = stop.mGallons;
        this.mFuelPrice = stop.mFuelPrice;
        this.mTemperature = stop.mTemperature;
        this.mTemperature2 = stop.mTemperature2;
        this.mIsMiscStop = stop.mIsMiscStop;
        this.mAllowConfirmAllTransactions = stop.mAllowConfirmAllTransactions;
        this.mMergeSalesOrderTransactions = stop.mMergeSalesOrderTransactions;
        this.downTime = stop.downTime;
        this.mAskTemperature = stop.mAskTemperature;
        this.mAskFirstTempAfterOutQty = stop.mAskFirstTempAfterOutQty;
        this.mAskSecondTemperature = stop.mAskSecondTemperature;
        // The two snapshot objects are shared by reference with the source stop; since updateClone
        // reassigns mClone rather than mutating it, the two stops diverge only after one of them
        // commits a new snapshot.
        this.mClone = stop.mClone;
        this.mNewClone = stop.mNewClone;
    }

    /**
     * Two stops are equal when their stop numbers match and their names match exactly
     * (case-sensitive); hashCode combines the same two fields so hashed collections stay
     * consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Stop)) return false;
        Stop stop;
        try {
            stop = (Stop) obj;
            return (getStopNumber() == stop.getStopNumber()
                    && getName().equals(stop.getName()));
        } catch (Error e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard 17/31 combination of stop number and name hash; a null name contributes 0.
        int hash = 17;
        hash = 31 * hash + getStopNumber();
        hash = 31 * hash + (getName() != null ? getName().hashCode() : 0);

        return hash;
    }

    /**
     * Parses a stop from JSON. Every plain field follows the same pattern: present keys are read
     * strictly, absent keys get "", 0 or false, and a key holding an unconvertible value is
     * recorded and also defaulted. mode 0 treats the loaded values as the committed baseline; mode
     * 1 restores the snapshots saved by save(). mTrip must be non-null, since second-temperature
     * defaults come from it.
     */
    public Stop(JSONObject jStop, int mode, Trip mTrip) {
        mTransactions.clear();
        mTasks.clear();

        try {
            if (jStop.has("stopNumber"))
                this.mStopNumber = jStop.getInt("stopNumber");
            else
                this.mStopNumber = 0; // indicates undefined/not yet set
        } catch (JSONException e) {
            this.mStopNumber = 0; // indicates undefined/not yet set
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("name"))
                this.mName = jStop.getString("name");
            else
                this.mName = "";
        } catch (JSONException e) {
            this.mName = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("addr1"))
                this.mAddr1 = jStop.getString("addr1");
            else
                this.mAddr1 = "";
        } catch (JSONException e) {
            this.mAddr1 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("addr2"))
                this.mAddr2 = jStop.getString("addr2");
            else
                this.mAddr2 = "";
        } catch (JSONException e) {
            this.mAddr2 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("city"))
                this.mCity = jStop.getString("city");
            else
                this.mCity = "";
        } catch (JSONException e) {
            this.mCity = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("state"))
                this.mState = jStop.getString("state");
            else
                this.mState = "";
        } catch (JSONException e) {
            this.mState = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("zipcode"))
                this.mZipCode = jStop.getString("zipcode");
            else
                this.mZipCode = "";
        } catch (JSONException e) {
            this.mZipCode = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("latitude"))
                this.mLatitude = jStop.getString("latitude");
            else
                this.mLatitude = "";
        } catch (JSONException e) {
            this.mLatitude = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("longitude"))
                this.mLongitude = jStop.getString("longitude");
            else
                this.mLongitude = "";
        } catch (JSONException e) {
            this.mLongitude = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The only field here whose parse failure is printed but not sent to Crashlytics.
        try {
            if (jStop.has("geofencingRadius"))
                this.mGeofencingRadius = jStop.getInt("geofencingRadius");
            else
                this.mGeofencingRadius = 0;
        } catch (JSONException e) {
            this.mGeofencingRadius = 0;
            e.printStackTrace();
        }

        try {
            if (jStop.has("arrivedDate"))
                this.mArrivedDate = jStop.getString("arrivedDate");
            else
                this.mArrivedDate = "";
        } catch (JSONException e) {
            this.mArrivedDate = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("arrivedTime"))
                this.mArrivedTime = jStop.getString("arrivedTime");
            else
                this.mArrivedTime = "";
        } catch (JSONException e) {
            this.mArrivedTime = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("dockedDate"))
                this.mDockedDate = jStop.getString("dockedDate");
            else
                this.mDockedDate = "";
        } catch (JSONException e) {
            this.mDockedDate = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("dockedTime"))
                this.mDockedTime = jStop.getString("dockedTime");
            else
                this.mDockedTime = "";
        } catch (JSONException e) {
            this.mDockedTime = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("finishedDate"))
                this.mFinishedDate = jStop.getString("finishedDate");
            else
                this.mFinishedDate = "";
        } catch (JSONException e) {
            this.mFinishedDate = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("finishedTime"))
                this.mFinishedTime = jStop.getString("finishedTime");
            else
                this.mFinishedTime = "";
        } catch (JSONException e) {
            this.mFinishedTime = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("departedDate"))
                this.mDepartedDate = jStop.getString("departedDate");
            else
                this.mDepartedDate = "";
        } catch (JSONException e) {
            this.mDepartedDate = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("departedTime"))
                this.mDepartedTime = jStop.getString("departedTime");
            else
                this.mDepartedTime = "";
        } catch (JSONException e) {
            this.mDepartedTime = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Defaults to false, unlike the field constructor, which always marks its stops
        // miscellaneous.
        try {
            if (jStop.has("miscellaneous"))
                this.mIsMiscStop = jStop.getBoolean("miscellaneous");
            else
                this.mIsMiscStop = false;
        } catch (JSONException e) {
            this.mIsMiscStop = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("gallons"))
                this.mGallons = jStop.getDouble("gallons");
            else this.mGallons = 0;
        } catch (JSONException e) {
            this.mGallons = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("fuelPrice"))
                this.mFuelPrice = jStop.getDouble("fuelPrice");
            else this.mFuelPrice = 0;
        } catch (JSONException e) {
            this.mFuelPrice = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("fuelTicket"))
                this.mFuelTicket = jStop.getString("fuelTicket");
            else this.mFuelTicket = "";
        } catch (JSONException e) {
            this.mFuelTicket = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("deliveryWindowStart")) // Note upper case W
                this.mDeliveryWindowStart = jStop.getString("deliveryWindowStart");
            else
                this.mDeliveryWindowStart = "";
        } catch (JSONException e) {
            this.mDeliveryWindowStart = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("deliveryWindowEnd")) // Note upper case W
                this.mDeliveryWindowEnd = jStop.getString("deliveryWindowEnd");
            else
                this.mDeliveryWindowEnd = "";
        } catch (JSONException e) {
            this.mDeliveryWindowEnd = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A malformed entry throws out of the loop, so tasks parsed before it are kept and the
        // rest of the array is skipped; the same holds for transactions below.
        try {
            if (jStop.has("tasks")) {
                JSONArray jTasks = jStop.getJSONArray("tasks");
                for (int j = 0; j < jTasks.length(); j++) {
                    JSONObject jTask = jTasks.getJSONObject(j);
                    this.mTasks.add(new Task(jTask, mode));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (jStop.has("transactions")) {
                JSONArray jTransactions = jStop.getJSONArray("transactions");
                for (int j = 0; j < jTransactions.length(); j++) {
                    JSONObject jTransaction = jTransactions.getJSONObject(j);
                    this.mTransactions.add(new Transaction(jTransaction, mode));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Overrides the value parsed above only when "geofenceRadius" is present, keeping the
        // earlier "geofencingRadius" value as fallback.
        mGeofencingRadius = jStop.optInt(Keys.GEOFENCE_RADIUS, mGeofencingRadius);
        mNote = jStop.optString(Keys.NOTE);
        // Both readings default to 0.0, which is also the value getTemperature reports when
        // nothing was recorded.
        mTemperature = jStop.optDouble(Keys.TEMPERATURE, 0.0);
        mTemperature2 = jStop.optDouble(Keys.TEMPERATURE_2, 0.0);
        mPhoneNum = jStop.optString(Keys.PHONE_NUM);
        estimatedDuration = jStop.optString(Keys.ESTIMATED_DURATION);
        downTime = jStop.optBoolean(Keys.DOWN_TIME);
        // Read with a literal key and defaulted to 0 minutes; save() writes the same literal.
        minimumDuration = jStop.optInt("minimumDuration", 0);
        mAllowConfirmAllTransactions = jStop.optBoolean(Keys.ALLOW_CONFIRM_ALL_TRANSACTIONS, false);
        // App-wide defaults from Constants apply when the stop does not override the question
        // flags.
        mAskTemperature =
                jStop.optBoolean(Keys.ASK_TEMPERATURE, Constants.ASK_STOP_TEMPERATURE);
        mAskFirstTempAfterOutQty =
                jStop.optBoolean(Keys.ASK_FIRST_TEMP_AFTER_OUT_QTY, Constants.ASK_TEMP_AFTER_OUT);
        // Trip-level settings supply the second-temperature defaults, so a stop inherits its
        // trip's choice unless it carries its own key.
        mAskSecondTemperature =
                jStop.optBoolean(Keys.ASK_SECOND_TEMPERATURE, mTrip.isAskFor2ndTemperature());
        mSecondTemperatureDescription =
                jStop.optString(Keys.SECOND_TEMPERATURE_DESC, mTrip.getSecondTempDescription());
        mFirstTemperaturePrompt = jStop.optString(Keys.FIRST_TEMPERATURE_PROMPT);
        mSecondTemperaturePrompt = jStop.optString(Keys.SECOND_TEMPERATURE_PROMPT);
        mMergeSalesOrderTransactions = jStop.optBoolean(Keys.MERGE_SO_TRANSACTIONS);

        // mode 0 snapshots the values just parsed, so nothing is seen as changed until the stop is
        // edited. mode 1 restores the saved baseline and pending snapshot. Any other mode only
        // logs, leaving both snapshots null, so callers must pass 0 or 1.
        if (mode == 0) {
            mClone = new Clone();
            mNewClone = new Clone();
        } else if (mode == 1) {
            try {
                if (jStop.has("clone"))
                    mClone = new Clone(jStop.getJSONObject("clone"));
                else
                    mClone = new Clone();
            } catch (JSONException e) {
                mClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (jStop.has("newClone"))
                    mNewClone = new Clone(jStop.getJSONObject("newClone"));
                else
                    mNewClone = new Clone();
            } catch (JSONException e) {
                mNewClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } else {
            // if the trip mode is not one of these two, it is invalid
            Log.e("Driver App", "Reached invalid mode in Stop");
        }
    }

    public int getStopNumber() {
        return mStopNumber;
    }

    /**
     * Comes from the committed snapshot, so after setStopNumber it still reports the old number
     * until replicate() and updateClone() commit the change.
     */
    public int getOriginalStopNumber() {
        return mClone.stopNumber;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public int getGeofencingRadius() {
        return mGeofencingRadius;
    }


    public String getName() {
        return mName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public String getAddr1() {
        return mAddr1;
    }

    public String getAddr2() {
        return mAddr2;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getZip() {
        return mZipCode;
    }

    public String getEstimatedDuration() {
        return estimatedDuration;
    }

    /**
     * Joins the non-empty parts with ", " after the city and " " after the state. Example: city
     * "Springfield", state "IL", zip "62701" gives "Springfield, IL 62701"; with no zip it gives
     * "Springfield, IL " with a trailing space; all empty gives "".
     */
    public String getCityStateZip() {
        StringBuilder cityStateZip = new StringBuilder();
        if (mCity != null && !mCity.isEmpty()) {
            cityStateZip.append(mCity + ", ");
        }
        if (mState != null && !mState.isEmpty()) {
            cityStateZip.append(mState + " ");
        }
        if (mZipCode != null && !mZipCode.isEmpty()) {
            cityStateZip.append(mZipCode);
        }
        return cityStateZip.toString();
    }

    /**
     * Navigation is possible with two parseable, non-zero coordinates, or otherwise with a
     * non-empty first address line plus a non-empty city/state/zip. Unparseable coordinates are
     * logged and treated as 0, falling through to the address check.
     */
    @Override
    public boolean canNavigate() {
        double latitude = 0;
        double longitude = 0;
        try {
            if (!Utilities.isNullOrEmpty(mLatitude) && !Utilities.isNullOrEmpty(mLongitude)) {
                latitude = Double.parseDouble(mLatitude);
                longitude = Double.parseDouble(mLongitude);
            }
        } catch (NullPointerException e) {
            Log.w("Driver App", "Latitude and/or longitude string null.");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (NumberFormatException e) {
            Log.w("Driver App", "Latitude and/or longitude string invalid.");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A coordinate of exactly 0 on either axis is treated as missing, so such a stop relies on
        // the address fallback.
        if (latitude != 0 && longitude != 0) return true;
        if (Utilities.isNullOrEmpty(mAddr1) || Utilities.isNullOrEmpty(getCityStateZip()))
            return false;
        return true;
    }

    /**
     * A null app selects DefaultNavigationApp, so callers always get a navigation string built by
     * some app strategy.
     */
    @Override
    public String getNavigationActivityString(NavigationApp app) {
        if (app == null) app = new DefaultNavigationApp();
        return app.getNavigationString(this);
    }

    public String getDeliveryWindowStart() {
        return mDeliveryWindowStart;
    }

    public String getDeliveryWindowEnd() {
        return mDeliveryWindowEnd;
    }

    /**
     * Returns the first transaction in list order with a non-empty customer rating colour, or null
     * when none has one.
     */
    public Transaction getTransactionForColoring() {
        for (int i = 0; i < mTransactions.size(); i++) {
            Transaction transaction = mTransactions.get(i);
            if (!Utilities.isNullOrEmpty(transaction.getCustRatingColor())) return transaction;
        }
        return null; // no match
    }

    public double getTemperature() {
        return mTemperature;
    }

    public double getTemperature2() {
        return mTemperature2;
    }

    public void setTemperature(double temp) {
        mTemperature = temp;
    }

    public void setTemperature2(double temp2) {
        mTemperature2 = temp2;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public boolean isAskTemperature() {
        return mAskTemperature;
    }

    public boolean isAskFirstTempAfterOutQty() {
        return mAskFirstTempAfterOutQty;
    }

    public boolean isAskSecondTemperature() {
        return mAskSecondTemperature;
    }

    /**
     * Falls back to a fixed English prompt when the stop supplies none.
     */
    public String getFirstTemperaturePrompt() {
        if (!Utilities.isNullOrEmpty(mFirstTemperaturePrompt)) {
            return mFirstTemperaturePrompt;
        } else {
            return "Enter Temperature:";
        }
    }

    /**
     * Preference order: explicit prompt, then a prompt built from the description, then a fixed
     * default. Example: no prompt and description "Freezer" gives "Enter Freezer:".
     */
    public String getSecondTemperaturePrompt() {
        if (!Utilities.isNullOrEmpty(mSecondTemperaturePrompt)) {
            return mSecondTemperaturePrompt;
        } else if (!Utilities.isNullOrEmpty(mSecondTemperatureDescription)) {
            return "Enter " + mSecondTemperatureDescription + ":";
        } else {
            return "Enter Temperature 2:";
        }
    }

    /**
     * Returns the live list, so callers that add or remove entries change this stop directly.
     */
    public ArrayList<Transaction> getTransactions() {
        return mTransactions;
    }

    /**
     * Case-insensitive match on reference number; returns the first match in list order, or null.
     */
    public Transaction findTransaction(String transactionNumber) {
        for (Transaction transaction : mTransactions) {
            if (transaction.getReferenceNumber().equalsIgnoreCase(transactionNumber))
                return transaction;
        }
        return null;
    }

    /**
     * When company or type code is missing, this degrades to matching on the reference number
     * alone; otherwise all three must match ignoring case.
     */
    public Transaction findTransaction(String transactionNumber,
                                       String company, String typeCode) {
		/*
		If company OR typeCode is missing/null/empty, call overloaded findTransaction
		*/
        if (Utilities.isNullOrEmpty(company) || Utilities.isNullOrEmpty(typeCode)) {
            return findTransaction(transactionNumber);
        }
        // match company and type code as well as the transaction number
        for (Transaction transaction : mTransactions) {
            if (transaction.getReferenceNumber().equalsIgnoreCase(transactionNumber)
                    && transaction.getCompany().equalsIgnoreCase(company)
                    && transaction.getTypeCode().equalsIgnoreCase(typeCode)) {
                return transaction;
            }
        }
        return null;
    }

    public ArrayList<Task> getTasks() {
        return mTasks;
    }

    /**
     * Gathers contacts from transactions, taking each transaction name only once: the first
     * transaction with that name and a non-empty contact list contributes, and later ones with the
     * same name are skipped. A transaction with no contacts does not claim its name.
     */
    public List<Contact> getContacts() {
        HashSet<String> transactions = new HashSet<>();
        List<Contact> contacts = new ArrayList<>();
        for (Transaction transaction : mTransactions) {
            if (transactions.contains(transaction.getName())) continue;
            if (transaction.getContacts().isEmpty()) continue;
            transactions.add(transaction.getName());
            contacts.addAll(transaction.getContacts());
        }

        return contacts;
    }

    /**
     * Arrival is judged only by the date string being non-empty; the time is not checked.
     */
    public boolean isArrived() {
        return !mArrivedDate.isEmpty();
    }

    public boolean isDocked() {
        return !mDockedDate.isEmpty();
    }

    /**
     * Not a pure query: refreshTransactions first stamps or clears the finish timestamp from the
     * transactions' states, so a stop with no transactions reports finished.
     */
    public boolean isFinished() {
        refreshTransactions();
        return !mFinishedDate.isEmpty();
    }

    public boolean isInProgress() {
        return isArrived() && !isDeparted();
    }


    /**
     * Reports whether a given start moment falls within this stop's visit, from arrival to
     * departure inclusive. Any missing input or timestamp yields false. The dates and times are
     * compared as strings, so the result is right only for formats that sort lexically.
     */
    public boolean wasInProgress(String startDate, String startTime) {
        if (Utilities.isNullOrEmpty(startDate)) return false;
        if (Utilities.isNullOrEmpty(startTime)) return false;
        if (Utilities.isNullOrEmpty(mArrivedDate)) return false;
        if (Utilities.isNullOrEmpty(mArrivedTime)) return false;
        if (Utilities.isNullOrEmpty(mDepartedDate)) return false;
        if (Utilities.isNullOrEmpty(mDepartedTime)) return false;
        // True when arrival is at or before the start: an earlier date, or the same date with a
        // time not after startTime. Example: arrived "08:00", start "08:15" on the same date gives
        // true.
        boolean isArrived =
                !(mArrivedDate.compareTo(startDate) >= 0 &&
                        (!mArrivedDate.equals(startDate) ||
                                mArrivedTime.compareTo(startTime) > 0));
        // True when departure is at or after the start: a later date, or the same date with a time
        // not before startTime. With departure "08:30" and start "08:15" on the same date, both
        // tests pass and the method returns true.
        boolean isDeparted =
                !(mDepartedDate.compareTo(startDate) <= 0 &&
                        (!mDepartedDate.equals(startDate) ||
                                mDepartedTime.compareTo(startTime) < 0));
        return isArrived && isDeparted;
    }

    /**
     * Checks only sales orders for the same customer as the reference, which is the excluded
     * transaction or else the first "SO". With no reference there is nothing to check and the
     * result is true. refreshTransactions runs first, updating the stop's finish stamp.
     */
    public boolean isAllSalesOrdersFinished(Transaction except) {
        refreshTransactions();
        Transaction reference = (except == null) ? getFirstSalesOrderTransaction() : except;
        if (reference == null) return true;
        String whomCode = reference.getWhomCode();
        for (Transaction transaction : mTransactions) {
            // With a null except, equals(null) matches nothing, so every same-customer sales order
            // is checked.
            if (transaction.equals(except)) continue;
            if (transaction.getTypeCode().equals("SO") && transaction.getWhomCode().equals(whomCode)) {
                if (!transaction.isFinished()) return false;
            }
        }
        return true;
    }

    /**
     * Looks up the triggering transaction, then marks every unfinished transaction with the same
     * whom code as finished, whatever its type code. It returns early if the transaction is not on
     * this stop.
     */
    public void finishAllUnfinishedSalesOrders(String trxNumber, String company,
                                               String trxTypeCode) {
        Transaction newTransaction = findTransaction(trxNumber, company, trxTypeCode);
        if (newTransaction == null) {
            // These calls make no sense without the new transaction
            return;
        }

        // The stop's finish stamp is refreshed from states before this loop, so it does not yet
        // reflect the transactions finished below until the next refresh.
        refreshTransactions();

        // Finish every unfinished transaction for the same customer
        String whomCode = newTransaction.getWhomCode();
        for (Transaction trx : mTransactions) {
            if (trx.isFinished()) continue;
            if (trx.getWhomCode().equals(whomCode)) {
                trx.setFinished(true);
            }
        }
    }

    /**
     * Sums total prices of this customer's sales orders, subtracting credits when
     * Constants.INCLUDE_SO_CREDIT_AMOUNT is set. Example: totals 100 and 50 with credits 10 and 0
     * give 140 with the flag and 150 without. No match gives 0.0.
     */
    public double getStopSalesOrdersTotal(String whomCode) {
        double stopTotal = 0.0;
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO") && transaction.getWhomCode().equals(whomCode)) {
                stopTotal += transaction.getTotalPrice();
                if (Constants.INCLUDE_SO_CREDIT_AMOUNT)
                    stopTotal -= transaction.getCreditAmount();
            }
        }
        return stopTotal;
    }

    public boolean isMiscStop() {
        return mIsMiscStop;
    }

    /**
     * True if any transaction is a key drop; an empty stop gives false. isCash and
     * hasRoutingInstructions follow the same any-match rule.
     */
    public boolean isKeyDrop() {
        for (int i = 0; i < mTransactions.size(); ++i) {
            if (mTransactions.get(i).isKeyDrop()) return true;
        }
        return false;
    }

    public boolean isCash() {
        for (int i = 0; i < mTransactions.size(); ++i) {
            if (mTransactions.get(i).isCOD()) return true;
        }
        return false;
    }

    public boolean hasRoutingInstructions() {
        for (Transaction transaction : mTransactions) {
            if (transaction.hasAnyInstructions()) return true;
        }
        return false;
    }

    public boolean isDownTime() {
        return downTime;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * The customer is taken from the first transaction only; null when the stop has none.
     */
    public String getCustomerCode() {
        if (mTransactions.size() > 0) {
            return mTransactions.get(0).getWhomCode();
        }
        return null;
    }

    public boolean isDeparted() {
        return !mDepartedDate.isEmpty();
    }

    /**
     * Stamps or clears arrival; unlike docking and departure, no broadcast is sent.
     */
    public void setArrived(boolean toggle) {
        if (toggle) {
            Pair<String, String> timestamp = Utilities.getTimestamp();
            this.mArrivedDate = timestamp.first;
            this.mArrivedTime = timestamp.second;
        } else {
            this.mArrivedDate = "";
            this.mArrivedTime = "";
        }
    }

    public String getArrivedDate() {
        return mArrivedDate;
    }

    public String getArrivedTime() {
        return mArrivedTime;
    }

    /**
     * Returns "" when the stored date and time cannot form a Date; otherwise a 12-hour US time
     * such as "02:05 PM" for 14:05.
     */
    public String getArrivedTimeUIFormatted() {
        Date arrivedDateTime = Utilities.getDateObj(mArrivedDate, mArrivedTime, Constants.TIME_ZONE);
        if (arrivedDateTime == null) return "";

        SimpleDateFormat ft = new SimpleDateFormat("hh:mm a", Locale.US);
        return ft.format(arrivedDateTime);
    }


    public int getMinimumDuration() {
        return minimumDuration;
    }

    /**
     * Converts the stored minutes through Utilities.minutesToMillis.
     */
    public long getMinimumDurationMillis() {
        return Utilities.minutesToMillis(minimumDuration);
    }

    /**
     * Uses the shared colour of all transactions when they agree, else the sales-order default
     * colour. An empty stop, or any one differing colour, gives the default.
     */
    public int getBackgroundColor() {
        int defaultBackground = ContextCompat.getColor(DriverApp.INSTANCE, R.color.transaction_type_SO);
        if (mTransactions.size() == 0) return defaultBackground;

        int color = mTransactions.get(0).getColor();
        for (int i = 1; i < mTransactions.size(); ++i) {
            if (mTransactions.get(i).getColor() != color) return defaultBackground;
        }

        return color;
    }

    /**
     * All conditions must hold: the stop opts in, has at least two transactions, both signature
     * settings are on, and every transaction is a printed-document sales order not needing
     * quantity confirmation and belonging to the first transaction's customer.
     */
    public boolean allowsConfirmAllTransactions() {
        if (!mAllowConfirmAllTransactions) return false;

        if (mTransactions.size() < 2) return false;

        // Do not allow if single signature per stop is disabled
        if (!Constants.SINGLE_SIGNATURE_PER_STOP) return false;
        // Do not allow if signatures are not required for paper customers
        if (!Constants.REQUIRE_SIGNATURE_FOR_PAPER_CUST) return false;

        // Do not allow if any transaction is not an SO for a paper customer requiring signature
        // or belongs to a different customer
        String whomCode = mTransactions.get(0).getWhomCode();
        for (Transaction transaction : mTransactions) {
            if (!transaction.getTypeCode().equals("SO")
                    || !transaction.isDocumentPrinted()
                    || transaction.isConfirmQtyForPaperCustomers()
                    || !transaction.getWhomCode().equals(whomCode)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Needs at least one transaction and every transaction must allow a signature photo; a stop
     * with none returns false.
     */
    public boolean allowSignaturePhoto() {
        if (mTransactions.size() < 1) return false;
        for (Transaction transaction : mTransactions) {
            if (!transaction.allowSignaturePhoto()) return false;
        }
        return true;
    }

    /**
     * Broadcasts ACTION_DOCK_CHANGED with the new state after updating the timestamp, in both
     * directions.
     */
    public void setDocked(boolean toggle) {
        if (toggle) {
            Pair<String, String> timestamp = Utilities.getTimestamp();
            this.mDockedDate = timestamp.first;
            this.mDockedTime = timestamp.second;
        } else {
            this.mDockedDate = "";
            this.mDockedTime = "";
        }
        DriverApp.broadcastUpdate(ACTION_DOCK_CHANGED, toggle);
    }

    /**
     * Any value set here is overwritten the next time refreshTransactions runs, since that
     * recomputes the finish stamp from the transactions.
     */
    public void setFinished(boolean toggle) {
        if (toggle) {
            Pair<String, String> timestamp = Utilities.getTimestamp();
            this.mFinishedDate = timestamp.first;
            this.mFinishedTime = timestamp.second;
        } else {
            this.mFinishedDate = "";
            this.mFinishedTime = "";
        }
    }

    /**
     * Stamps or clears departure. Stamping also restarts the location-exception clock and, with
     * geofencing enabled, removes this stop's geofence and re-evaluates the next stop's.
     * ACTION_DEPART_CHANGED is broadcast in both directions.
     */
    public void setDeparted(boolean toggle) {
        if (toggle) {
            Pair<String, String> timestamp = Utilities.getTimestamp();
            this.mDepartedDate = timestamp.first;
            this.mDepartedTime = timestamp.second;

            // Departure resets the location-exception start time to now.
            ExceptionController.Instance.setLocationExceptionStartTime(System.currentTimeMillis());

            // check if geofencing is enabled
            if(Constants.GEOFENCING.ENABLE_GEOFENCING){
                // form current stop ID
                String currentTripNumber = SessionController.Instance.getActiveTrip().getTripNumber();
                String currentStopNumberString = Integer.toString(this.mStopNumber);
                // Geofence IDs are the active trip number and this stop number joined by the
                // controller's delimiter, so an active trip must exist when geofencing is on.
                String currentGeofenceID = currentTripNumber + GeofenceController.INSTANCE.getGEOFENCE_ID_DELIMITER() + currentStopNumberString;

                // remove the geofence for the current stop
                GeofenceController.INSTANCE.RemoveGeofenceByKey(currentGeofenceID);

                // handle occupied status of next geofence
                Stop nextStop = TripController.SINGLETON.findNextStop();
                if(nextStop != null){

                    // get DB geofence instance by ID
                    PProGeofence nextPProGeofence = SessionController.Instance.getAppDatabase().geofenceDao().getGeofence(nextStop.getStopNumber());

                    // only act if the next geofence exists and is occupied
                    if(nextPProGeofence !=null && nextPProGeofence.getOccupied()){
                        // handle next stop geofence event
                        GeofenceController.INSTANCE.HandleGeofenceEvent(nextPProGeofence, Geofence.GEOFENCE_TRANSITION_ENTER, true, true);
                        // synchronize geofence events on back-end
                        GeofenceController.INSTANCE.SendUnsyncedGeofenceEvents();
                    }
                }
            }


        } else {
            this.mDepartedDate = "";
            this.mDepartedTime = "";
        }
        DriverApp.broadcastUpdate(ACTION_DEPART_CHANGED, toggle);
    }

    public void setStopNumber(int stopNumber) {
        mStopNumber = stopNumber;
    }

    /**
     * Derives the stop's finish state from its transactions: any unfinished one clears the finish
     * stamp; otherwise the stamp is set only if empty, so an earlier finish time is preserved.
     * With no transactions the loop does nothing and the stop becomes finished.
     */
    private void refreshTransactions() {
        // If all transactions are finished, mark the stop finished
        for (Transaction transaction : mTransactions) {
            if (!transaction.isFinished()) {
                setFinished(false);
                return; // a transaction was found to be not finished, so return
            }
        }

        // refresh stop finished date
        if (mFinishedDate.isEmpty()) setFinished(true);
    }

    public void setNote(String note) {
        mNote = note;
    }

    public String getNote() {
        return mNote;
    }

    /**
     * The Double argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for setFuelPrice.
     */
    public void setGallons(Double gallons) {
        mGallons = gallons;
    }

    public Double getGallons() {
        return mGallons;
    }

    public void setFuelPrice(Double fuelPrice) {
        mFuelPrice = fuelPrice;
    }

    public Double getFuelPrice() {
        return mFuelPrice;
    }

    public void setFuelTicket(String fuelTicket) {
        mFuelTicket = fuelTicket;
    }

    public String getFuelTicket() {
        return mFuelTicket;
    }

    /**
     * Merging needs the stop-level flag and more than one transaction of any type.
     */
    public boolean allowsMergingSalesOrderTransactions() {
        return (mMergeSalesOrderTransactions && mTransactions.size() > 1);
    }

    /**
     * Returns true as soon as a second "SO" transaction is seen; fewer than two transactions gives
     * false early.
     */
    public boolean hasMultipleSalesOrders() {
        if (mTransactions.size() < 2) return false;
        boolean foundSalesOrder = false;
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO")) {
                if (foundSalesOrder) return true;
                foundSalesOrder = true;
            }
        }
        return false;
    }

    /**
     * With exactly one transaction, the answer is whether it is a sales order. Otherwise there
     * must be a first sales order with a non-empty whom code, and every sales order must share it;
     * other types are ignored.
     */
    public boolean allSalesOrdersHaveSameWhomCode() {
        if (mTransactions.size() < 1) return false;
        if (mTransactions.size() == 1) return mTransactions.get(0).getTypeCode().equals("SO");

        Transaction firstSalesOrder = getFirstSalesOrderTransaction();
        if (firstSalesOrder == null) return false;

        String whomCode = firstSalesOrder.getWhomCode();
        if (Utilities.isNullOrEmpty(whomCode)) return false;

        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO") && !transaction.getWhomCode().equals(whomCode)) return false;
        }
        return true;
    }

    /**
     * Same shape as the whom-code check, comparing each sales order's scanning flag with the first
     * sales order's.
     */
    public boolean allSalesOrdersHaveSameIsScanning() {
        if (mTransactions.size() < 1) return false;
        if (mTransactions.size() == 1) return mTransactions.get(0).getTypeCode().equals("SO");

        Transaction firstSalesOrder = getFirstSalesOrderTransaction();
        if (firstSalesOrder == null) return false;

        boolean isScanning = firstSalesOrder.isScanningTransaction();
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO") && (transaction.isScanningTransaction() != isScanning)) return false;
        }
        return true;
    }

    /**
     * Same shape again, comparing each sales order's COD flag with the first sales order's.
     */
    public boolean allSalesOrdersHaveSameIsCOD() {
        if (mTransactions.size() < 1) return false;
        if (mTransactions.size() == 1) return mTransactions.get(0).getTypeCode().equals("SO");

        Transaction firstSalesOrder = getFirstSalesOrderTransaction();
        if (firstSalesOrder == null) return false;

        boolean isCOD = firstSalesOrder.isCOD();
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO") && (transaction.isCOD() != isCOD)) return false;
        }
        return true;
    }

    /**
     * False when there is no sales order, or when any printed-document sales order does not need
     * quantity confirmation; sales orders without printed documents do not block the result.
     */
    public boolean allSalesOrdersWillRequireQuantityConfirmation() {
        if (mTransactions.size() < 1) return false;
        if (getFirstSalesOrderTransaction() == null) return false;
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO") && transaction.isDocumentPrinted() &&
                    !transaction.isConfirmQtyForPaperCustomers()) {
                return false;
            }
        }
        return true;
    }

    public Transaction getFirstSalesOrderTransaction() {
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO")) return transaction;
        }
        return null;
    }

    /**
     * Returns the list position of the first unfinished sales order, or -1 when all are finished
     * or none exist.
     */
    public int getIndexOfFirstUnfinishedSalesOrderTransaction() {
        for (int i = 0; i < mTransactions.size(); ++i) {
            Transaction transaction = mTransactions.get(i);
            if (transaction.getTypeCode().equals("SO") && !transaction.isFinished()) return i;
        }
        return -1;
    }

    public ArrayList<Transaction> getUnfinishedSalesOrderTransactions() {
        ArrayList<Transaction> transactions = new ArrayList<>();
        for (Transaction transaction : mTransactions) {
            if (transaction.getTypeCode().equals("SO") && !transaction.isFinished()) transactions.add(transaction);
        }
        return transactions;
    }

    /**
     * Companies and transaction numbers are paired by index. Mismatched sizes or an empty list
     * return an empty result. indexOf finds only the first occurrence, so with numbers ["A1","A1"]
     * and companies ["X","Y"] a transaction A1 matches only company X.
     */
    public ArrayList<Transaction> getMatchingSalesOrderTransactions(ArrayList<String> companies,
                                                                    ArrayList<String> transactionNumbers) {
        ArrayList<Transaction> transactions = new ArrayList<>();

        // Companies and transaction numbers are paired by index:
        // match the reference number, then the company at the same index

        if (companies.size() < 1 || transactionNumbers.size() < 1 || companies.size() != transactionNumbers.size()) return transactions;
        for (Transaction transaction : mTransactions) {
            int index = transactionNumbers.indexOf(transaction.getReferenceNumber());
            boolean contains = (index != -1);
            if (contains && transaction.getTypeCode().equals("SO") && transaction.getCompany().equals(companies.get(index))) {
                transactions.add(transaction);
            }
        }
        return transactions;
    }

    /**
     * Vacuously true for a stop with no transactions.
     */
    public boolean hasOnlySalesOrderTransactions() {
        for (Transaction transaction : mTransactions) {
            if (!transaction.getTypeCode().equals("SO")) return false;
        }
        return true;
    }

    /**
     * Removes the first transaction equal to trx, as decided by Transaction.equals.
     */
    public void removeTransaction(Transaction trx) {
        mTransactions.remove(trx);
    }

    /**
     * Builds the replication payload: data from finished transactions, every task's replicate
     * output, and a stop record only if the stop changed since the committed snapshot. A change
     * also stores the new snapshot in mNewClone, which updateClone() commits once the payload has
     * been handled.
     */
    public JSONObject replicate() {
        JSONObject stop = new JSONObject();

        // Arrays for all transactions and tasks completed
        JSONArray transactions = new JSONArray();
        JSONArray products = new JSONArray();
        JSONArray inOuts = new JSONArray();
        JSONArray tasks = new JSONArray();

        // Add finished transactions and arrays for their products and in/outs
        for (Transaction transaction : mTransactions) {
            // Unfinished transactions are left out entirely, so their products and in/outs wait
            // for a later replicate.
            if (!transaction.isFinished()) continue;

            JSONObject jT = transaction.replicate();
            if (jT != null) {
                try {
                    if (!jT.isNull("transaction")) {
                        transactions.put(jT.getJSONObject("transaction"));
                    }

                    // Products are appended before in/outs are read, so if the "inOuts" array is
                    // missing the products already added stay in the payload.
                    JSONArray jTProducts = jT.getJSONArray("products");
                    for (int i = 0; i < jTProducts.length(); ++i) {
                        products.put(jTProducts.get(i));
                    }

                    JSONArray jTInOuts = jT.getJSONArray("inOuts");
                    for (int j = 0; j < jTInOuts.length(); ++j) {
                        inOuts.put(jTInOuts.get(j));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        // Add tasks (not filtered by isFinished)
        for (Task task : mTasks) {
            JSONObject jTask = task.replicate();
            if (jTask != null) tasks.put(jTask);
        }

        // Add this stop to replicated stops
        JSONObject jStop = null;

        // A fresh snapshot of the stop as it is now, compared with the committed baseline.
        Clone current = new Clone(); // New clone object
        // Create stop to return only if the current clone differs from the original clone
        if (current.compareTo(mClone) != 0) {
            jStop = new JSONObject();
            try {
                jStop.put("current", current.getReplicationAttributes());
                jStop.put("original", mClone.getReplicationAttributes());
                // mNewClone only changes when a difference is found, so an unchanged stop keeps
                // its earlier pending snapshot.
                mNewClone = current;
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Add stops with their transactions
        try {
            // With org.json, putting a null value removes the key, so an unchanged stop yields a
            // payload without a "stop" entry.
            stop.put("stop", jStop);
            stop.put("transactions", transactions);
            stop.put("products", products);
            stop.put("inOuts", inOuts);
            stop.put("tasks", tasks);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return stop;
    }

    /**
     * Commits the pending snapshots for the stop and each transaction and task, making them the
     * baseline for the next replicate comparison. Calling it without a preceding replicate
     * re-commits the earlier pending stop snapshot.
     */
    public void updateClone() {
        mClone = mNewClone;
        for (Transaction transaction : mTransactions) {
            transaction.updateClone();
        }
        for (Task task : mTasks) {
            task.updateClone();
        }
    }

    /**
     * Serializes the full stop, including both snapshots and nested transactions and tasks, under
     * the keys the JSON constructor reads in mode 1. A JSONException is recorded and whatever was
     * put before it is still returned.
     */
    public JSONObject save() {
        JSONObject stop = new JSONObject();

        try {
            stop.put("stopNumber", mStopNumber);
            stop.put("name", mName);
            stop.put("phoneNumber", mPhoneNum);
            stop.put("addr1", mAddr1);
            stop.put("addr2", mAddr2);
            stop.put("city", mCity);
            stop.put("state", mState);
            stop.put("zipcode", mZipCode);
            stop.put("latitude", mLatitude);
            stop.put("longitude", mLongitude);
            stop.put("arrivedDate", mArrivedDate);
            stop.put("arrivedTime", mArrivedTime);
            stop.put("dockedDate", mDockedDate);
            stop.put("dockedTime", mDockedTime);
            stop.put("finishedDate", mFinishedDate);
            stop.put("finishedTime", mFinishedTime);
            stop.put("departedDate", mDepartedDate);
            stop.put("departedTime", mDepartedTime);
            stop.put("deliveryWindowStart", mDeliveryWindowStart);
            stop.put("deliveryWindowEnd", mDeliveryWindowEnd);
            stop.put("miscellaneous", mIsMiscStop);
            stop.put("downTime", downTime);
            stop.put("minimumDuration", minimumDuration);
            stop.put("temperature", mTemperature);
            stop.put("temperature2", mTemperature2);
            stop.put("inQuantity", mInQuantity);
            stop.put("gallons", mGallons);
            stop.put("fuelPrice", mFuelPrice);
            stop.put("fuelTicket", mFuelTicket);
            stop.put("note", mNote);
            stop.put(Keys.ALLOW_CONFIRM_ALL_TRANSACTIONS, mAllowConfirmAllTransactions);
            stop.put(Keys.ASK_TEMPERATURE, mAskTemperature);
            stop.put(Keys.ASK_FIRST_TEMP_AFTER_OUT_QTY, mAskFirstTempAfterOutQty);
            stop.put(Keys.ASK_SECOND_TEMPERATURE, mAskSecondTemperature);
            stop.put(Keys.SECOND_TEMPERATURE_DESC, mSecondTemperatureDescription);
            stop.put(Keys.FIRST_TEMPERATURE_PROMPT, mFirstTemperaturePrompt);
            stop.put(Keys.SECOND_TEMPERATURE_PROMPT, mSecondTemperaturePrompt);
            stop.put(Keys.MERGE_SO_TRANSACTIONS, mMergeSalesOrderTransactions);
            stop.put(Keys.ESTIMATED_DURATION, estimatedDuration);
            stop.put(Keys.GEOFENCE_RADIUS, mGeofencingRadius);

            // Clones
            stop.put("clone", mClone.getReplicationAttributes());
            // Both the committed and pending snapshots are stored, so a stop reloaded in mode 1
            // resumes replication where it left off.
            stop.put("newClone", mNewClone.getReplicationAttributes());

            // Transactions
            JSONArray transactions = new JSONArray();
            for (Transaction transaction : mTransactions) {
                transactions.put(transaction.save());
            }
            stop.put("transactions", transactions);

            // Tasks
            JSONArray tasks = new JSONArray();
            for (Task task : mTasks) {
                tasks.put(task.save());
            }
            stop.put("tasks", tasks);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return stop;
    }


    /**
     * Action names for the broadcasts sent by setDocked and setDeparted.
     */
    public static final String ACTION_DOCK_CHANGED = "actionDockChanged";
    public static final String ACTION_DEPART_CHANGED = "actionDepartChanged";


    /**
     * Input filter for temperature fields. It checks the text as it would read after the edit and
     * accepts, rejects an insertion, or keeps text that a deletion would remove.
     */
    public static InputFilter tempInputFilter = new InputFilter() {

        final int maxDigitsBeforeDecimalPoint = 4;
        final int maxDigitsAfterDecimalPoint = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Applies the proposed edit to a copy of the field's text so the whole result can be
            // validated.
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            // Allows up to four integer digits without a leading zero and an optional point with
            // up to two decimals, with no sign. Example: "98.6" and ".5" pass, while "12345",
            // "0.5" and "-3" fail.
            if (!builder.toString().matches("(([1-9])([0-9]{0,3})?)?(\\.[0-9]{0,2})?")) {
                // A rejected deletion returns the text being removed so it stays; a rejected
                // insertion returns "" so nothing is added; null accepts the edit unchanged.
                if (source.length() == 0)
                    return dest.subSequence(dstart, dend);
                return "";
            }
            return null;
        }
    };
    /**
     * Numeric keyboard with a decimal point and no sign key, matching the filter's refusal of
     * negative values.
     */
    public static int tempInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

    /**
     * Sorts stops by ascending stop number using the difference of the two numbers.
     */
    public static Comparator<Stop> SortByStopNumber = (lhs, rhs) -> lhs.getStopNumber() - rhs.getStopNumber();
    /**
     * Orders stops the same way as SortByStopNumber: ascending by stop number via subtraction.
     */
    public static Comparator<Stop> StopNumberComparator = new Comparator<Stop>() {
        @Override
        public int compare(Stop stop1, Stop stop2) {
            int number1 = stop1.getStopNumber();
            int number2 = stop2.getStopNumber();
            /*For ascending order*/
            return number1 - number2;
        }
    };
}
