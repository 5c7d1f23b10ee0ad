/*
 * Tests the Credits screens under Robolectric against the test backend. A driver signs in, opens
 * Credits from the trip list's drawer, builds credits from lines of past order 770001 and submits
 * them. Static helpers take each on-screen step and wait with waitFor, then the tests check the
 * app database, the requests the backend recorded and the toasts and dialogs shown. Tests change
 * the backend's data under a lock on the backend object before the app fetches it again. The order
 * lines' remaining quantities tie the checks together: crediting lowers them, and dropping a line
 * or deleting a credit restores them.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.entity.CreditEntity;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.CreditLine;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.utility.CreditLineDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Credits against a customer's past orders, from the drawer's Credits screen. */
public class CreditsTest extends AppTestBase {

    /**
     * Two lines, 3 milk and 2 juice, are submitted; the backend numbers the credit 500001, and the
     * stored line keeps its quantity and reason.
     */
    @Test
    public void submitsACreditAndTheServerNumbersIt() throws Exception {
        CreditsActivity credits = openCredits();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "3", "REF");
        addLine(credits, "Orange Juice 64 oz", "2", "SHT");
        backToCreditList(credits);

        submit(credits, rowWith(credits, R.id.credits_list, "Corner Market"));

        numbered("500001");
        JSONObject sent = backend.requests("submitCredit").get(0);
        assertEquals("C100", sent.getString("customer"));
        assertEquals("0001", sent.getString("company"));
        // The submission sends a file entry whose content is not empty.
        assertFalse(sent.getJSONArray("lcFilesToDecode").getJSONObject(0).getString("content").isEmpty());
        JSONArray lines = sent.getJSONArray("lines");
        assertEquals(2, lines.length());
        // Lines go out with the past order's number as refr.
        assertEquals("770001", lines.getJSONObject(0).getString("refr"));
        assertEquals(3, lines.getJSONObject(0).getDouble("quantity"), 0);
        Credit credit = db().creditDao().getCredit("500001");
        assertTrue(credit.isProcessed());
        assertLine("500001", "1", 3, "REF");
        assertEquals("Credit has been successfully submitted", ShadowToast.getTextOfLatestToast());

        // The list (opened again from the customers) shows the numbered credit with its two lines, submitted
        rowWith(credits, R.id.recycler_cust, "C100 - Corner Market").performClick();
        idle();
        View row = rowWith(credits, R.id.credits_list, "Corner Market");
        // A submitted credit shows its line count where an open one shows "*NOT SUBMITTED*", and
        // its options offer Print but not Edit.
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_lines)).getText().toString());
        PopupMenu options = options(row);
        assertTrue(options.getMenu().findItem(R.id.menu_print).isVisible());
        assertFalse(options.getMenu().findItem(R.id.menu_edit).isVisible());

        // A second credit for the customer, under the key the first one had before it was numbered, is numbered on its own
        newCredit(credits, null);
        addLine(credits, "Whole Milk 1 gal", "2", "DMG");
        backToCreditList(credits);
        // The first credit is numbered now, so the unnumbered row is the new credit.
        submit(credits, rowWith(credits, R.id.credits_list, "*NOT SUBMITTED*"));
        numbered("500002");
        // The second submission sends the same creditKey as the first did, yet gets its own
        // number, and the first credit's line is left as it was.
        assertEquals(sent.getString("creditKey"), backend.requests("submitCredit").get(1).getString("creditKey"));
        assertLine("500002", "1", 2, "DMG");
        assertLine("500001", "1", 3, "REF");
    }

    @Test
    public void editsALineAndDeletesTheCredit() throws Exception {
        logIn();
        // The ActivityController is kept so the screen can be recreated while the credit's lines
        // are open.
        ActivityController<CreditsActivity> screen = Robolectric.buildActivity(CreditsActivity.class, new Intent(app, CreditsActivity.class)).setup();
        CreditsActivity credits = screen.get();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "3", "REF");
        addLine(credits, "Orange Juice 64 oz", "2", "SHT");
        // One Done leaves the products for the credit's lines.
        credits.findViewById(R.id.btn_done).performClick();
        idle();
        String key = onlyCredit().getKey();
        credits = screen.recreate().get();                                         // the device turns on the credit's lines

        rowWith(credits, R.id.credit_lines, "Whole Milk 1 gal").performClick();   // edit: 3 -> 5
        idle();
        enter("5", "DMG");
        assertLine(key, "1", 5, "DMG");
        // 12 ordered minus the 5 now credited leaves 7.
        assertEquals(7, remaining("1"), 0);

        rowWith(credits, R.id.credit_lines, "Orange Juice 64 oz").performClick(); // a quantity of 0 drops the line
        idle();
        enter("0", "SHT");
        // A quantity of 0 removes the line, so the 2 it held come back: 8 remain.
        assertNull(db().creditLineDao().getCreditLine(key, "SO", "770001", "2"));
        assertEquals(8, remaining("2"), 0);

        backToCreditList(credits);
        PopupMenu options = options(rowWith(credits, R.id.credits_list, "Corner Market"));
        click(options, R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(db().creditDao().getAllNotAsync().isEmpty());
        assertEquals(12, remaining("1"), 0);
    }

    /**
     * A line of an order now under company 0002 can't join the credit of company 0001; after the
     * warning it goes on a new credit for the same customer.
     */
    @Test
    public void aLineFromAnOrderOfAnotherCompanyGoesOnANewCredit() throws Exception {
        // This lets enter find the reason SHT for the line of company 0002.
        synchronized (backend) {                                       // the office's second company takes the same reasons
            backend.data().getJSONObject("reasonCodes").put("0002", backend.data().getJSONObject("reasonCodes").getJSONArray("0001"));
        }
        CreditsActivity credits = openCredits();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "3", "REF");
        String key = onlyCredit().getKey();
        // The company changes in the app's database only after the first credit exists under 0001.
        SalesOrder order = db().salesOrderDao().getSalesOrder("770001");       // the order now stands under company 0002
        order.setCompany("0002");
        db().salesOrderDao().update(order);

        rowWith(credits, R.id.recycle_orders, "Orange Juice 64 oz").performClick();
        idle();
        rowWith(credits, R.id.recycle_order_product_credits, "770001").performClick();
        idle();
        enter("2", "SHT");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", shadowOf(warning).getTitle().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();        // place it on a new credit
        idle();

        List<Credit> all = db().creditDao().getAllNotAsync();
        assertEquals(2, all.size());
        // The new credit is whichever of the two has the other key.
        Credit other = all.get(0).getKey().equals(key) ? all.get(1) : all.get(0);
        assertEquals("0002", other.getCompany());
        assertEquals("C100", other.getCustomer());
        assertEquals(2, db().creditLineDao().getCreditLine(other.getKey(), "SO", "770001", "2").getQuantity(), 0);
        assertNull(db().creditLineDao().getCreditLine(key, "SO", "770001", "2"));
        assertLine(key, "1", 3, "REF");
        assertEquals(6, remaining("2"), 0);
        rowWith(credits, R.id.credit_lines, "Orange Juice 64 oz");                // the new credit's lines are shown
    }

    @Test
    public void refreshingDownloadsThePastOrdersAgain() throws Exception {
        CreditsActivity credits = openCredits();
        synchronized (backend) {                                     // the office credited 4 milks meanwhile
            backend.data().getJSONArray("pastOrders").getJSONObject(0).getJSONArray("products").getJSONObject(0).put("remainingQuantity", 8);
        }
        shadowOf(credits).clickMenuItem(R.id.menu_refresh_transactions);
        // The refresh runs in the background, so the test waits until the static flag shows that
        // no download is running.
        waitFor("the past orders", () -> !CreditEntity.IS_RETRIEVING_TRANSACTIONS);
        assertEquals(8, remaining("1"), 0);

        JSONObject sent = backend.requests("retrievePastTransactions").get(0);
        assertEquals("0001", sent.getString("company"));
        // The request names the company and the customers C100 and C200, in that order.
        assertEquals("[\"C100\",\"C200\"]", sent.getJSONArray("customers").toString());
    }

    /**
     * With 10 of 12 credited, a second credit can take at most 2. An entry of 3 is refused with a
     * toast and the dialog stays open; 2 is taken and leaves 0.
     */
    @Test
    public void aLineCreditsNoMoreThanRemainsToCredit() throws Exception {
        CreditsActivity credits = openCredits();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "10", "REF");            // 12 were ordered
        backToCreditList(credits);
        newCredit(credits, null);                                      // a second credit: only 2 are left
        addLineRefused(credits, "Whole Milk 1 gal", "3");
        assertEquals("Amount credited exceeds the quantity for this order.", ShadowToast.getTextOfLatestToast());
        addLine(credits, "Whole Milk 1 gal", "2", "REF");
        assertEquals(0, remaining("1"), 0);

        // The server caps a line at what it has left; the app takes its quantity and tells the driver
        synchronized (backend) {
            backend.data().getJSONArray("pastOrders").getJSONObject(0).getJSONArray("products").getJSONObject(0).put("remainingQuantity", 6);
        }
        backToCreditList(credits);
        // The first matching row is the credit of 10, as the capped line of 500001 shows.
        submit(credits, rowsWith(credits, R.id.credits_list, "Corner Market").get(0));
        numbered("500001");
        assertLine("500001", "1", 6, "REF");
        // The cap is reported in a Notice dialog with the old and new quantities.
        waitFor("the notice", () -> shownDialog().startsWith("Notice\n"));
        assertTrue(shownDialog(), shownDialog().contains("Credited quantity: 10.0 -> 6.0"));
    }

    @Test
    public void aSubmittedCreditCanOnlyBeUnsubmittedAndAnOpenOneNotPrinted() throws Exception {
        CreditsActivity credits = openCredits();
        newCredit(credits, "C100 - Corner Market");
        addLine(credits, "Whole Milk 1 gal", "3", "REF");
        backToCreditList(credits);
        View row = rowWith(credits, R.id.credits_list, "Corner Market");
        assertEquals("*NOT SUBMITTED*", ((TextView) row.findViewById(R.id.txt_lines)).getText().toString());
        // Print is offered on an open credit's options but refused with an alert.
        click(options(row), R.id.menu_print);
        assertEquals("Credit is not finalized", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        synchronized (backend) {                                       // the server refuses it: nothing is left to credit
            backend.data().getJSONArray("pastOrders").getJSONObject(0).getJSONArray("products").getJSONObject(0).put("remainingQuantity", 0);
        }
        submit(credits, row);
        // Even the refused submission marks the credit submitted, so the wait ends on that flag
        // and not on a number.
        waitFor("the refusal", () -> onlyCredit().isSubmitted());
        // Choosing the customer again shows the list as it now stands.
        rowWith(credits, R.id.recycler_cust, "C100 - Corner Market").performClick();
        idle();
        PopupMenu options = options(rowWith(credits, R.id.credits_list, "Corner Market"));
        assertFalse(options.getMenu().findItem(R.id.menu_edit).isVisible());
        assertFalse(options.getMenu().findItem(R.id.menu_delete).isVisible());

        rowWith(credits, R.id.credits_list, "Corner Market").performClick();   // its lines can't be changed
        rowWith(credits, R.id.credit_lines, "Whole Milk 1 gal").performClick();
        idle();
        assertTrue(shownDialog(), shownDialog().startsWith("Error\nThis credit has already been submitted"));
        // No credit line dialog opens; the fragment tag "Test" is where enter would find it.
        assertNull(credits.getSupportFragmentManager().findFragmentByTag("Test"));

        // Returns from the lines to the credit list, where Unsubmit reopens the credit.
        credits.getSupportFragmentManager().popBackStackImmediate();
        click(options(rowWith(credits, R.id.credits_list, "Corner Market")), R.id.menu_unsubmit);
        assertTrue(onlyCredit().isOpen());
    }

    // ---- helpers: the steps a driver takes on the Credits screens (also used by ReportsTest) ----

    /** Signs dana in on LoginActivity and lets the trip list download and show her trips (and with them her past orders). */
    static MainActivity logIn() {
        // Logs in through the base class's logIn, which builds its own LoginActivity.
        logIn("dana", "truck123");
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the poll keeps it in
        // next[0] for building MainActivity.
        waitFor("the trip list", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        ListView trips = main.findViewById(R.id.listView1);
        // Waits for the trip, the stored order 770001 with a company and a shown trip row, since
        // all of them arrive in the background.
        waitFor("dana's trips shown, and her past orders", () -> TripController.SINGLETON.findTrip("5001", "0001") != null
                && db().salesOrderDao().getCompany("770001") != null && trips.getCount() > 0);
        return main;
    }

    /** The screen a drawer item opens; the item must be offered. */
    static <T extends Activity> T fromDrawer(Activity screen, int item, Class<T> opened) {
        Menu menu = ((NavigationView) screen.findViewById(R.id.navView)).getMenu();
        assertTrue(menu.findItem(item).isVisible());
        // Runs the drawer's handler for the item as a tap would; the asserted intent then names
        // the screen opened.
        menu.performIdentifierAction(item, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(opened, intent).setup().get();
    }

    /** Credits, from the trip list's drawer right after login, which offers Future Orders too. */
    static CreditsActivity openCredits() throws Exception {
        MainActivity main = logIn();
        assertTrue(((NavigationView) main.findViewById(R.id.navView)).getMenu().findItem(R.id.nav_future_orders).isVisible());
        return fromDrawer(main, R.id.nav_credits, CreditsActivity.class);
    }

    /** From the customers (or, with no customer, from the credit list shown): a new credit, then its products. */
    static void newCredit(CreditsActivity credits, String customer) {
        if (customer != null) {
            rowWith(credits, R.id.recycler_cust, customer).performClick();
            idle();
        }
        credits.findViewById(R.id.fab).performClick();
        idle();
    }

    /** In a credit's products: a product, its past order line, a quantity and a reason; back to the products. */
    static void addLine(CreditsActivity credits, String product, String quantity, String reason) {
        rowWith(credits, R.id.recycle_orders, product).performClick();
        idle();
        // Each product's past order line is found by its order number, 770001.
        rowWith(credits, R.id.recycle_order_product_credits, "770001").performClick();
        idle();
        enter(quantity, reason);
        credits.findViewById(R.id.btn_done).performClick();
        idle();
    }

    /**
     * Like addLine, except that OK must leave the dialog open; the dialog is then dismissed and
     * Done goes back to the products.
     */
    private static void addLineRefused(CreditsActivity credits, String product, String quantity) {
        rowWith(credits, R.id.recycle_orders, product).performClick();
        idle();
        rowWith(credits, R.id.recycle_order_product_credits, "770001").performClick();
        idle();
        enter(quantity, "REF");
        CreditLineDialog dialog = (CreditLineDialog) credits.getSupportFragmentManager().findFragmentByTag("Test");
        assertTrue("the dialog stays open", dialog.mDialog.isShowing());
        dialog.mDialog.dismiss();
        idle();
        credits.findViewById(R.id.btn_done).performClick();
        idle();
    }

    /** The credit line dialog shown: a quantity, a reason, OK. */
    private static void enter(String quantity, String reason) {
        // The dialog is looked up on the screen that SessionController holds as current, under the
        // fragment tag "Test", which is why submit sets the current activity.
        CreditLineDialog dialog = (CreditLineDialog) ((CreditsActivity) SessionController.Instance.getCurrentActivity())
                .getSupportFragmentManager().findFragmentByTag("Test");
        assertNotNull("no credit line dialog", dialog);
        ((EditText) dialog.mDialog.findViewById(R.id.edit_creditQty)).setText(quantity);
        Spinner reasons = dialog.mDialog.findViewById(R.id.spin_reason_codes);
        // Picks the reason whose text starts with the code and a space, so "REF" can't match a
        // longer code. When none matches the selection stays as it was, and when several match the
        // last one wins.
        for (int i = 0; i < reasons.getCount(); i++)
            if (reasons.getItemAtPosition(i).toString().startsWith(reason + " "))
                reasons.setSelection(i);
        dialog.mDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** From the products through the credit's lines ("No" to submitting) to the customer's credit list. */
    static void backToCreditList(CreditsActivity credits) {
        // The first Done leaves the products for the credit's lines, and the second leaves the
        // lines.
        credits.findViewById(R.id.btn_done).performClick();
        idle();
        credits.findViewById(R.id.btn_done).performClick();
        idle();
        AlertDialog submit = ShadowAlertDialog.getLatestAlertDialog();
        // The submit question may not appear, and the latest alert may be an earlier one already
        // closed, hence the check before answering No.
        if (submit != null && submit.isShowing()) submit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** A credit row's Submit: the customer signs on SignatureActivity and the result comes back to the list. */
    static void submit(CreditsActivity credits, View row) {
        click(options(row), R.id.menu_submit);
        // Submit starts SignatureActivity for a result; the test builds that screen from the
        // intent, since Robolectric starts no activity by itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(credits).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), started.intent.getComponent().getClassName());
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, started.intent).setup().get();
        sign(signature.findViewById(R.id.signatureView));
        signature.findViewById(R.id.doneButton).performClick();
        assertTrue(signature.isFinishing());
        // Hands the signature's result code and intent back to the credit screen as the system
        // would.
        shadowOf(credits).receiveResult(started.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        SessionController.Instance.setCurrentActivity(credits);    // as its onResume does, back on top
        idle();
    }

    /** Once the server's answer is in: the credit under its number, with its lines. */
    static void numbered(String creditNumber) {
        // Waits for the credit under its number and for at least one of its lines.
        waitFor("credit " + creditNumber, () -> db().creditDao().getCredit(creditNumber) != null
                && !db().creditLineDao().getCreditLinesNotAsync(creditNumber).isEmpty());
        idle();                                                        // what the answer posted to the screen before
    }

    /** The texts of the dialog shown last (the app's androidx dialogs too), "" if none is showing. */
    static String shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returning "" lets waits built on startsWith simply fail until a dialog shows.
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder shown = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), shown);
        return shown.toString();
    }

    private static void collectTexts(View view, StringBuilder shown) {
        // Walks the tree depth first and keeps visible, non-empty texts one per line, so a title
        // placed before the message in the view tree comes first, as the "Notice\n" and "Error\n"
        // checks expect.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
            shown.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), shown);
    }

    static PopupMenu options(View row) {
        // Taps the row's options image and takes the popup that Robolectric recorded last.
        row.findViewById(R.id.img_options).performClick();
        idle();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void click(PopupMenu menu, int item) {
        // Calls the popup's listener directly with the item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    static View rowWith(Activity screen, int listId, String text) {
        List<View> rows = rowsWith(screen, listId, text);
        // The first of the rows found; rowsWith has already waited for at least one.
        return rows.get(0);
    }

    private static List<View> rowsWith(Activity screen, int listId, String text) {
        // Polls until the list exists and one of its current children contains the text.
        // findViewsWithText matches case-insensitive substrings, so "Corner Market" finds "C100 -
        // Corner Market", and only rows laid out at that moment are searched.
        List<View> rows = new ArrayList<>();
        waitFor("a row with " + text, () -> {
            RecyclerView list = screen.findViewById(listId);
            // Cleared on each poll so that rows holds only the last poll's matches.
            rows.clear();
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) rows.add(list.getChildAt(i));
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    private static Credit onlyCredit() {
        List<Credit> all = db().creditDao().getAllNotAsync();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static void assertLine(String creditKey, String line, double quantity, String reason) {
        // A credit line is keyed by credit key, "SO", the order 770001 and the line number.
        CreditLine creditLine = db().creditLineDao().getCreditLine(creditKey, "SO", "770001", line);
        assertNotNull("no line " + line, creditLine);
        assertEquals(quantity, creditLine.getQuantity(), 0);
        assertEquals(reason, creditLine.getReasonCode());
    }

    private static double remaining(String line) {
        // The order line's remaining quantity as stored in the app's database, which the tests'
        // arithmetic tracks.
        return db().salesOrderLineDao().getSalesOrderLineNotAsync("770001", line).getRemainingQuantity();
    }
}
