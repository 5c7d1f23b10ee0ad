/*
 * Covers the driver's messages, from the new-message dialog and inbox through detail, reply and
 * compose. Before each test the shared message controller is emptied and the main screen is
 * started, so the two messages are downloaded again. Each test drives the message screens, then
 * syncs or waits for the server, and reads what the backend recorded. Backend records are read
 * while holding the backend's lock, since its server threads change them.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.entity.OperatorEntity;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Messages: inbox, detail (read, unread, delete), reply and compose, against the backend stand-in. */
public class MessagesTest extends SignedInTestBase {

    @Before
    public void downloadMessages() throws Exception {
        // The controller is a singleton that keeps messages from the previous test.
        MessageController.Instance.getMessages().clear();
        // An empty operator array clears the operator names, so compose tests must fetch them
        // again.
        MessageController.Instance.populateOperatorLookup(new JSONArray());
        // The unread count is a private field and is reset through reflection. Starting from 0
        // lets the download count both messages as new unread ones.
        Field unread = MessageController.class.getDeclaredField("mUnreadCount");
        unread.setAccessible(true);
        unread.setInt(MessageController.Instance, 0);
        startMain();
        // The messages arrive with the trips the main screen fetches, on a background thread, so
        // the test waits for them.
        waitFor("messages from retrieveTrips", () -> MessageController.Instance.getMessages().size() == 2);
    }

    @Test
    public void newMessageDialogGoesToTheInboxThatListsTheDriversMessages() {
        // The dialog appears because the download brought unread messages.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have new unread messages", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work, so the inbox intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Activity inbox = start(shadowOf(main).getNextStartedActivity(), MessageMainActivity.class);
        List<View> rows = rows(inbox);
        assertEquals(2, rows.size());
        assertEquals("Road work on Main St", text(rows.get(0), R.id.messageSubject));
        assertEquals("Dispatch", text(rows.get(0), R.id.messageFromLabel));
        assertEquals("Hill Cafe is COD", text(rows.get(1), R.id.messageSubject));
        // Unread and read messages have their own buttons
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.messageButton).getVisibility());
        // The second message is already read, so its row shows the dark button instead.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.darkMessageButton).getVisibility());
    }

    @Test
    public void readingAMessageFromTheDrawersInboxReachesTheServer() throws Exception {
        NavigationView drawer = main.findViewById(R.id.navView);
        drawer.getMenu().performIdentifierAction(R.id.nav_messages, 0);
        Activity inbox = start(shadowOf(main).getNextStartedActivity(), MessageMainActivity.class);

        // Row 0 is unread message 1, so it has the plain message button.
        rows(inbox).get(0).findViewById(R.id.messageButton).performClick();
        Activity detail = start(shadowOf(inbox).getNextStartedActivity(), MessageDetailActivity.class);
        assertEquals("Dispatch", ((TextView) detail.findViewById(R.id.fromLine)).getText().toString());
        assertEquals("Road work on Main St", ((TextView) detail.findViewById(R.id.subjectLine)).getText().toString());
        assertEquals("Main St is closed between 2nd and 5th today. Use Oak Ave.", ((TextView) detail.findViewById(R.id.bodyText)).getText().toString());

        // Opening the detail marks message 1 read locally, and the sync carries that flag to the
        // server.
        replicate();
        // The backend stores the flag as the string "true".
        assertEquals("true", message(1).getString("isRead"));
    }

    @Test
    public void detailMarksAMessageUnreadOrDeletesIt() throws Exception {
        // Each menu action finishes the detail screen, so a fresh detail is opened for the second
        // message.
        Activity detail = detail(2);
        shadowOf(detail).clickMenuItem(R.id.menu_unread);
        assertTrue(detail.isFinishing());
        detail = detail(1);
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        assertTrue(detail.isFinishing());

        replicate();
        assertEquals("false", message(2).getString("isRead"));
        // A single sync carries both changes: message 2 back to unread and message 1 deleted.
        assertEquals("true", message(1).getString("isDeleted"));
        // A deleted message is no longer served, so the inbox drops it (the answer is applied on the main thread)
        waitFor("the inbox to drop message 1", () -> MessageController.Instance.findMessage(1) == null);
        // An empty intent is enough for the inbox, which reads the controller's messages.
        assertEquals(1, rows(start(new Intent(), MessageMainActivity.class)).size());
    }

    @Test
    public void replyGoesToTheSenderAndAnEmptyReplyIsRefused() throws Exception {
        Activity detail = detail(1);
        shadowOf(detail).clickMenuItem(R.id.menu_reply);
        Activity reply = start(shadowOf(detail).getNextStartedActivity(), MessageReplyActivity.class);
        assertEquals("Dispatch", ((TextView) reply.findViewById(R.id.ToLine)).getText().toString());
        assertEquals("RE: Road work on Main St", ((TextView) reply.findViewById(R.id.subjectLine)).getText().toString());

        // An empty body is refused with a toast and sends nothing.
        button(reply, R.string.lbl_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot send without body", ShadowToast.getTextOfLatestToast());

        ((EditText) reply.findViewById(R.id.bodyText)).setText("Will take Oak Ave.");
        button(reply, R.string.lbl_reply).performClick();
        // The reply screen finishes only after the server has accepted the reply.
        waitFor("reply sent", reply::isFinishing);
        assertEquals(1, backend.requests("replyToMessage").size());
        JSONObject sent = backend.list("sentMessages").getJSONObject(0);
        // The reply is addressed by the sender's operator code, not by the displayed name.
        assertEquals("DSP", sent.getString("toOper"));
        // The reply links back to message 1.
        assertEquals(1, sent.getInt("inReplyTo"));
        assertEquals("RE: Road work on Main St", sent.getString("subject"));
        assertEquals("Will take Oak Ave.", sent.getString("text"));
    }

    @Test
    public void composeSendsToTheOperatorPickedAndRefusesAnEmptyBodyOrUnknownRecipient() throws Exception {
        // The operator lookup is fetched asynchronously and yields two operators.
        new OperatorEntity().retrieveLookup();
        waitFor("operators", () -> MessageController.Instance.getOperatorName().size() == 2);
        Activity inbox = start(new Intent(), MessageMainActivity.class);
        shadowOf(inbox).clickMenuItem(R.id.menu_compose);
        Activity compose = start(shadowOf(inbox).getNextStartedActivity(), MessageComposeActivity.class);

        ((EditText) compose.findViewById(R.id.toText)).setText("Accounting");
        ((EditText) compose.findViewById(R.id.subjectText)).setText("Invoice copy");
        button(compose, R.string.lbl_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The body is checked before the recipient, so this toast wins even though the recipient
        // is valid.
        assertEquals("Cannot send without body", ShadowToast.getTextOfLatestToast());

        ((EditText) compose.findViewById(R.id.bodyText)).setText("Please send Corner Market's invoice copy.");
        ((EditText) compose.findViewById(R.id.toText)).setText("Payroll");
        button(compose, R.string.lbl_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown name is refused locally against the lookup, so no request reaches the server.
        assertEquals("Invalid recipient operator", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("composeMessage").size());

        ((EditText) compose.findViewById(R.id.toText)).setText("Accounting");
        button(compose, R.string.lbl_send).performClick();
        waitFor("message sent", compose::isFinishing);
        JSONObject sent = backend.list("sentMessages").getJSONObject(0);
        // The displayed name is turned into its operator code before sending.
        assertEquals("ACC", sent.getString("toOper"));
        assertEquals("Invoice copy", sent.getString("subject"));
        assertEquals("Please send Corner Market's invoice copy.", sent.getString("text"));
    }

    @Test
    public void aMessageTheServerRefusesKeepsTheComposeScreenWithTheServersReason() throws Exception {
        new OperatorEntity().retrieveLookup();
        waitFor("operators", () -> MessageController.Instance.getOperatorName().size() == 2);
        // Accounting leaves the server's operator list after the driver logged in
        synchronized (backend) {
            // The app's lookup still lists this operator, so the local check passes and only the
            // server refuses it.
            backend.data().getJSONArray("operators").remove(1);
        }
        Activity compose = start(new Intent(), MessageComposeActivity.class);
        ((EditText) compose.findViewById(R.id.toText)).setText("Accounting");
        ((EditText) compose.findViewById(R.id.bodyText)).setText("Hello");
        button(compose, R.string.lbl_send).performClick();

        // Any toast will do here, since the refusal arrives from a background thread.
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Message not sent: Unknown operator ACC", ShadowToast.getTextOfLatestToast());
        // The screen stays open after a refusal, so the driver can correct the message.
        assertFalse(compose.isFinishing());
        assertEquals(0, backend.list("sentMessages").length());
    }

    // ---- helpers ----

    private Activity detail(int messageNum) {
        // The detail screen opens the message whose number is passed in the intent.
        return start(new Intent().putExtra("message", messageNum), MessageDetailActivity.class);
    }

    /**
     * Looks up a message by number in the backend's data and throws AssertionError if none has
     * that number.
     */
    private JSONObject message(int messageNum) throws Exception {
        synchronized (backend) {
            for (int i = 0; i < backend.data().getJSONArray("messages").length(); i++) {
                JSONObject message = backend.data().getJSONArray("messages").getJSONObject(i);
                if (message.getInt("messageNum") == messageNum)
                    return message;
            }
        }
        throw new AssertionError("no message " + messageNum);
    }

    private static List<View> rows(Activity inbox) {
        ListView list = inbox.findViewById(R.id.listView1);
        // Populating the items makes the ListView create its child rows without a real layout
        // pass.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        // Only the children that were populated are returned, in list order.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
