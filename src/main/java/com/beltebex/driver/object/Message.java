/*
 * Holds one message's number, sender, subject, text, and read and deleted flags, loaded from JSON
 * and written back by save() in the same shape. Read and deleted are the only replicated state,
 * and mClone keeps their baseline pair. When the flags differ from it, replicate() returns the
 * message number, sender operator and the original/current pairs, and stores the current pair in
 * mNewClone; updateClone() then makes that the new baseline. markRead and markUnread keep an
 * unread count in MessageController in step with the flag.
 */
package com.beltebex.driver.object;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.MessageController;

import org.json.JSONException;
import org.json.JSONObject;

public class Message
{
    private int mMessageNum;
    private String mFromOper;
    private String mFromName;
    private String mSubject;
    private String mText;
    private boolean mIsRead;
    private boolean mIsDeleted;

    private Clone mClone;
    private Clone mNewClone;

    public Message(JSONObject message, int mode)
    {
        // Each field is read in its own try block, so one unreadable value falls back to 0, an
        // empty string or false without stopping the rest.
        try {
            if (message.has("messageNum"))
                mMessageNum = message.getInt("messageNum");
            else
                mMessageNum = 0;
        } catch (JSONException e) {
            mMessageNum = 0;
            e.printStackTrace();
        }

        try {
            if (message.has("fromOper"))
                mFromOper = message.getString("fromOper");
            else
                mFromOper = "";
        } catch (JSONException e) {
            mFromOper = "";
            e.printStackTrace();
        }

        try {
            if (message.has("fromName"))
                mFromName = message.getString("fromName");
            else
                mFromName = "";
        } catch (JSONException e) {
            mFromName = "";
            e.printStackTrace();
        }

        try {
            if (message.has("subject"))
                mSubject = message.getString("subject");
            else
                mSubject = "";
        } catch (JSONException e) {
            mSubject = "";
            e.printStackTrace();
        }

        try {
            if (message.has("text"))
                mText = message.getString("text");
            else
                mText = "";
        } catch (JSONException e) {
            mText = "";
            e.printStackTrace();
        }

        try {
            // save() stores the flags as the strings "true" or "false". Boolean.parseBoolean
            // matches "true" ignoring case and treats any other text as false.
            if (message.has("isRead"))
                mIsRead = Boolean.parseBoolean(message.getString("isRead"));
            else
                mIsRead = false;
        } catch (JSONException e) {
            mIsRead = false;
            e.printStackTrace();
        }

        try {
            if (message.has("isDeleted"))
                mIsDeleted = Boolean.parseBoolean(message.getString("isDeleted"));
            else
                mIsDeleted = false;
        } catch (JSONException e) {
            mIsDeleted = false;
            e.printStackTrace();
        }

        // Mode 0 forces the deleted flag off before snapshotting both clones from the parsed
        // fields, so replicate() stays null until the flags change. Mode 1 restores the saved
        // snapshots, and any other mode logs and leaves both snapshots null.
        if (mode == 0) {
            mIsDeleted = false;
            mClone = new Clone();
            mNewClone = new Clone();
        } else if (mode == 1) {
            try {
                if (message.has("clone"))
                    mClone = new Clone(message.getJSONObject("clone"));
                else
                    mClone = new Clone();
            } catch (JSONException e) {
                mClone = new Clone();
                e.printStackTrace();
            }

            try {
                if (message.has("newClone"))
                    mNewClone = new Clone(message.getJSONObject("newClone"));
                else
                    mNewClone = new Clone();
            } catch (JSONException e) {
                mNewClone = new Clone();
                e.printStackTrace();
            }
        } else {
            Log.e("DriverApp", "Reached invalid mode in Message");
        }
    }

    public int getMessageNum() {
        return mMessageNum;
    }

    public String getFromOper() {
        return mFromOper;
    }

    public String getFromName()
    {
        return mFromName;
    }

    public String getSubject()
    {
        return mSubject;
    }

    public String getText()
    {
        return mText;
    }

    public boolean isRead()
    {
        return mIsRead;
    }

    public boolean isDeleted()
    {
        return mIsDeleted;
    }

    public void markRead()
    {
        // Only a real change adjusts the count, so repeated markRead calls on a read message
        // decrement it once.
        if (!mIsRead)
            MessageController.Instance.adjustUnreadCount(-1);

        mIsRead = true;
    }

    public void markUnread()
    {
        // Same guard as markRead: the count rises by one only when the message was read.
        if (mIsRead)
            MessageController.Instance.adjustUnreadCount(1);

        mIsRead = false;
    }

    public void markDeleted()
    {
        // Leaves the unread count untouched, even for an unread message.
        mIsDeleted = true;
    }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        try {
            saveObject.put("messageNum", mMessageNum);
            saveObject.put("fromName", mFromName);
            saveObject.put("fromOper", mFromOper);
            saveObject.put("text", mText);
            saveObject.put("subject", mSubject);
            // Written as strings to match the parseBoolean reading in the constructor, while the
            // snapshots below keep real booleans.
            saveObject.put("isRead", Boolean.toString(mIsRead));
            saveObject.put("isDeleted", Boolean.toString(mIsDeleted));
            saveObject.put("clone", mClone.getReplicationAttributes());
            saveObject.put("newClone", mNewClone.getReplicationAttributes());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }

    public JSONObject replicate()
    {
        JSONObject replicatedObject = null;

        Clone current = new Clone();

        // Example: for a message loaded unread and then marked read, the current {isRead true,
        // isDeleted false} differs from the baseline {false, false}. A record is returned and
        // mNewClone holds {true, false}, and a second replicate() before updateClone() returns the
        // same record again.
        if (current.compareTo(mClone) != 0) {

            replicatedObject = new JSONObject();

           try {
               replicatedObject.put("messageNum", mMessageNum);
               replicatedObject.put("fromOper", mFromOper);

               replicatedObject.put("original", mClone.getReplicationAttributes());

               replicatedObject.put("current", current.getReplicationAttributes());

               // Assigned only after every put succeeds. If one throws, the exception is recorded
               // and the partly filled record is returned with mNewClone unchanged.
               mNewClone = new Clone(current);

           } catch (JSONException e) {
               e.printStackTrace();
               FirebaseCrashlytics.getInstance().recordException(e);
           }
        }

        return replicatedObject;
    }

    public void updateClone() {
        // Copies mNewClone into the baseline. Without a replicate() since mode 0 construction,
        // mNewClone holds the flags as they were at load time.
        mClone = new Clone(mNewClone);
    }

    /**
     * An inner class, so the no-argument constructor snapshots the enclosing message's current
     * flags.
     */
    private class Clone implements Comparable<Clone>
    {
        public boolean isRead;
        public boolean isDeleted;

        public Clone()
        {
            isRead = mIsRead;
            isDeleted = mIsDeleted;
        }

        public Clone(Clone _clone)
        {
            isRead = _clone.isRead;
            isDeleted = _clone.isDeleted;
        }

        public Clone(JSONObject _clone)
        {
            // A missing or non-boolean key throws and stops the block, leaving any flag not yet
            // read at false. org.json's getBoolean also accepts the strings "true" and "false".
            try {
                isRead = _clone.getBoolean("isRead");
                isDeleted = _clone.getBoolean("isDeleted");
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        public int compareTo(Clone another)
        {
            // Only equality matters: any difference returns -1, never a positive value.
            if ((isRead == another.isRead) && (isDeleted == another.isDeleted))
                return 0;
            else
                return -1;
        }

        public JSONObject getReplicationAttributes()
        {
            JSONObject replicatedAttrs = new JSONObject();

            try {
                replicatedAttrs.put("isRead", isRead);
                replicatedAttrs.put("isDeleted", isDeleted);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return replicatedAttrs;
        }
    }
}
