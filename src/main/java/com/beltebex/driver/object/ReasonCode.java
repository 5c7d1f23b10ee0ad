/*
 * Holds a reason code read from JSON, including whether it needs a backorder or a photo, and
 * writes it back through save using the same keys.
 */
package com.beltebex.driver.object;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonCode
{
    private String mCode;
    private String mDescription;
    private int mReasonIndex;
    private boolean mNeedsBackorder;
    private boolean mRequiresPhoto = false;
    private String mRequiredPhotoAttachedTo;

    /**
     * All reads share one try block, so a value of the wrong type stops reading at that key. The
     * remaining fields then keep their defaults: null text, index 0 and false flags. Absent keys
     * are simply skipped.
     */
    public ReasonCode(JSONObject reason)
    {
        try
        {
            if(reason.has("code"))
            {
                this.mCode = reason.getString("code");
            }

            if(reason.has("description"))
            {
                this.mDescription = reason.getString("description");
            }

            if(reason.has("index"))
            {
                this.mReasonIndex = reason.getInt("index");
            }

            if(reason.has("backorder"))
            {
                this.mNeedsBackorder = reason.getBoolean("backorder");
            }

            if(reason.has("requiresPhoto"))
            {
                this.mRequiresPhoto = reason.getBoolean("requiresPhoto");
            }


            if(reason.has("requiredPhotoAttachedTo"))
            {
                this.mRequiredPhotoAttachedTo = reason.getString("requiredPhotoAttachedTo");
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getCode()
    {
        return this.mCode;
    }

    public  String getDescription()
    {
        return this.mDescription;
    }

    public int getReasonIndex()
    {
        return this.mReasonIndex;
    }

    public boolean isBackorder()
    {
        return this.mNeedsBackorder;
    }

    public boolean requiresPhoto() { return this.mRequiresPhoto; }

    public String getRequiredPhotoAttachedTo() { return this.mRequiredPhotoAttachedTo; }

    /**
     * org.json drops a key whose value is null, so a null code, description or photo target is
     * left out and is read back as null by the constructor.
     */
    public JSONObject save()
    {
        JSONObject reason = new JSONObject();
        try
        {
            reason.put("code", mCode);
            reason.put("description", mDescription);
            reason.put("index", mReasonIndex);
            reason.put("backorder", mNeedsBackorder);
            reason.put("requiresPhoto", mRequiresPhoto);
            reason.put("requiredPhotoAttachedTo", mRequiredPhotoAttachedTo);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return reason;
    }

    /**
     * Shown as the code and description joined by a dash, e.g. DMG - Damaged.
     */
    @Override
    public String toString()
    {
        return mCode + " - " + mDescription;
    }
}
