/*
 * Robolectric tests that walk one order through the app's delivery screens and then check what the
 * backend received. openOrder builds the whole path there: it sets the session, lets the
 * MainActivity sync download the trips, starts the trip and docks the stop, then opens the order
 * from StopActivity. From there each screen is clicked through, and next() takes the next activity
 * the app started and builds it, so every step relies on the previous one having started exactly
 * that screen. The tests edit and read the backend's JSON only while holding its lock. endSync
 * lets any running sync end before the next test begins.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Trip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import devices.Camera;
import devices.Scanner;

/** Delivering a transaction from StopActivity, and the quantity, reason, COD and signature rules. */
public class DeliveryTest extends AppTestBase {

    // Scan labels carry an 8-character order number (ProductScan.decode)
    private static final String SCAN_ORDER = "00880001";

    @Test
    public void deliversAScannedCodOrderEndToEnd() throws Exception {
        // The order is changed before openOrder because openOrder's sync downloads the trip. The
        // changes make it COD, require scan confirmation, and give product line index 1 ten units
        // per scan label.
        synchronized (backend) {
            JSONObject order = order(1);
            order.put("refr", SCAN_ORDER).put("number", SCAN_ORDER).put("cod", "true").put("useScanningQuantityConfirmation", true);
            order.getJSONArray("products").getJSONObject(1).put("quantityPerScan", 10);
        }
        // Choosing the DMG reason later asks for a photo, so the camera permission is granted up
        // front.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openOrder(1).findViewById(R.id.detailsButton).performClick();

        // This order has a crate row, and it must be confirmed on the out-quantity screen before
        // the product quantities come up.
        OutQuantityActivity out = next(OutQuantityActivity.class);
        row(out, 0).findViewById(R.id.confirmBox).performClick();
        out.findViewById(R.id.finishButton).performClick();

        // The scan screen appears because useScanningQuantityConfirmation is set. Labels are fed
        // in two ways, typed into the screen and broadcast to the app.
        QuantityScanActivity scan = next(QuantityScanActivity.class);
        Scanner.typeLabel(scan, SCAN_ORDER + "0002" + "000001");      // the juice, 10 a label
        Scanner.broadcastLabel(app, SCAN_ORDER + "0001" + "000002");  // one milk of 12
        // Lets the broadcast label be handled before the remaining-scans count is read.
        idle();
        assertEquals("Scans Remaining: 11", text(scan, R.id.totalScansRemainingView));
        scan.findViewById(R.id.reviewButton).performClick();

        // Both product rows have to be confirmed, or Finish only shows a toast, as
        // quantitiesAreConfirmedAndCannotRiseAboveTheOrder checks.
        QuantityActivity quantities = next(QuantityActivity.class);
        row(quantities, 0).findViewById(R.id.confirmBox).performClick();
        row(quantities, 1).findViewById(R.id.confirmBox).performClick();
        quantities.findViewById(R.id.finishButton).performClick();

        // Reasons are asked for here because line index 0 is short: 1 unit scanned against an
        // order of 12.
        ReasonActivity reasons = next(ReasonActivity.class);
        chooseReason(reasons, 1, "Crushed case");                   // DMG asks for a photo
        Camera.takePicture(reasons);
        // The photo preview's Submit returns the DMG photo to the reason screen, and only then is
        // Finish pressed.
        next(PhotoActivity.class).findViewById(R.id.submitButton).performClick();
        reasons.findViewById(R.id.finishButton).performClick();

        // Review leads to the cash screen because the order was marked COD.
        next(ReviewActivity.class).findViewById(R.id.finishButton).performClick();

        CashActivity cash = next(CashActivity.class);
        assertEquals("$164.45 due", cash.getTitle().toString());     // 1 milk, 10 juice, priced by weight
        // Add check puts a row in listView1. The idle lets the list lay that row out before
        // getChildAt(0) reads it.
        cash.findViewById(R.id.addCheck).performClick();
        idle();
        View check = ((ListView) cash.findViewById(R.id.listView1)).getChildAt(0);
        ((EditText) check.findViewById(R.id.checkNo)).setText("4417");
        ((EditText) check.findViewById(R.id.checkAmount)).setText("20.00");
        // Remainder fills the cash field with what the checks leave of the amount due: 164.45 −
        // 20.00 = 144.45.
        cash.findViewById(R.id.remainder).performClick();
        assertEquals("144.45", text(cash, R.id.cashText));
        cash.findViewById(R.id.doneButton).performClick();

        // Done needs both a printed name and strokes, as the signature test below shows.
        SignatureActivity signature = next(SignatureActivity.class);
        ((EditText) signature.findViewById(R.id.printedName)).setText("Sam Ortiz");
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();
        waitFor("the invoice", () -> backend.list("invoices").length() == 1);   // sent after the sync of the finished order

        // Returned crates are entered after the signature. Three come back on crate row 0, and
        // finishing this screen closes the flow.
        InQuantityActivity in = next(InQuantityActivity.class);
        editQuantity(in, 0).setText("3");                           // three empty crates back
        row(in, 0).findViewById(R.id.confirmBox).performClick();
        in.findViewById(R.id.finishButton).performClick();
        assertTrue(in.isFinishing());

        // The invoice is filed under the order number and carries the printed name.
        JSONObject invoice = backend.list("invoices").getJSONObject(0);
        assertEquals(SCAN_ORDER, invoice.getString("invoiceNumber"));
        assertEquals("Sam Ortiz", invoice.getString("printedName"));
        // The reason photo is reported against the transaction, with the order number as its
        // reference.
        waitFor("the reason photo", () -> backend.list("photos").length() == 1);
        JSONObject photo = backend.list("photos").getJSONObject(0);
        assertEquals("transaction", photo.getString("sourceType"));
        assertEquals(SCAN_ORDER, photo.getString("reference"));
        // Each product's first productScans entry holds the scanned count: 1 for line index 0, and
        // 10 for line index 1 (one label at 10 per scan).
        synchronized (backend) {
            JSONArray products = order(1).getJSONArray("products");
            assertEquals(1, products.getJSONObject(0).getJSONArray("productScans").getJSONObject(0).getDouble("quantity"), 0);
            assertEquals(10, products.getJSONObject(1).getJSONArray("productScans").getJSONObject(0).getDouble("quantity"), 0);
        }
        JSONObject changes = lastChanges();
        JSONObject milk = changes.getJSONArray("products").getJSONObject(0);
        assertEquals(1, milk.getInt("line"));
        assertEquals(1, milk.getDouble("quantity"), 0);
        assertEquals("DMG", milk.getString("reason"));
        JSONObject paid = changes.getJSONArray("transactions").getJSONObject(0).getJSONObject("current");
        assertEquals(144.45, paid.getDouble("cash"), 0.001);
        assertEquals("4417", paid.getJSONArray("checks").getJSONObject(0).getString("number"));

        // The returned crates are not in the changes checked above. Another replication pass is
        // started, and the wait polls the backend's trip until the first in-out of stop 1's first
        // transaction shows inQuantity 3.
        ReplicationController.Instance.replicationCheck();          // the next sync carries the crates
        waitFor("the crates in", () -> {
            synchronized (backend) {
                return backend.trip("0001", "5001").optJSONArray("stops").optJSONObject(0).optJSONArray("transactions")
                        .optJSONObject(0).optJSONArray("inOuts").optJSONObject(0).optDouble("inQuantity") == 3;
            }
        });
        // Two labels were scanned, so exactly two scans and one photo must remain after the second
        // sync.
        assertEquals("the scans are sent once", 2, backend.list("scans").length());
        assertEquals("the photo is sent once", 1, backend.list("photos").length());
    }

    @Test
    public void quantitiesAreConfirmedAndCannotRiseAboveTheOrder() throws Exception {
        // Finish with no rows confirmed is refused with a toast, and no screen is started.
        QuantityActivity quantities = toQuantities();
        quantities.findViewById(R.id.finishButton).performClick();
        assertEquals("You must confirm all lines", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A quantity above the ordered 12 is reset to 12 as it is typed, and a toast names the
        // limit.
        EditText milk = editQuantity(quantities, 0);
        milk.setText("15");
        assertEquals("12", milk.getText().toString());
        assertEquals("Can't increase above original quantity: 12", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnsCannotBeZeroedWhenTheOfficeSaysSo() throws Exception {
        // With disableRmaZeroQuantites on, stop 1 of trip 5002 (a return of 8 milk) cannot be set
        // to 0. The field goes back to 8.
        controlFile("disableRmaZeroQuantites", true);
        openOrder("5002", 1).findViewById(R.id.detailsButton).performClick();   // RMA 880003, 8 milk back
        EditText milk = editQuantity(next(QuantityActivity.class), 0);
        milk.setText("0");
        assertEquals("8", milk.getText().toString());
        assertEquals("You can't zero out RMAs, please call the office.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortLinesNeedAReasonWithCommentAndTheAskedPhoto() throws Exception {
        // The camera permission lets DMG start its photo request, which this test then cancels.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QuantityActivity quantities = toQuantities();
        // 9 of 12 leaves a difference of 9 − 12 = -3.0. Only this short row appears on the reason
        // screen; the confirmed full row does not.
        editQuantity(quantities, 0).setText("9");
        row(quantities, 0).findViewById(R.id.confirmBox).performClick();
        row(quantities, 1).findViewById(R.id.confirmBox).performClick();
        quantities.findViewById(R.id.finishButton).performClick();
        ReasonActivity reasons = next(ReasonActivity.class);
        assertEquals(1, ((RecyclerView) reasons.findViewById(R.id.productRecyclerView)).getAdapter().getItemCount());
        assertEquals("-3.0", text(row(reasons, 0), R.id.differenceQuantity));

        // Finish is refused while any listed change lacks a reason.
        reasons.findViewById(R.id.finishButton).performClick();
        assertEquals("All changes must have reasons", ShadowToast.getTextOfLatestToast());

        Spinner spinner = row(reasons, 0).findViewById(R.id.reasonSpinner);
        spinner.setSelection(1);                                     // DMG
        idle();
        // Picking a reason opens a comment dialog. Its OK rejects an empty comment and leaves the
        // dialog open.
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Must fill in a comment", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isShowing());
        ((EditText) shadowOf(comment).getView()).setText("Crushed case");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling the DMG photo puts the spinner back at position 0, so Finish is refused
        // again.
        Camera.cancel(reasons);                                      // no photo: the reason is taken back
        idle();
        assertEquals(0, spinner.getSelectedItemPosition());
        reasons.findViewById(R.id.finishButton).performClick();
        assertEquals("All changes must have reasons", ShadowToast.getTextOfLatestToast());

        // Choice 3 (REF) takes only a comment. No image capture is pending afterwards, and Finish
        // goes on to review.
        chooseReason(reasons, 3, "Customer refused three");         // REF asks for no photo
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(reasons).peekNextStartedActivityForResult().intent.getAction());
        reasons.findViewById(R.id.finishButton).performClick();
        next(ReviewActivity.class);
    }

    @Test
    public void codPaymentMustCoverTheTotalOrBeConfirmed() throws Exception {
        // Stop 2's order has no crate row, so its details go straight to quantities. COD makes the
        // cash screen follow review.
        openOrder(2).findViewById(R.id.detailsButton).performClick();   // Hill Cafe, COD $25.20
        QuantityActivity quantities = next(QuantityActivity.class);
        row(quantities, 0).findViewById(R.id.confirmBox).performClick();
        quantities.findViewById(R.id.finishButton).performClick();
        next(ReviewActivity.class).findViewById(R.id.finishButton).performClick();
        CashActivity cash = next(CashActivity.class);
        assertEquals("$25.20 due", cash.getTitle().toString());

        // A check with an amount but no number is rejected as invalid when Done is pressed.
        cash.findViewById(R.id.addCheck).performClick();
        idle();
        View check = ((ListView) cash.findViewById(R.id.listView1)).getChildAt(0);
        ((EditText) check.findViewById(R.id.checkAmount)).setText("10.00");
        cash.findViewById(R.id.doneButton).performClick();
        assertEquals("Invalid check", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ((EditText) check.findViewById(R.id.checkNo)).setText("311");
        // With a number filled in, the 10.00 check no longer matches 25.20 due. The dialog's Go
        // back keeps the cash screen open and starts nothing.
        cash.findViewById(R.id.doneButton).performClick();
        AlertDialog short_ = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Amount paid is different from amount due.", shadowOf(short_).getMessage().toString());
        short_.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "Go back"
        assertFalse(cash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) check.findViewById(R.id.checkNo)).setText("");          // the number taken out again
        cash.findViewById(R.id.doneButton).performClick();
        assertEquals("Invalid check", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void signatureNeedsStrokesAndNameOrAPhotoOfThePaperSignature() throws Exception {
        synchronized (backend) {
            // allowSignaturePhoto offers a photo of a paper signature in place of drawn strokes.
            // The back camera is installed so that path can take the shot.
            order(2).put("allowSignaturePhoto", true);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.installBackCamera(app);
        openOrder(2);
        // SignatureActivity is started directly with the extras it needs, which skips the payment
        // screens. The stop is still opened first so that the trip is loaded and active.
        Intent intent = new Intent(app, SignatureActivity.class)     // as CashActivity starts it
                .putExtra("tripNumber", "5001").putExtra("tripCompany", "0001").putExtra("stopNumber", 2)
                .putExtra("transactionNumber", "880002").putExtra("transactionCompany", "0001")
                .putExtra("transactionTypeCode", "SO").putExtra("mergeAllSalesOrderTransactions", false)
                .putExtra("totalPrice", 25.2);
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        View done = signature.findViewById(R.id.doneButton);
        EditText name = signature.findViewById(R.id.printedName);

        // Done stays invisible until both strokes and a printed name are present. Clear removes
        // the strokes, so adding the name afterwards is not enough.
        sign(signature.findViewById(R.id.signatureView));
        assertEquals(View.INVISIBLE, done.getVisibility());          // no printed name yet
        signature.findViewById(R.id.clearButton).performClick();
        name.setText("Ana Ruiz");
        assertEquals(View.INVISIBLE, done.getVisibility());          // no signature after clearing

        signature.findViewById(R.id.signaturePhotoButton).performClick();
        // The photo path runs through two screens started for a result: the paper shot, then its
        // preview. Each result is handed back with answer().
        Intent camera = startedForResult(signature, SignaturePhotoActivity.class);
        SignaturePhotoActivity paper = Robolectric.buildActivity(SignaturePhotoActivity.class, camera).setup().get();
        paper.returnPhoto(Camera.picture(app));                     // the back camera's shot of the paper
        answer(signature, camera, paper);
        Intent preview = startedForResult(signature, PhotoActivity.class);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        photo.findViewById(R.id.submitButton).performClick();
        answer(signature, preview, photo);

        // Once the preview is submitted the signature screen finishes, and the invoice is sent
        // with a jpg image.
        assertTrue(signature.isFinishing());
        waitFor("the invoice", () -> backend.list("invoices").length() == 1);
        JSONObject invoice = backend.list("invoices").getJSONObject(0);
        assertEquals("880002", invoice.getString("invoiceNumber"));
        assertEquals("Ana Ruiz", invoice.getString("printedName"));
        assertEquals("jpg", invoice.getString("imageType"));
    }

    @After
    public void endSync() {
        // Waits until no sync is still running, so a test's last sync cannot overlap the next
        // test.
        waitFor("the sync to end", () -> !ReplicationController.Instance.isReplicating());
    }

    // ---- the app's own way there: login data, trips from the stand-in, trip started, stop docked

    private JSONObject order(int stop) throws JSONException {
        // stop is 1-based, so stop 1 reads index 0. The method returns the backend's own JSON
        // object, so edits made before openOrder change what the app downloads.
        return backend.trip("0001", "5001").getJSONArray("stops").getJSONObject(stop - 1).getJSONArray("transactions").getJSONObject(0);
    }

    private TransactionActivity openOrder(int stopNumber) {
        return openOrder("5001", stopNumber);
    }

    /** Driver dana's trip started and docked at the stop; the stop's order opened from StopActivity. */
    private TransactionActivity openOrder(String tripNumber, int stopNumber) {
        // The session is set as a login would leave it. Building MainActivity starts the sync that
        // loads the trips and the reason codes that the reason screen needs.
        SessionController.Instance.setLoggedIn(true);
        SessionController.Instance.setDriver("dana");
        SessionController.Instance.setEmployee("1001");
        Robolectric.buildActivity(MainActivity.class).setup();       // the trip list after login starts the sync
        waitFor("the trips", () -> TripController.SINGLETON.findTrip(tripNumber, "0001") != null
                && !SessionController.Instance.getReasonCodes("0001").isEmpty());
        Trip trip = TripController.SINGLETON.findTrip(tripNumber, "0001");
        trip.clockIn();
        trip.start(42);                                              // as StartTripActivity does
        // Waits until exactly one submitTripChanges request has arrived and the sync has ended, so
        // the trip start is sent before any delivery changes.
        waitFor("the trip start sent", () -> backend.requests("submitTripChanges").size() == 1
                && !ReplicationController.Instance.isReplicating());
        // The stop is marked arrived, docked and active, then opened in StopActivity with
        // activeTrip set.
        Stop stop = trip.findStop(stopNumber);
        stop.setArrived(true);
        stop.setDocked(true);
        SessionController.Instance.setActiveStop(stop);

        Intent intent = new Intent(app, StopActivity.class)          // as CustomStopAdapter opens a stop
                .putExtra("tripNumber", tripNumber).putExtra("tripCompany", "0001")
                .putExtra("stopNumber", stopNumber).putExtra("activeTrip", true);
        StopActivity stopScreen = Robolectric.buildActivity(StopActivity.class, intent).setup().get();
        idle();
        stopScreen.findViewById(R.id.detailsButton).performClick();
        return next(TransactionActivity.class);
    }

    /** Corner Market's order to its product quantities, the crates confirmed on the way. */
    private QuantityActivity toQuantities() {
        // Stop 1's order has a crate row, which is confirmed on the way to the product quantities.
        openOrder(1).findViewById(R.id.detailsButton).performClick();
        OutQuantityActivity out = next(OutQuantityActivity.class);
        row(out, 0).findViewById(R.id.confirmBox).performClick();
        out.findViewById(R.id.finishButton).performClick();
        return next(QuantityActivity.class);
    }

    /** Opens a product row for changing and returns its quantity field. */
    private static EditText editQuantity(Activity screen, int position) {
        // Modify makes the row's quantity editable. The row is looked up again after the click, so
        // the field comes from the holder shown afterwards.
        row(screen, position).findViewById(R.id.modifyButton).performClick();
        return row(screen, position).findViewById(R.id.quantityText);
    }

    private void chooseReason(ReasonActivity reasons, int choice, String comment) {
        ((Spinner) row(reasons, 0).findViewById(R.id.reasonSpinner)).setSelection(choice);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(comment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The changes of the last submitTripChanges request that carried any. */
    private JSONObject lastChanges() throws JSONException {
        JSONObject last = null;
        // Requests are scanned in the order received, keeping the last one whose changes hold
        // products. The assertion fails the test when none did.
        for (JSONObject request : backend.requests("submitTripChanges"))
            if (request.getJSONObject("changes").has("products"))
                last = request.getJSONObject("changes");
        assertNotNull("no product changes sent", last);
        return last;
    }

    /** The next screen the app started (camera requests, which the camera stand-in answers, aside), built and shown. */
    private <T extends Activity> T next(Class<T> screen) {
        // The idle first lets posted work start its screens. The loop skips intents with no
        // component, such as the camera's implicit capture request. Each call consumes intents, so
        // calls must follow the order in which the app starts screens.
        idle();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        } while (intent.getComponent() == null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the caller last started for a result. */
    static Intent startedForResult(Activity caller, Class<?> screen) {
        // Reads the caller's own started-for-result queue, not the application's, and consumes the
        // entry it checks.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result, expected " + screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Hands the answered screen's result back to the caller, as the system does when it finishes. */
    static void answer(Activity caller, Intent request, Activity answered) {
        // Passes the finished screen's result code and intent to the caller as its activity
        // result.
        shadowOf(caller).receiveResult(request, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        idle();
    }

    private static View row(Activity screen, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the idle
        // comes first, and a missing row fails with its position.
        idle();
        RecyclerView list = screen.findViewById(R.id.productRecyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
