/*
 * Models one stop task parsed from JSON: its line, comment and completion flag, plus two snapshots
 * of the comment and completion pair. A caller changes completion with setCompleted, asks
 * replicate() for a diff against the baseline snapshot, and once that diff has been handled calls
 * updateClone() so the replicated state becomes the new baseline. save() writes the fields and
 * both snapshots, and building a Task in mode 1 from that output restores them, so a change that
 * is still pending survives being saved and reloaded.
 */
package com.beltebex.driver.object;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task the driver ticks off at a stop (StopActivity's task list). Like InOut, it keeps the state
 * last acknowledged by the server (clone) and the state last sent (newClone), so replicate()
 * sends only the tasks whose completion changed. "line" identifies the task within its trip.
 */
public class Task
{
    /**
     * Read with a default of 0 when the JSON has no "line"; replicate() sends it as the key that
     * ties a diff to this task.
     */
    private int mLine;
    private String mComment;
    private boolean mCompleted;

    /**
     * Baseline snapshot: replicate() reports a change only when the current fields differ from it.
     */
    private Clone mClone;
    /**
     * Snapshot taken by the last replicate() that found a change; it becomes the baseline only
     * when updateClone() runs.
     */
    private Clone mNewClone;

    /**
     * Mode 0 builds a fresh task whose two snapshots copy the parsed fields, so nothing is
     * pending; mode 1 reloads JSON written by save(), including both snapshots.
     */
    public Task(JSONObject task, int mode)
    {
        mLine = task.optInt("line", 0);

        try {
            if (task.has("comment"))
                mComment = task.getString("comment");
            else
                mComment = "";
        } catch (JSONException e) {
            mComment = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        mCompleted = task.optBoolean("completed", false);

        // Must come after mComment and mCompleted are set, because the no-argument Clone
        // constructor copies those outer fields.
        if (mode == 0) {
            mClone = new Clone();
            mNewClone = new Clone();
        } else if (mode == 1) {
            try {
                if (task.has("clone"))
                    mClone = new Clone(task.getJSONObject("clone"));
                else
                    mClone = new Clone();
            } catch (JSONException e) {
                mClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (task.has("newClone"))
                    mNewClone = new Clone(task.getJSONObject("newClone"));
                else
                    mNewClone = new Clone();
            } catch (JSONException e) {
                mNewClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // Any other mode only logs, leaving both snapshots unset.
            Log.e("Driver App", "Reached invalid mode in Task");
        }
    }

    public String getComment() { return mComment; }

    public boolean isComplete() { return mCompleted; }

    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }

    // Returns the original and current state if anything changed, otherwise null
    public JSONObject replicate()
    {
        JSONObject replicatedObject = null;

        Clone current = new Clone();

        // Example: baseline completed=false and setCompleted(true) give current completed=true, so
        // compareTo returns -1 and the diff is built; with nothing changed it returns 0 and null
        // is returned.
        if (current.compareTo(mClone) != 0) {
            replicatedObject = new JSONObject();

            try {
                replicatedObject.put("line", mLine);
                replicatedObject.put("original", mClone.getReplicationAttributes());
                replicatedObject.put("current", current.getReplicationAttributes());

                // Recorded only after all three puts succeed, so a failed put leaves the pending
                // snapshot as it was.
                mNewClone = new Clone(current);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return replicatedObject;
    }

    /**
     * Copies rather than shares mNewClone, so the two snapshots stay separate objects; calling
     * this with no new change captured just reapplies the last captured snapshot.
     */
    public void updateClone() {
        mClone = new Clone(mNewClone);
    }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        try {
            saveObject.put("line", mLine);
            saveObject.put("comment", mComment);
            saveObject.put("completed", mCompleted);
            // Stored in the shape the Clone(JSONObject) constructor reads back, where a missing
            // key falls back to false or "".
            saveObject.put("clone", mClone.getReplicationAttributes());
            saveObject.put("newClone", mNewClone.getReplicationAttributes());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }

    /**
     * An inner, non-static class so that its no-argument constructor can read the enclosing task's
     * current fields.
     */
    private class Clone implements Comparable<Clone>
    {
        public boolean completed;
        public String comment;

        public Clone()
        {
            completed = mCompleted;
            comment = mComment;
        }

        public Clone(Clone _clone)
        {
            completed = _clone.completed;
            comment = _clone.comment;
        }

        public Clone(JSONObject _clone)
        {
            completed = _clone.optBoolean("completed", false);
            comment = _clone.optString("comment", "");
        }

        /**
         * Only an equality test: it returns 0 when both fields match and -1 otherwise, never a
         * positive value.
         */
        public int compareTo(Clone another)
        {
            if (completed == another.completed && comment.compareTo(another.comment) == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        public JSONObject getReplicationAttributes()
        {
            JSONObject replicatedAttrs = new JSONObject();

            try {
                replicatedAttrs.put("completed", completed);
                replicatedAttrs.put("comment", comment);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return replicatedAttrs;
        }
    }
}
