/*
 * Tracks one item's description, code, comment, and in and out quantities, with check flags and
 * undo for edits, and reports changes as original/current pairs. It keeps two snapshots of the
 * replicated fields: mClone is the baseline that changes are measured against, and mNewClone is
 * the state last handed out by replicate(). replicate() fills mNewClone and updateClone() then
 * promotes it to the baseline, so the next replicate() returns null until a field changes again.
 * save() writes every field plus both snapshots, and the constructor with mode 1 reads them back.
 */
package com.beltebex.driver.object;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class InOut extends ProductListItem
{
    private String mDescription;
    private String mCode;
    private String mComment;
    private double mInQuantity;
    private double mOutQuantity;
    private double mOrigOutQuantity;
    private double mTempOutQuantity;
    private boolean mIsInQuantityChecked;
    private boolean mIsOutQuantityChecked;
    private boolean mIsOutReviewChecked;

    /**
     * Baseline snapshot of out quantity, in quantity, comment and code that replicate() compares
     * the live fields against.
     */
    private Clone mClone;
    /**
     * Snapshot taken by the last replicate() that found a change; updateClone() copies it into
     * mClone.
     */
    private Clone mNewClone;

    public InOut(JSONObject inout, int mode)
    {
        try {
            if (inout.has("description"))
                mDescription = inout.getString("description");
            else
                mDescription = "";
        } catch (JSONException e) {
            mDescription = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (inout.has("code"))
                mCode = inout.getString("code");
            else
                mCode = "";
        } catch (JSONException e) {
            mCode = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (inout.has("comment"))
                mComment = inout.getString("comment");
            else
                mComment = "";
        } catch (JSONException e) {
            mComment = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        mInQuantity = inout.optDouble("inQuantity", 0);

        // Falls back to the "quantity" key because save() writes the out quantity under that name,
        // so a saved object reloads through this branch.
        try {
            if (inout.has("outQuantity"))
                mOutQuantity = inout.getDouble("outQuantity");
            else
                mOutQuantity = inout.optDouble("quantity", 0);
        } catch (JSONException e) {
            mOutQuantity = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Both copies start at the loaded value. mOrigOutQuantity is never reassigned afterwards,
        // so undoOutQuantityChange always returns to it.
        mOrigOutQuantity = mOutQuantity;
        mTempOutQuantity = mOutQuantity;

        // Mode 0 snapshots the just-parsed fields into both clones, so replicate() reports nothing
        // until a field is edited. Mode 1 restores the snapshots written by save() and falls back
        // to the current fields when a key is missing. Any other mode logs and leaves both
        // snapshots null.
        if (mode == 0) {
            mClone = new Clone();
            mNewClone = new Clone();
        } else if (mode == 1) {
            try {
                if (inout.has("clone"))
                    mClone = new Clone(inout.getJSONObject("clone"));
                else
                    mClone = new Clone();
            } catch (JSONException e) {
                mClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (inout.has("newClone"))
                    mNewClone = new Clone(inout.getJSONObject("newClone"));
                else
                    mNewClone = new Clone();
            } catch (JSONException e) {
                mNewClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            Log.e("Driver App", "Reached invalid mode in Stop");
        }
    }

    public String getDescription() { return mDescription; }
    public String getCode() { return mCode; }
    public double getOutQuantity() { return mOutQuantity; }
    /**
     * Writes the out quantity and its working copy together, so the two stay equal.
     */
    public void setOutQuantity(double qty) { mOutQuantity = mTempOutQuantity = qty; }

    public double getOrigOutQuantity() {
        return mOrigOutQuantity;
    }

    public double getTempOutQuantity() {
        return mTempOutQuantity;
    }

    public String getComment() { return mComment; }
    public double getInQuantity() { return mInQuantity; }
    public void setInQuantity(double qty) {
        mInQuantity = qty;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public boolean isOutQuantityChecked() { return mIsOutQuantityChecked; }
    public void setIsOutQuantityChecked(boolean onoff) {
        mIsOutQuantityChecked = onoff;
    }

    public boolean isOutReviewChecked() {
        return mIsOutReviewChecked;
    }

    public void setIsOutReviewChecked(boolean onoff) {
        mIsOutReviewChecked = onoff;
    }

    public void confirmOutQuantityChange() {
        mOutQuantity = mTempOutQuantity;
    }

    public void undoOutQuantityChange() {
        // Restores both quantities to the value read at construction and clears the out check and
        // review flags.
        mOutQuantity = mTempOutQuantity = mOrigOutQuantity;
        mIsOutQuantityChecked = false;
        mIsOutReviewChecked = false;
    }

    public boolean isInQuantityChecked() {
        return mIsInQuantityChecked;
    }

    public void setIsInQuantityChecked(boolean onoff) {
        mIsInQuantityChecked = onoff;
    }

    public void undoInQuantityChange() {
        // Resets to 0 rather than to the loaded in quantity, and clears its check flag.
        mInQuantity = 0;
        mIsInQuantityChecked = false;
    }

    // Returns the original and current state if anything changed, otherwise null
    public JSONObject replicate()
    {
        JSONObject replicatedObject = null;

        Clone current = new Clone();

        // Example: with a loaded out quantity of 5, setOutQuantity(3) makes the current 3 differ
        // from the baseline 5. The result then holds original {outQuantity 5} and current
        // {outQuantity 3}, and mNewClone takes the value 3.
        if (current.compareTo(mClone) != 0) {

            replicatedObject = new JSONObject();

            try {
                replicatedObject.put("original", mClone.getReplicationAttributes());

                replicatedObject.put("current", current.getReplicationAttributes());

                // Assigned only after both puts succeed. If one throws, the exception is recorded,
                // the partly filled object is returned and mNewClone keeps its older value.
                mNewClone = new Clone(current);

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return replicatedObject;
    }

    public void updateClone() {
        // Without a prior replicate() this copies whatever mNewClone last held, which after mode 0
        // construction is the state at load time.
        mClone = new Clone(mNewClone);
    }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        try {
            saveObject.put("description", mDescription);
            // The saved out quantity becomes the original on reload, so after reloading, undo
            // returns to this value.
            saveObject.put("quantity", mOutQuantity);
            saveObject.put("inQuantity", mInQuantity);
            saveObject.put("comment", mComment);
            saveObject.put("code", mCode);
            saveObject.put("clone", mClone.getReplicationAttributes());
            saveObject.put("newClone", mNewClone.getReplicationAttributes());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }

    /**
     * An inner class, so the no-argument constructor copies the enclosing object's live fields.
     * The other two copy another snapshot or read one written by getReplicationAttributes().
     */
    private class Clone implements Comparable<Clone>
    {
        public double outQuantity;
        public double inQuantity;

        public String comment;

        public String code;

        public Clone()
        {
            outQuantity = mOutQuantity;
            inQuantity = mInQuantity;
            comment = mComment;
            code = mCode;
        }

        public Clone(Clone _clone)
        {
            outQuantity = _clone.outQuantity;
            inQuantity = _clone.inQuantity;
            comment = _clone.comment;
            code = _clone.code;
        }

        public Clone(JSONObject _clone)
        {
            // Missing quantities become 0, while a missing code or comment throws, is recorded and
            // leaves an empty string.
            outQuantity = _clone.optDouble("outQuantity", 0);
            inQuantity = _clone.optDouble("inQuantity", 0);

            try {
                code = _clone.getString("code");
            } catch (JSONException e) {
                code = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                comment = _clone.getString("comment");
            } catch (JSONException e) {
                comment = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        public int compareTo(Clone another)
        {
            // Only an equal/not-equal test. Code is not compared, and -1 is returned for any
            // difference, so it cannot order snapshots.
            if (outQuantity == another.outQuantity &&
                    inQuantity == another.inQuantity &&
                    comment.compareTo(another.comment) == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        public JSONObject getReplicationAttributes()
        {
            JSONObject replicatedAttrs = new JSONObject();

            try {
                replicatedAttrs.put("outQuantity", outQuantity);
                replicatedAttrs.put("inQuantity", inQuantity);
                replicatedAttrs.put("comment", comment);
                replicatedAttrs.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return replicatedAttrs;
        }
    }
}
