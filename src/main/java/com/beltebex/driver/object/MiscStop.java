/*
 * Holds one stop-type record read from a JSONObject and writes it back with save(), using the same
 * keys in both directions so save() output can be passed to the constructor again. Fields are set
 * only in the constructor, and the getters expose them read-only. An absent key doesn't fail
 * construction: each field falls back to an empty string, false, zero, null or a Constants
 * default.
 */
package com.beltebex.driver.object;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MiscStop {
    private String mCode;
    private String mDescription;
    private String mDescription2;

    private boolean mIsGasStop;
    private boolean downTime;
    private int minimumDuration;
    /**
     * Unlike the string fields, this is null when the key is absent; save() then leaves the key
     * out, so a round trip keeps it null.
     */
    private String company;
    private boolean askTemperature;
    private boolean askFirstTempAfterOutQty;
    private boolean askSecondTemperature;
    private String askSecondTemperatureDescription;
    private String mFirstTemperaturePrompt;
    private String mSecondTemperaturePrompt;

    public static class Keys {
        public static final String DOWN_TIME = "downTime";
        public static final String MINIMUM_DURATION = "minimumDuration";
        public static final String COMPANY = "company";
        public static final String ASK_TEMPERATURE = "askTemperature";
        public static final String ASK_FIRST_TEMP_AFTER_OUT_QTY = "askFirstTempAfterOutQty";
        public static final String ASK_SECOND_TEMPERATURE = "askSecondTemperature";
        public static final String SECOND_TEMPERATURE_DESC = "secondTemperatureDescription";
        public static final String FIRST_TEMPERATURE_PROMPT = "firstTemperaturePrompt";
        public static final String SECOND_TEMPERATURE_PROMPT = "secondTemperaturePrompt";
    }

    /**
     * Each field is read on its own, so one bad value resets only that field. Example:
     * {"code":"A1","gasStop":true} gives code "A1", both descriptions "", gas stop true, down time
     * false, minimum duration 0, company null, the two ask flags from Constants, the
     * second-temperature flag false, and the description and prompts "".
     */
    public MiscStop(JSONObject json) {
        try {
            // has() keeps an absent key from throwing, and the catch handles a present value that
            // can't be read as a string by resetting the field to "" and reporting the exception
            // to Crashlytics without stopping construction.
            if (json.has("code")) {
                mCode = json.getString("code");
            } else {
                mCode = "";
            }
        } catch (JSONException e) {
            mCode = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (json.has("description")) {
                mDescription = json.getString("description");
            } else {
                mDescription = "";
            }
        } catch (JSONException e) {
            mDescription = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (json.has("description2")) {
                mDescription2 = json.getString("description2");
            } else {
                mDescription2 = "";
            }
        } catch (JSONException e) {
            mDescription2 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            // A value that can't be read as a boolean lands in the catch and leaves the stop
            // marked as not a gas stop.
            if (json.has("gasStop")) {
                mIsGasStop = json.getBoolean("gasStop");
            } else {
                mIsGasStop = false;
            }
        } catch (JSONException e) {
            mIsGasStop = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        downTime = json.optBoolean(Keys.DOWN_TIME, false);

        minimumDuration = json.optInt(Keys.MINIMUM_DURATION, 0);

        // The null fallback makes getCompany() return null rather than "" when the key is absent.
        company = json.optString(Keys.COMPANY, null);

        // These two flags fall back to defaults from Constants rather than false; once save() has
        // written them explicitly, a later change to those defaults no longer affects a reloaded
        // stop.
        askTemperature = json.optBoolean(Keys.ASK_TEMPERATURE, Constants.ASK_STOP_TEMPERATURE);
        askFirstTempAfterOutQty = json.optBoolean(Keys.ASK_FIRST_TEMP_AFTER_OUT_QTY, Constants.ASK_TEMP_AFTER_OUT);
        // The one-argument opt calls fall back to false and "" respectively.
        askSecondTemperature = json.optBoolean(Keys.ASK_SECOND_TEMPERATURE);
        askSecondTemperatureDescription = json.optString(Keys.SECOND_TEMPERATURE_DESC);
        mFirstTemperaturePrompt = json.optString(Keys.FIRST_TEMPERATURE_PROMPT);
        mSecondTemperaturePrompt = json.optString(Keys.SECOND_TEMPERATURE_PROMPT);
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getSecondDescription() {
        return mDescription2;
    }

    public boolean isGasStop() {
        return mIsGasStop;
    }

    public boolean isDownTime() {
        return downTime;
    }

    public int getMinimumDuration() {
        return minimumDuration;
    }

    public String getCompany() {
        return company;
    }

    public boolean isAskTemperature() {
        return askTemperature;
    }

    public boolean isAskFirstTempAfterOutQty() {
        return askFirstTempAfterOutQty;
    }

    public boolean isAskSecondTemperature() {
        return askSecondTemperature;
    }

    public String getSecondTemperatureDescription() {
        return askSecondTemperatureDescription;
    }

    public String getFirstTemperaturePrompt() {
        return mFirstTemperaturePrompt;
    }

    public String getSecondTemperaturePrompt() {
        return mSecondTemperaturePrompt;
    }

    /**
     * Writes every field under the key the constructor reads, so new MiscStop(stop.save())
     * rebuilds the same field values; a null company is dropped by put(), which again reads back
     * as null. A JSONException is logged and reported, and the object is returned holding whatever
     * keys were put before it.
     */
    public JSONObject save() {
        JSONObject stopValues = new JSONObject();

        try {
            stopValues.put("code", mCode);
            stopValues.put("description", mDescription);
            stopValues.put("description2", mDescription2);
            stopValues.put("gasStop", mIsGasStop);
            stopValues.put(Keys.COMPANY, company);
            stopValues.put(Keys.MINIMUM_DURATION, minimumDuration);
            stopValues.put(Keys.DOWN_TIME, downTime);
            stopValues.put(Keys.ASK_TEMPERATURE, askTemperature);
            stopValues.put(Keys.ASK_FIRST_TEMP_AFTER_OUT_QTY, askFirstTempAfterOutQty);
            stopValues.put(Keys.ASK_SECOND_TEMPERATURE, askSecondTemperature);
            stopValues.put(Keys.SECOND_TEMPERATURE_DESC, askSecondTemperatureDescription);
            stopValues.put(Keys.FIRST_TEMPERATURE_PROMPT, mFirstTemperaturePrompt);
            stopValues.put(Keys.SECOND_TEMPERATURE_PROMPT, mSecondTemperaturePrompt);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return stopValues;
    }
}
