/*
 * Holds one contact's name, phone number and phone type. The values are read from a JSON object
 * and written back by save under the same keys. All three fields are final, so a Contact never
 * changes after it is built.
 */
package com.beltebex.driver.object;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * A person to call at a transaction's customer; StopActivity lists the contacts of all of a stop's
 * transactions with a dial action.
 */
public class Contact
{
    private final String mName;
    private final String mPhoneNum;
    private final String mPhoneType;

    public Contact(JSONObject contact)
    {
        // A missing key reads as an empty string, so none of the getters returns null.
        mName = contact.optString("name", "");
        mPhoneNum = contact.optString("phoneNumber", "");
        mPhoneType = contact.optString("phoneType", "");
    }

    public String getName() { return mName; }

    public String getPhoneNum() { return mPhoneNum; }

    public String getPhoneType() { return mPhoneType; }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        try {
            // If a put fails, the error is printed and reported to Crashlytics, and the partly
            // filled object is still returned.
            saveObject.put("name", mName);
            saveObject.put("phoneNumber", mPhoneNum);
            saveObject.put("phoneType", mPhoneType);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }
}
