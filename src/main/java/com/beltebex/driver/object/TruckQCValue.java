/*
 * Holds one selectable QC answer: a value, its description, and whether choosing it requires a
 * comment. The IRequireable check reports that comment flag, and toString returns the description.
 * save and getJSONObject write the same three keys that the JSON constructor reads.
 */
package com.beltebex.driver.object;

import com.beltebex.driver.utility.IRequireable;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class TruckQCValue implements IRequireable {
    private String mValue;
    private String mDesc;
    private boolean mIsCommentRequired;

    /**
     * Reports the comment requirement as this object's required state.
     */
    @Override
    public boolean isRequired() {
        return isCommentRequired();
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public boolean isCommentRequired() {
        return mIsCommentRequired;
    }

    public void setCommentRequired(boolean commentRequired) {
        mIsCommentRequired = commentRequired;
    }

    /**
     * Reads the description, value and commentRequired keys, the same ones save writes, so a saved
     * value can be rebuilt from its JSON.
     */
    public TruckQCValue(JSONObject truckQC) {
        mValue = Utilities.getStringFromJSON(TruckQCValue.Keys.VALUE, truckQC);
        mDesc = Utilities.getStringFromJSON(TruckQCValue.Keys.DESC, truckQC);
        mIsCommentRequired = Utilities.getBooleanFromJSON(Keys.COMMENT_REQUIRED, truckQC);
    }

    public TruckQCValue(String desc, String value, boolean isCommentRequired) {
        mDesc = desc;
        mValue = value;
        mIsCommentRequired = isCommentRequired;
    }

    /**
     * Produces the same object as getJSONObject. A null description or value drops its key, since
     * org.json removes keys put with null. A JSONException is logged and the partly filled object
     * is returned.
     */
    public JSONObject save() {
        JSONObject resultJSON = new JSONObject();

        try {
            resultJSON.put(Keys.DESC, mDesc);
            resultJSON.put(Keys.VALUE, mValue);
            resultJSON.put(Keys.COMMENT_REQUIRED, mIsCommentRequired);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultJSON;
    }

    public JSONObject getJSONObject() {
        JSONObject truckQCValue = new JSONObject();

        try {
            truckQCValue.put(Keys.DESC, mDesc);
            truckQCValue.put(Keys.VALUE, mValue);
            truckQCValue.put(Keys.COMMENT_REQUIRED, mIsCommentRequired);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return truckQCValue;
    }

    /**
     * Returns the description rather than the value, so any text display of this object shows the
     * description.
     */
    @Override
    public String toString() {
        return mDesc;
    }

    public static class Keys {
        public static final String DESC = "description";
        public static final String VALUE = "value";
        public static final String COMMENT_REQUIRED = "commentRequired";
    }
}
