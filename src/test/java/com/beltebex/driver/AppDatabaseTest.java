/*
 * Robolectric tests of the local Room database. The first seeds rows of every status, drops the
 * database as a process end would, launches SplashActivity, and checks which credits, lines,
 * reports, orders and truck inspections survive. The others sign in the seed driver against the
 * test backend and check the customer list's filter and search and the future-orders refresh.
 * Helpers build orders with one line and inspections with one parameter, make DBC dates relative
 * to today, and read a list's visible rows.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.entity.SalesOrderEntity;
import com.beltebex.driver.object.Address;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.CreditLine;
import com.beltebex.driver.object.Customer;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.object.SalesOrderLine;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.Report;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The app's Room database, opened at the start, and the rules by which its DAO families keep and drop rows. */
public class AppDatabaseTest extends AppTestBase {

    /** The start opens the database; what the last session left is cleared by AppDatabase's and TruckQCController's rules. */
    @Test
    public void startOpensTheDatabaseAndClearsWhatTheLastSessionLeft() throws Exception {
        AppDatabase db = AppDatabase.getInstance(app);
        // One credit per status, each with one line, so the checks below show, status by status,
        // which credits and lines the start keeps.
        for (Credit.Status status : Credit.Status.values()) {
            db.creditDao().insertOrReplace(new Credit("CR-" + status, "1001", "C100", status));
            db.creditLineDao().insertOrReplace(new CreditLine("CR-" + status, "SO", "770001", "1", 1, "DMG"));
        }
        File pdf = new File(app.getFilesDir(), "credit.pdf");
        assertTrue(pdf.createNewFile());
        // A report row backed by a real file, so the test can check that clearing deletes both the
        // row and the PDF on disk.
        db.reportDao().insertAll(new Report(Report.Type.CREDIT, "CR-SUBMITTED", "Credit", pdf.getPath()));
        order(db, "TMP1", day(1), SalesOrder.Status.OPEN);           // the driver's unsent order
        order(db, "700005", day(1), SalesOrder.Status.PROCESSING);   // sent, no answer yet
        order(db, "700004", day(-1), SalesOrder.Status.SUBMITTED);   // never sent, and its day is past
        order(db, "770001", day(-1), SalesOrder.Status.PROCESSED);   // a past order, which credits rest on
        inspection(db, "11", TruckQCReport.Status.SUBMITTED);
        inspection(db, "12", TruckQCReport.Status.OPEN);
        inspection(db, "13", TruckQCReport.Status.PROCESSED);
        inspection(db, "BASEPARM", null);
        forgetDatabase(); // the app's process ends

        // Started with the launcher intent, as a tap on the app icon would start it.
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create();

        db = SessionController.Instance.getAppDatabase();
        List<String> credits = new ArrayList<>();
        for (Credit credit : db.creditDao().getAllNotAsync()) credits.add(credit.getKey() + ":" + credit.getStatus());
        credits.sort(null);
        // Expected: the OPEN and PROCESSED credits are gone, and the one left in PROCESSING comes
        // back as SUBMITTED. Sorting first makes the comparison independent of row order.
        assertEquals("[CR-PROCESSING:SUBMITTED, CR-SUBMITTED:SUBMITTED]", credits.toString());
        // Lines follow their credit: the kept PROCESSING credit keeps its one line, and the
        // dropped credits keep none.
        assertEquals(1, db.creditLineDao().getCreditLinesNotAsync("CR-PROCESSING").size());
        assertTrue(db.creditLineDao().getCreditLinesNotAsync("CR-OPEN").isEmpty());
        assertTrue(db.creditLineDao().getCreditLinesNotAsync("CR-PROCESSED").isEmpty());
        assertTrue(db.reportDao().getAll().isEmpty());
        assertFalse(pdf.exists());
        // The open TMP order and the submitted order whose day is past are dropped. The PROCESSING
        // order is expected back as submitted, and the processed past order is kept.
        assertNull(db.salesOrderDao().getSalesOrder("TMP1"));
        assertNull(db.salesOrderDao().getSalesOrder("700004"));
        assertTrue(db.salesOrderDao().getSalesOrder("700005").isSubmitted());
        assertTrue(db.salesOrderDao().getSalesOrder("770001").isProcessed());
        List<String> lines = new ArrayList<>();
        for (SalesOrderLine line : db.salesOrderLineDao().getAllNotAsync()) lines.add(line.getRefr());
        lines.sort(null);
        // Only the lines of the two kept orders remain.
        assertEquals("[700005, 770001]", lines.toString());
        // One inspection row is left. The parameter checks show that submitted inspection 11 keeps
        // its parameter, while open 12 and the parameter-only BASEPARM lose theirs.
        assertEquals(1, db.truckQCReportDao().getAllNotAsync().size());
        assertEquals(1, db.truckQCParameterDao().getAllForReportNotAsync("11").size());
        assertTrue(db.truckQCParameterDao().getAllForReportNotAsync("12").isEmpty());
        assertTrue(db.truckQCParameterDao().getAllForReportNotAsync("BASEPARM").isEmpty());
    }

    /** Customers: the trips' customers are stored as the trips download; the list shows those on the trip, or all, and searches. */
    @Test
    public void customerListShowsTheTripsCustomersOrAll() throws Exception {
        signIn();
        // A customer on no trip, so it shows only once the filter checkbox switches to all
        // customers.
        SessionController.Instance.getAppDatabase().customerDao().insertOrReplace(new Customer("C900", "Far Farm", new Address("", "", "", "", "")));
        FutureOrdersActivity act = Robolectric.buildActivity(FutureOrdersActivity.class, new Intent(app, FutureOrdersActivity.class)).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_cust);
        // The "ALL CUSTOMERS" row heads the list in every state, and the screen opens showing only
        // the trips' customers.
        waitFor("the trip's customers", () -> shown(list).equals("[ALL CUSTOMERS, C100 - Corner Market, C200 - Hill Cafe]"));

        ((CheckBox) act.findViewById(R.id.chk_filter)).performClick();
        waitFor("all customers", () -> shown(list).equals("[ALL CUSTOMERS, C100 - Corner Market, C200 - Hill Cafe, C900 - Far Farm]"));
        ((SearchView) act.findViewById(R.id.searchView)).setQuery("farm", false);
        // The lower-case query matches "Far Farm", so the search is expected to ignore case.
        waitFor("the customer searched for", () -> shown(list).equals("[ALL CUSTOMERS, C900 - Far Farm]"));
    }

    /** Orders: a refresh of future orders replaces the downloaded ones with their lines; past orders and the driver's own stay. */
    @Test
    public void futureOrdersRefreshReplacesOnlyTheDownloadedOrders() throws Exception {
        signIn();
        AppDatabase db = SessionController.Instance.getAppDatabase();
        // First download of the trips' future orders; 790001 comes from the backend's futureOrders
        // data.
        new SalesOrderEntity().getSalesOrders(TripController.SINGLETON.getTrips());
        waitFor("the future order", () -> db.salesOrderDao().getSalesOrder("790001") != null);
        // An order the driver made on the device, which the refresh is expected to leave alone.
        order(db, "TMP1", day(1), SalesOrder.Status.OPEN);
        synchronized (backend) {
            // The backend data is changed under its lock; removing the first future order makes
            // the next response lack 790001.
            backend.data().getJSONArray("futureOrders").remove(0); // the server no longer has order 790001
        }

        new SalesOrderEntity().getSalesOrders(TripController.SINGLETON.getTrips());
        // Two retrieveFutureTransactions requests mean the second refresh was sent, and the
        // disappearance of 790001 means its result was stored.
        waitFor("the refreshed orders", () -> backend.requests("retrieveFutureTransactions").size() == 2
                && db.salesOrderDao().getSalesOrder("790001") == null);
        // The dropped order's lines go with it, while the local TMP1 and the past processed 770001
        // keep theirs.
        assertTrue(db.salesOrderLineDao().getAllLinesForOrderNotAsync("790001").isEmpty());
        assertEquals(1, db.salesOrderLineDao().getAllLinesForOrderNotAsync("TMP1").size());
        assertTrue(db.salesOrderDao().getSalesOrder("770001").isProcessed());
        assertFalse(db.salesOrderLineDao().getAllLinesForOrderNotAsync("770001").isEmpty());
    }

    // ---- helpers ----

    /** The seed driver signed in, the trips (and past orders) downloaded. */
    private void signIn() {
        // Driver, employee and logged-in flag are set directly, not through a sign-in screen; then
        // the trips for employee 1001 are fetched.
        SessionController.Instance.setDriver("dana");
        SessionController.Instance.setEmployee("1001");
        SessionController.Instance.setLoggedIn(true);
        TripController.SINGLETON.retrieveTrips("1001");
        // Two trips and the past order 770001 must be stored before a test goes on.
        waitFor("the trips and past orders", () -> TripController.SINGLETON.getTrips().size() == 2
                && SessionController.Instance.getAppDatabase().salesOrderDao().getSalesOrder("770001") != null);
    }

    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        // E.g. day(-1) is yesterday's date in the DBC format for the device's time zone, so seeded
        // orders fall on either side of today.
        return Utilities.getDbcDateFormatter(TimeZone.getDefault().getID()).format(calendar.getTime());
    }

    /** An order of the given status with one line. */
    private static void order(AppDatabase db, String refr, String deliveryDate, SalesOrder.Status status) {
        db.salesOrderDao().insertOrReplace(new SalesOrder(refr, deliveryDate, "0001", "C100", "Corner Market", 6.5, status,
                SalesOrder.CreationType.FROM_APP, false, "", "", "", "", "", "", "", "", false));
        // The line's last argument is true only for PROCESSED orders.
        db.salesOrderLineDao().insert(new SalesOrderLine(refr, "1", "", "100-01", "100-01", "Whole Milk 1 gal", 2, 3.25, "",
                0, 0, 0, 2, "", status == SalesOrder.Status.PROCESSED));
    }

    /** A truck inspection of the given status with one parameter; no status: a base parameter only. */
    private static void inspection(AppDatabase db, String qcNumber, TruckQCReport.Status status) throws Exception {
        // With no status only the parameter is written, as for BASEPARM, so it has no report row
        // of its own.
        if (status != null) {
            TruckQCReport report = new TruckQCReport(qcNumber, "0001", "5001", TruckQCReport.TruckQCType.PRT);
            report.setStatus(status);
            db.truckQCReportDao().insert(report);
        }
        db.truckQCParameterDao().insert(new TruckQCParameter(qcNumber, new JSONObject()
                .put("company", "0001").put("type", "PRT").put("seqn", 1).put("code", "REEFER").put("description", "Reefer").put("required", true)));
    }

    private static String shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows currently attached to the RecyclerView, so rows
        // scrolled out of view are not read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_codeAndDesc)).getText().toString());
        }
        return rows.toString();
    }
}
