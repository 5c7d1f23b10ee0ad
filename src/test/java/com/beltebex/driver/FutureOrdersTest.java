/*
 * Robolectric tests for future orders. They check the pricing and orders download, and an order
 * created, edited and submitted in FutureOrdersActivity. signIn loads the trips first. refresh
 * then runs the menu refresh, completes the price list download the app queues, and waits until
 * both processing flags clear and a new orders request has reached the backend. The helper methods
 * click through the same dialogs and lists the driver would use. Results are read back from the
 * app's database and from the requests and data the backend holds.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.entity.PriceListEntity;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.utility.Constants;
import com.google.android.material.navigation.NavigationView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import devices.SystemDownloads;

/** Future orders: pricing and orders download, an order created, edited and submitted. */
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the order header leaves room for its lines
public class FutureOrdersTest extends AppTestBase {

    @Before
    public void signIn() {
        // Both processing flags are static and are reset here, so a value left over from an
        // earlier test cannot hold up the waits in refresh.
        PriceListEntity.IS_PROCESSING = false;
        DownloadBroadcastReceiver.IS_PROCESSING.setValue(false);
        SessionController.Instance.setDriver("dana");
        SessionController.Instance.setEmployee("1001");
        SessionController.Instance.setLoggedIn(true);
        TripController.SINGLETON.retrieveTrips("1001");
        // Waits for both trips and for the ordering flag, since the drawer and the order screens
        // use ordering.
        waitFor("the trips", () -> TripController.SINGLETON.getTrips().size() == 2 && Constants.ENABLE_ORDERING);
    }

    /** From the drawer: the list's refresh asks for pricing and future orders, then loads the price list. */
    @Test
    public void refreshDownloadsPricingAndFutureOrders() throws Exception {
        // The drawer's future-orders item starts FutureOrdersActivity. That intent is taken from
        // the messages screen and built.
        MessageMainActivity messages = Robolectric.buildActivity(MessageMainActivity.class, new Intent(app, MessageMainActivity.class)).setup().get();
        ((NavigationView) messages.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_future_orders, 0);
        Intent started = shadowOf(messages).getNextStartedActivity();
        FutureOrdersActivity act = Robolectric.buildActivity(FutureOrdersActivity.class, started).setup().get();
        pickCustomer(act, "ALL");
        refresh(act);

        // The first orders request names the employee as driver and lists both trips.
        JSONObject request = backend.requests("retrieveFutureTransactions").get(0);
        assertEquals("1001", request.getString("driver"));
        assertEquals(2, request.getJSONArray("trips").length());
        RecyclerView orders = act.findViewById(R.id.recycle_orders);
        // The downloaded order 790001 shows its delivery date. The price list is loaded into the
        // database with 4 lines, along with customer C200's name and its price for P300.
        waitFor("the downloaded order", () -> row(orders, "SO# 790001") != null);
        assertEquals("01/15/2030", text(row(orders, "SO# 790001"), R.id.txt_deliveryDate));
        assertEquals(4, db().priceListLineDao().getAll().size());
        assertEquals("Hill Cafe", db().customerDao().getCustomer("C200").name);
        assertEquals(4.2, db().priceListLineDao().getProductForCustomer("C200", "P300").getUnitPrice(), 0.001);
    }

    /** A new price list replaces the old one; the file is kept as currentpricing.csv. */
    @Test
    public void newPriceListReplacesTheOld() throws Exception {
        FutureOrdersActivity act = openOrders();
        // price() finds the indexes while the lock is held. Two changes are made: C100's P100 goes
        // to 3.5, and C200's P100 line is removed, which leaves 3 lines.
        synchronized (backend) {
            JSONArray prices = backend.data().getJSONArray("priceList");
            prices.getJSONObject(price("C100", "P100")).put("unitPrice", 3.5);
            prices.remove(price("C200", "P100"));
        }
        refresh(act);

        assertEquals(3, db().priceListLineDao().getAll().size());
        assertEquals(3.5, db().priceListLineDao().getProductForCustomer("C100", "P100").getUnitPrice(), 0.001);
        assertNull(db().priceListLineDao().getProductForCustomer("C200", "P100"));
        // The downloaded file ends up as currentpricing.csv, with no 1001.csv left in the
        // downloads folder.
        File downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "currentpricing.csv").exists());
        assertFalse(new File(downloads, "1001.csv").exists());
    }

    /** An order for a customer with two products is created, edited and submitted; the stand-in numbers it. */
    @Test
    public void createEditAndSubmitAnOrder() throws Exception {
        FutureOrdersActivity act = openOrders();
        act.findViewById(R.id.btn_create_so).performClick();
        idle();
        // A new order shows TBD as its number until the server numbers it.
        assertEquals("TBD", text(act.findViewById(android.R.id.content), R.id.txt_so_number));
        chooseCustomer(act, "Corner Market");
        type(act, R.id.po1Field, "PO-7");
        type(act, R.id.commentField, "Back door");
        addProducts(act, "Whole Milk 1 gal", "Orange Juice 64 oz");
        RecyclerView lines = act.findViewById(R.id.recycle_lines);
        waitFor("the order's lines", () -> lines.getChildCount() == 2);
        row(lines, "Whole Milk 1 gal").findViewById(R.id.linLay_productRow).performClick();
        // Both products are added at quantity 2, then the milk line is edited to 5. The sorted
        // request lines must therefore show 5 and 2.
        enterQuantity("5");
        submit(act);

        // The order is sent under the temporary key TMP1. The local order is then stored as
        // 700001, marked processed, with both lines, and TMP1 is gone.
        waitFor("the order's number", () -> db().salesOrderDao().getSalesOrder("700001") != null
                && "SO#700001 for Corner Market has been successfully submitted".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = backend.requests("submitOrder").get(0);
        assertEquals("TMP1", sent.getString("orderKey"));
        assertEquals("C100", sent.getString("customer"));
        assertEquals("PO-7", sent.getString("po1"));
        assertEquals("Back door", sent.getString("comment"));
        // The line order in the request is not fixed, so the lines are compared sorted.
        assertEquals("[{\"product\":\"100-01\",\"quantity\":5,\"line\":\"10\"},{\"product\":\"200-02\",\"quantity\":2,\"line\":\"20\"}]",
                sorted(sent.getJSONArray("lines")));
        assertTrue(db().salesOrderDao().getSalesOrder("700001").isProcessed());
        assertNull(db().salesOrderDao().getSalesOrder("TMP1"));
        assertEquals(2, db().salesOrderLineDao().getAllLinesForOrderNotAsync("700001").size());
        RecyclerView orders = act.findViewById(R.id.recycle_orders);
        waitFor("the numbered order in the list", () -> row(orders, "SO# 700001") != null);
        assertEquals("$22.75", text(row(orders, "SO# 700001"), R.id.txt_totalPrice));
    }

    /**
     * A second order for the same customer and day is warned of; the warning leads to the order; the driver forces
     * it. It is sent under the temporary key of the order numbered before it, and numbered on its own.
     */
    @Test
    public void duplicateOrderIsWarnedThenForced() throws Exception {
        // The first order takes TMP1 and is renumbered 700001. This frees TMP1 for the second
        // order.
        FutureOrdersActivity act = openOrders();
        act.findViewById(R.id.btn_create_so).performClick();
        idle();
        chooseCustomer(act, "Corner Market");
        addProducts(act, "Whole Milk 1 gal");
        submit(act);
        waitFor("the first order's number", () -> db().salesOrderDao().getSalesOrder("700001") != null);

        act.findViewById(R.id.btn_create_so).performClick();
        idle();
        chooseCustomer(act, "Hill Cafe");
        act.findViewById(R.id.deliveryDateButton).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) act.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // 15 January 2030 matches order 790001's customer and day. The picked date is later sent
        // as 20300115.
        picker.onDayOfMonthSelected(2030, Calendar.JANUARY, 15); // the day of the stand-in's order 790001
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        addProducts(act, "Butter 1 lb");
        submit(act);

        // The server's duplicate refusal names the customer code and date. It leaves TMP1 open
        // with force submit allowed.
        waitFor("the duplicate warning, the order open again", () -> message().equals("An order for C200 on 01/15/2030 already exists.")
                && db().salesOrderDao().getSalesOrder("TMP1").isAllowForceSubmit());
        assertTrue(db().salesOrderDao().getSalesOrder("TMP1").isOpen());
        // After the warning is closed, TMP1 is reopened from the list and submitted again. With
        // force allowed, a dialog asks first, so the request count stays at 2.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        RecyclerView orders = act.findViewById(R.id.recycle_orders);
        waitFor("the order in the list", () -> row(orders, "SO# TMP1") != null);
        row(orders, "SO# TMP1").performClick();
        idle();
        submit(act);
        assertEquals(2, backend.requests("submitOrder").size()); // warned before sending
        // Go to Order starts another FutureOrdersActivity with the duplicate order's customer
        // shown in the header.
        dialogButton(DialogInterface.BUTTON_NEUTRAL);               // Go to Order
        FutureOrdersActivity toOrder = Robolectric.buildActivity(FutureOrdersActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("C200 - Hill Cafe", text(toOrder.findViewById(android.R.id.content), R.id.customerPicker));
        SalesOrder.syncSubmittedSalesOrders();                      // the replication resends the submitted order
        // Yes sends the order again with forceSubmit set, still under TMP1, and it is numbered
        // 700002. The second request had been sent without force.
        dialogButton(DialogInterface.BUTTON_POSITIVE);              // Yes, submit it anyway

        waitFor("the forced order's number", () -> db().salesOrderDao().getSalesOrder("700002") != null);
        List<JSONObject> sent = backend.requests("submitOrder");
        assertFalse(sent.get(1).getBoolean("forceSubmit"));
        JSONObject forced = sent.get(sent.size() - 1);
        assertTrue(forced.getBoolean("forceSubmit"));
        assertEquals("TMP1", forced.getString("orderKey"));
        assertEquals("20300115", forced.getString("deliveryDate"));
        assertNull(db().salesOrderDao().getSalesOrder("TMP1"));
        assertEquals("C100", db().salesOrderDao().getSalesOrder("700001").getCustomer());
        assertEquals(1, db().salesOrderLineDao().getAllLinesForOrderNotAsync("700001").size());
        assertEquals(1, db().salesOrderLineDao().getAllLinesForOrderNotAsync("700002").size());
        // Maps the backend's held orders by number to customer, which shows that reusing the key
        // TMP1 did not overwrite 700001.
        Map<String, String> customers = new HashMap<>();   // the stand-in's orders, by number
        synchronized (backend) {
            JSONArray held = backend.data().getJSONArray("futureOrders");
            for (int i = 0; i < held.length(); i++)
                customers.put(held.getJSONObject(i).getString("refNumber"), held.getJSONObject(i).getString("customer"));
        }
        assertEquals("C100", customers.get("700001"));
        assertEquals("C200", customers.get("700002"));

        // Back from the order, then a new order: it starts with the same customer already chosen.
        toOrder.onBackPressed();                                   // from the order to Hill Cafe's orders
        idle();
        toOrder.findViewById(R.id.btn_create_so).performClick();   // a new order for the same customer
        idle();
        assertEquals("C200 - Hill Cafe", text(toOrder.findViewById(android.R.id.content), R.id.customerPicker));
    }

    /** Status rules: an unanswered order stays submitted and the replication resends it; an edited order reopens; a refused one stays submitted. */
    @Test
    public void orderStatusRules() throws Exception {
        FutureOrdersActivity act = openOrders();
        act.findViewById(R.id.btn_create_so).performClick();
        idle();
        chooseCustomer(act, "Corner Market");
        addProducts(act, "Whole Milk 1 gal");
        // With the backend stopped, the submit gets no answer and the order falls back to
        // submitted.
        backend.stop();
        submit(act);
        waitFor("the unanswered order back at submitted", () -> db().salesOrderDao().getSalesOrder("TMP1").isSubmitted());

        // The restarted backend may have a new address, so both server URLs are pointed at it
        // before the resend.
        backend = Backend.start();
        Constants.SERVER_URL = Constants.MAIN_SERVER_URL = backend.url();
        SalesOrder.syncSubmittedSalesOrders(); // the replication's resend
        waitFor("the resent order processed", () -> db().salesOrderDao().getSalesOrder("700001") != null
                && db().salesOrderDao().getSalesOrder("700001").isProcessed());

        RecyclerView orders = act.findViewById(R.id.recycle_orders);
        waitFor("the order in the list", () -> row(orders, "SO# 700001") != null);
        row(orders, "SO# 700001").performClick();
        idle();
        RecyclerView lines = act.findViewById(R.id.recycle_lines);
        waitFor("the order's line", () -> lines.getChildCount() == 1);
        lines.getChildAt(0).findViewById(R.id.linLay_productRow).performClick();
        // Editing a line of a processed order reopens it.
        enterQuantity("6");
        assertTrue(db().salesOrderDao().getSalesOrder("700001").isOpen());

        synchronized (backend) {
            // Removing C100's milk price makes the server refuse the resubmitted order. The order
            // goes back to submitted.
            backend.data().getJSONArray("priceList").remove(price("C100", "P100")); // milk is no longer sold to C100
        }
        submit(act);
        waitFor("the refusal, the order back at submitted", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not on the price list")
                && db().salesOrderDao().getSalesOrder("700001").isSubmitted());
    }

    // ---- the driver's steps ----

    /** The orders screen as the drawer opens it, its list of all customers' orders, with pricing and orders downloaded. */
    private FutureOrdersActivity openOrders() throws Exception {
        // Starts the orders screen as the drawer does, picks the ALL customer row and refreshes,
        // so pricing and orders are in place.
        FutureOrdersActivity act = Robolectric.buildActivity(FutureOrdersActivity.class, new Intent(app, FutureOrdersActivity.class)).setup().get();
        pickCustomer(act, "ALL");
        refresh(act);
        return act;
    }

    private static void pickCustomer(FutureOrdersActivity act, String name) {
        RecyclerView customers = act.findViewById(R.id.recycler_cust);
        // The row is awaited because the customer list fills in asynchronously.
        waitFor("customer " + name, () -> row(customers, name) != null);
        row(customers, name).performClick();
        idle();
    }

    /** The list's refresh menu item; the system completes the price list download it starts. */
    private void refresh(FutureOrdersActivity act) {
        // Counts the orders requests first, so the wait below needs a new one and not one left by
        // an earlier refresh.
        int asked = backend.requests("retrieveFutureTransactions").size();
        shadowOf(act).clickMenuItem(R.id.menu_refresh_pricing_and_orders);
        waitFor("the price list download", () -> {
            try {
                // Retried until at least one pending system download is completed, which hands the
                // price list file to the app.
                return SystemDownloads.completePending(app) > 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor("the price list and the orders", () -> !PriceListEntity.IS_PROCESSING
                && !DownloadBroadcastReceiver.IS_PROCESSING.getValue()
                && backend.requests("retrieveFutureTransactions").size() > asked);
    }

    /** The order header's customer picker (CustomerDialogFragment). */
    private static void chooseCustomer(FutureOrdersActivity act, String name) {
        act.findViewById(R.id.customerPicker).performClick();
        idle();
        // The picker is a dialog, so its list is read from the latest dialog, not the activity.
        RecyclerView customers = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cust);
        waitFor("customer " + name + " in the picker", () -> row(customers, name) != null);
        row(customers, name).findViewById(R.id.customer_row_layout).performClick();
        idle();
    }

    /** Sets a header field; leaving it saves it. */
    private static void type(FutureOrdersActivity act, int id, String value) {
        EditText field = act.findViewById(id);
        // The focus is taken and then dropped so that the field's focus loss saves the value.
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
    }

    /** Adds each product with quantity 2 from the customer's price list (AddProductLineFragment), then returns to the order. */
    private static void addProducts(FutureOrdersActivity act, String... descriptions) {
        // Each product row opens a quantity dialog, which is answered with 2. Done then returns to
        // the order.
        act.findViewById(R.id.btn_add_product).performClick();
        idle();
        RecyclerView products = act.findViewById(R.id.recycle_price_list_lines);
        for (String description : descriptions) {
            waitFor(description + " on the price list", () -> row(products, description) != null);
            row(products, description).findViewById(R.id.linLay_productRow).performClick();
            enterQuantity("2");
        }
        act.findViewById(R.id.btn_done).performClick();
        idle();
    }

    private static void enterQuantity(String quantity) {
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_quantity)).setText(quantity);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The order's Done button, answered with Submit. */
    private static void submit(FutureOrdersActivity act) {
        // Done opens a confirmation, and its positive button is Submit.
        act.findViewById(R.id.btn_done2).performClick();
        idle();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Index of a customer's product in the stand-in's price list. */
    private int price(String customer, String productCode) throws Exception {
        // Returns the first index whose customer and product code both match, or fails the test.
        // Callers use it while holding the backend's lock, before removing from or editing the
        // list.
        JSONArray prices = backend.data().getJSONArray("priceList");
        for (int i = 0; i < prices.length(); i++) {
            JSONObject line = prices.getJSONObject(i);
            if (line.getString("customer").equals(customer) && line.getString("productCode").equals(productCode)) return i;
        }
        throw new AssertionError(customer + " " + productCode);
    }

    // ---- looking at the screen ----

    private static void dialogButton(int which) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string unless a showing alert dialog is the latest dialog, so waitFor
        // can poll it without a null check.
        return dialog instanceof AlertDialog && dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
    }

    /** The list row showing the given text, or null. */
    static View row(RecyclerView list, String shown) {
        // Only rows currently laid out are searched. A row matches when QcGeoSteps.holdsText finds
        // the text in it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (QcGeoSteps.holdsText(list.getChildAt(i), shown)) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String sorted(JSONArray lines) throws Exception {
        // Sorts the lines' JSON text in natural string order and joins it back into an array
        // string, so the comparison does not depend on line order.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < lines.length(); i++) items.add(lines.getJSONObject(i).toString());
        items.sort(null);
        return "[" + String.join(",", items) + "]";
    }
}
