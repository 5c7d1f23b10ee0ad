/*
 * Holds the current message list and an operator code and description lookup for the whole
 * process. populateMessages replaces the message list from a JSON array. When the current activity
 * is alive and the number of unread messages has risen above the last count, it shows a dialog
 * listing each unread sender and subject, with a button that opens the inbox. The list is saved
 * through Message.save under the "messages" key in SharedPreferences, a Bundle or a string, and
 * reloaded through populateMessages with mode 1, so restoring can also raise the dialog.
 */
package com.beltebex.driver.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.MessageMainActivity;
import com.beltebex.driver.object.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum MessageController {

    Instance;

    private ArrayList<Message> mMessages = new ArrayList<>();

    /**
     * These parallel lists are filled together in populateOperatorLookup, and the index getters
     * read the same position from each.
     */
    private ArrayList<String> mOperatorName = new ArrayList<>();
    private ArrayList<String> mOperatorId = new ArrayList<>();

    /**
     * Holds the unread count already announced, plus any changes made by adjustUnreadCount; a
     * dialog appears only when a new load has more unread messages than this.
     */
    private int mUnreadCount = 0;

    /**
     * Messages whose replicate returns null are skipped, so the array can be shorter than the
     * list.
     */
    public JSONArray replicate()
    {
        JSONArray mMessageArray = new JSONArray();

        for(Message message : mMessages)
        {
            JSONObject temp = message.replicate();
            if(temp != null)
            {
                mMessageArray.put(temp);
            }
        }

        return mMessageArray;
    }

    /**
     * Example: with mUnreadCount at 2, a load holding 3 unread messages shows a 3-line dialog and
     * sets the count to 3. Another load with 3 unread shows nothing. A load with 1 unread leaves
     * the count at 3, because it is never lowered here.
     */
    public void populateMessages(JSONArray pMessages, int pMode) {

        ArrayList<String> unreadMessages = new ArrayList<>();

        mMessages.clear();
        for (int i = 0; i < pMessages.length(); i++) {
            Message temp = null;
            try {

                // If the constructor throws, that entry is skipped and the rest still load.
                temp = new Message(pMessages.getJSONObject(i), pMode);
                mMessages.add(temp);
                if(!temp.isRead())
                {
                    unreadMessages.add(temp.getFromName() + " - " + temp.getSubject());
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        BaseActivity baseActivity = SessionController.Instance.getCurrentActivity();
        // Without a live activity the list is still replaced, but the count is not raised, so the
        // same unread messages can still be announced on a later load.
        if(baseActivity != null && !baseActivity.isFinishing()) {

            // The size check keeps an empty dialog from appearing when adjustUnreadCount has
            // pushed the count below zero.
            if(unreadMessages.size() > 0 && unreadMessages.size() > mUnreadCount) {
                mUnreadCount = unreadMessages.size();

                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(new ContextThemeWrapper(baseActivity, android.R.style.Theme_Holo_Dialog));
                builder.setTitle("You have new unread messages");

                CharSequence[] charSequenceItems = unreadMessages.toArray(new CharSequence[unreadMessages.size()]);
                builder.setItems(charSequenceItems, null);

                builder.setNegativeButton("OK", null);
                builder.setPositiveButton("Go to inbox", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(baseActivity, MessageMainActivity.class);
                        baseActivity.startActivity(intent);
                    }
                });

                // Back and outside taps do not dismiss the dialog; one of the two buttons must be
                // pressed.
                builder.setCancelable(false);

                // Creating and showing the dialog is posted through runOnUiThread, which runs it
                // at once if already on the UI thread.
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Both lists are cleared and rebuilt; each element needs "code" and "desc" strings.
     */
    public void populateOperatorLookup(JSONArray pOperatorLookup) {

        mOperatorId.clear();
        mOperatorName.clear();
        for (int i = 0; i < pOperatorLookup.length(); i++) {
            JSONObject temp = null;
            try {
                temp = pOperatorLookup.getJSONObject(i);
                mOperatorId.add(temp.getString("code"));
                mOperatorName.add(temp.getString("desc"));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * These return the live lists, so changes made by a caller change the lookup itself.
     */
    public ArrayList<String> getOperatorName() {
        return mOperatorName;
    }
    public ArrayList<String> getOperatorId() {
        return mOperatorId;
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public String getOperatorNameFromIndex(int i) { return mOperatorName.get(i); }
    public String getOperatorIdFromIndex(int i) { return mOperatorId.get(i); }

    /**
     * pValue may be negative, for example -1 to count a message as read.
     */
    public void adjustUnreadCount(int pValue) {
        this.mUnreadCount += pValue;
    }

    public ArrayList<Message> getMessages()
    {
        return mMessages;
    }

    /**
     * A linear search that returns the first message with that number, or null if none matches.
     */
    public Message findMessage(int messageNum)
    {
        Message message = null;
        for(Message m : mMessages) {
            if(m.getMessageNum() == messageNum)
            {
                message = m;
                break;
            }
        }

        return message;
    }

    /**
     * The key "messages" names both the preference entry and the array inside it. The editor is
     * not applied or committed here.
     */
    public void save(SharedPreferences.Editor editor) {
        JSONObject messages = new JSONObject();

        JSONArray messageArray = new JSONArray();

        for (Message message : mMessages) {
            messageArray.put(message.save());
        }
        try {
            messages.put(Keys.messages, messageArray);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        editor.putString(Keys.messages, messages.toString());
    }

    /**
     * Going through populateMessages replaces the list and may show the unread dialog. A missing
     * key leaves the list unchanged.
     */
    public void restore(SharedPreferences state) {
        String messages = state.getString(Keys.messages, null);
        if (messages != null) {
            try {
                JSONObject messagesJson = new JSONObject(messages);
                JSONArray messageArray = messagesJson.getJSONArray(Keys.messages);

                populateMessages(messageArray, 1);

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public void saveState(Bundle savedState) {
        savedState.putString(getClass().getSimpleName(), this.getJsonString());
    }

    public void restoreState(Bundle savedState) {
        if (savedState.containsKey(getClass().getSimpleName())) {
            String savedStateString = savedState.getString(getClass().getSimpleName());
            restoreState(savedStateString);
        }
    }

    /**
     * Invalid JSON returns with the list untouched. A missing "messages" key also leaves it
     * unchanged.
     */
    public void restoreState(String savedStateString) {
        JSONObject savedState = null;
        try {
            savedState = new JSONObject(savedStateString);
        } catch (JSONException e) {
            DriverApp.log_d("Unable to restore " + getClass().getSimpleName() + " data from saved state");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        if(savedState.has(Keys.messages)) {
            try {
                JSONArray messageArray = savedState.getJSONArray(Keys.messages);

                populateMessages(messageArray, 1);

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public String getJsonString() {
        JSONObject messages = new JSONObject();

        JSONArray messageArray = new JSONArray();

        for (Message message : mMessages) {
            messageArray.put(message.save());
        }
        try {
            messages.put(Keys.messages, messageArray);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return messages.toString();
    }

    private class Keys {
        private static final String messages = "messages";
    }


}
