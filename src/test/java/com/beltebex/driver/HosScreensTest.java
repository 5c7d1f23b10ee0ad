/*
 * Robolectric UI tests that walk the HOS screens through real activities. The flows covered are
 * ELD connection, header info, duty status changes, the daily log and its graph, added events,
 * office edit requests, certification, the weekly view, email and web exports, truck and trailer
 * search, co-driver login, claiming unidentified driving and ELD link loss or refusal. Most tests
 * start from logInWithEld and drive screens by clicking views, dialog buttons and menu items. They
 * then assert on HosSession state and on what the backend stores, always reading the backend
 * inside synchronized(backend). Screens a click would open are started from the recorded intent,
 * so each test carries the same extras the app sent.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.DutyStatusChart;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.Request;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

/**
 * After logInWithEld, dana is logged in and the ELD at AA:BB:CC:DD:EE:01 is connected, as the
 * first test checks; the other tests build on that state.
 */
public class HosScreensTest extends HosTestBase {

    /**
     * Throws if the id is not on the screen or is not a TextView, which fails the test at that
     * point.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The daily log of a day, opened as the weekly view and logging info open it. */
    private HOSDailyActivity daily(String recordDate) {
        // Both extras pick whose log and which day is shown; every caller here uses dana.
        return start(HOSDailyActivity.class, new Intent(app, HOSDailyActivity.class)
                .putExtra("recordDate", recordDate).putExtra("driverUsername", "dana"));
    }

    /** Whether the stand-in keeps an active event of that type and code in dana's record of the day. */
    private boolean stored(String recordDate, String type, String code) {
        // Locks the backend so its data is not read while it changes.
        synchronized (backend) {
            JSONObject records = backend.data().optJSONObject("eldRecords");
            // Records are keyed by record date plus "-dana". A missing eldRecords object or key
            // gives an empty array, so the method returns false and a waitFor keeps polling
            // instead of throwing.
            JSONArray events = records == null || !records.has(recordDate + "-dana") ? new JSONArray()
                    : records.optJSONObject(recordDate + "-dana").optJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                // Only status 1 counts as active; the unidentified-driving test shows a claimed
                // event left behind with status 2.
                if (event.optString("type").equals(type) && event.optString("code").equals(code) && event.optInt("status") == 1) return true;
            }
            return false;
        }
    }

    @Test
    public void driverConnectsTheEldFromTheScanScreen() {
        logInWithEld();
        assertEquals("AA:BB:CC:DD:EE:01", HosSession.INSTANCE.getBluetoothEld().getAddress());

        HOSLoggingInfoActivity info = start(HOSLoggingInfoActivity.class, new Intent(app, HOSLoggingInfoActivity.class));
        assertEquals(app.getString(R.string.text_CONNECTED), text(info, R.id.blueLinkStateView));
        assertEquals("BlueLink 0001", text(info, R.id.blueLinkNameView));
        assertEquals("1FUJGLDR5CLBP8834", text(info, R.id.vinField));
        assertEquals("T100", text(info, R.id.truckField));
        // A type "5" event is the HOS login or logout marker; its presence shows the login was
        // recorded.
        assertTrue(HosSession.INSTANCE.getDriverRecord().findLatestEventOfType("5") != null); // the HOS login event
    }

    @Test
    public void headerInfoShowsTheVehiclesOdometerHoursAndPlace() {
        logInWithEld();
        HOSDailyActivity daily = daily(HosSession.INSTANCE.getDriverRecord().getRecordDate());
        // The info button only fires an intent, which the next line starts as a real activity.
        daily.findViewById(R.id.infoButton).performClick();

        HOSHeaderInfoActivity header = start(HOSHeaderInfoActivity.class, shadowOf(daily).getNextStartedActivity());
        // The place name arrives after the screen opens, so it is polled; the odometer, engine
        // hours and VIN are already shown and checked at once.
        waitFor("the place name", () -> text(header, R.id.locationView).contains("Riverton"));
        assertEquals("123456 miles", text(header, R.id.odometerView));
        assertEquals("1234.5", text(header, R.id.engineHoursView));
        assertEquals("1FUJGLDR5CLBP8834", text(header, R.id.vinView));
    }

    @Test
    public void driverChangesDutyStatusOnTheScreen() {
        logInWithEld();
        HOSChangeDutyStatusActivity screen = start(HOSChangeDutyStatusActivity.class, new Intent(app, HOSChangeDutyStatusActivity.class));
        screen.findViewById(R.id.onDutyButton).performClick();
        // On duty first, then sleeper berth: the session ends on "2", the sleeper berth code also
        // used in HosDutyRulesTest.
        screen.findViewById(R.id.sleeperBerthButton).performClick();
        assertEquals("2", HosSession.INSTANCE.getDriverDutyStatus());

        screen.findViewById(R.id.personalUseButton).performClick();
        // Personal use asks for a comment in a dialog that stays open after a refused entry, so
        // the same dialog is reused below.
        AlertDialog comment = waitForAlert(app.getString(R.string.alert_title_comment_required));
        ((EditText) comment.findViewById(R.id.commentField)).setText("ok"); // too short
        // "ok" is too short: the special status stays "0".
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("0", HosSession.INSTANCE.getDriverSpecialStatus());
        ((EditText) comment.findViewById(R.id.commentField)).setText("to the motel");
        // "to the motel" is accepted: special status becomes "1", duty status becomes "1" (off
        // duty), and the yard move button is shown.
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1", HosSession.INSTANCE.getDriverSpecialStatus());
        assertEquals("1", HosSession.INSTANCE.getDriverDutyStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yardMoveButton).getVisibility());
        // The violation list updates after the status change, so it is polled until it reads
        // "None".
        waitFor("the screen to show no violation", () -> "None".equals(text(screen, R.id.violationListTextView)));
    }

    @Test
    public void vehicleMovingShowsDrivingOnTheDailyLogAndGraph() {
        logInWithEld();
        eld.setState(2, 52.3);
        // The driver is not switched by hand; the session itself turns the status to driving ("3")
        // after the ELD reports its new state, so it is polled.
        waitRunning("driving", () -> "3".equals(HosSession.INSTANCE.getDriverDutyStatus()));

        HOSDailyActivity daily = daily(HosSession.INSTANCE.getDriverRecord().getRecordDate());
        assertTrue(rowTexts(daily.findViewById(R.id.hosDailyEventListView), R.id.descriptionView).contains("Driving"));
        // The chart's "Events" line ends at the current status, so its last entry must sit at the
        // DRIVING level.
        ILineDataSet line = ((DutyStatusChart) daily.findViewById(R.id.HOSDailyViewChart)).getLineData().getDataSetByLabel("Events", false);
        assertEquals(HOSDailyActivity.DRIVING, line.getEntryForIndex(line.getEntryCount() - 1).getY(), 0);
    }

    @Test
    public void addedEventReachesTheStandInAndAFutureTimeIsRefused() {
        logInWithEld();
        // Yesterday's record date is worked out with the driver's own settings, so it matches the
        // key the record is stored under.
        String yesterday = DailyEventSummary.calcRecordDate(Utilities.getDateOffset(new Date(), -1), HosSession.INSTANCE.getDriver());
        HOSDailyActivity daily = daily(yesterday);
        daily.findViewById(R.id.addEventButton).performClick();
        HOSAddEventActivity add = start(HOSAddEventActivity.class, shadowOf(daily).getNextStartedActivity());

        String shownDate = text(add, R.id.dateButton);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Choosing tomorrow is refused with the future-time toast, and the date button keeps the
        // date it showed before.
        add.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(app.getString(R.string.toast_cannot_add_edit_event_in_future), ShadowToast.getTextOfLatestToast());
        assertEquals(shownDate, text(add, R.id.dateButton));

        add.findViewById(R.id.timeButton).performClick();
        waitFor("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:00 on yesterday's log is in the past, so the save below is accepted.
        picker.updateTime(10, 0);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) add.findViewById(R.id.eventCodeSpinner)).setSelection(3); // On duty
        ((EditText) add.findViewById(R.id.truckIdField)).setText("T100");
        ((EditText) add.findViewById(R.id.shippingDocField)).setText("SHP-5001");
        ((EditText) add.findViewById(R.id.locationField)).setText("Riverton, IL");
        ((EditText) add.findViewById(R.id.commentField)).setText("forgot the pre-trip");
        // Saving finishes the screen; nothing reaches the backend until the daily log's refresh
        // below.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(add.isFinishing());

        shadowOf(daily).clickMenuItem(R.id.menu_refresh);
        // Spinner item 3 stores as type "1" code "4", the on-duty event; the upload runs in the
        // background, so it is polled.
        waitFor("the event at the stand-in", () -> stored(yesterday, "1", "4"));
    }

    /** An edit request the carrier's office proposes: an event of a status some minutes ago. */
    private JSONObject request(int id, String code, Date when) throws Exception {
        // uniqueId is 9000 plus the request id, so request 1 becomes event 9001 once accepted. The
        // record date uses the "000000" start time in America/Chicago, the same way
        // HosDutyRulesTest builds its events.
        android.util.Pair<String, String> utc = Utilities.getDateTime(when);
        return new JSONObject().put("requestId", id).put("uniqueId", 9000 + id).put("status", 3)
                .put("originatingEld", "OFFICE").put("sequenceId", "R" + id).put("origin", "3").put("originUsername", "office")
                .put("driverUsername", "dana").put("recordDate", DailyEventSummary.calcRecordDate(when, "000000", "America/Chicago"))
                .put("type", "1").put("code", code).put("date", utc.first).put("time", utc.second).put("timeOffset", Utilities.getOffset("America/Chicago")).put("startTime", "000000")
                .put("latitude", "M").put("longitude", "M").put("comment", "Office correction").put("geoLocation", "Riverton, IL")
                .put("truckId", "T100").put("shippingId", "SHP-5001").put("trailerIds", "").put("truckVin", "").put("coDriverUsername", "")
                .put("malfunctionIndicatorStatus", "0").put("dataDiagnosticEventStatus", "0").put("malfunctionDiagnosticCode", "").put("checkValue", "");
    }

    /** Taps the row of the open request with that sequence id and answers its dialog. */
    private void answerRequest(RecyclerView list, String sequenceId, int button) {
        // Rows are matched by their Request tag, so event rows are skipped. Tapping the row opens
        // the accept/reject dialog, which gets the given button. A missing sequence id fails the
        // test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object event = row(list, i).getTag();
            if (event instanceof Request && ((Request) event).getSequenceId().equals(sequenceId)) {
                clickRow(list, i);
                press(waitForAlert(app.getString(R.string.alert_title_accept_reject_request)), button);
                return;
            }
        }
        throw new AssertionError("no open request " + sequenceId);
    }

    private int storedRequestStatus(int index) {
        synchronized (backend) {
            // Stored requests keep the order they were seeded in, so index 0 is R1 and index 1 is
            // R2.
            return backend.list("eldRequests").optJSONObject(index).optInt("status");
        }
    }

    @Test
    public void editRequestsAreAcceptedOrRejectedAndReachTheStandIn() throws Exception {
        // The time is 9:00 in the device's zone, but the record date is worked out in
        // America/Chicago, the same way request() files the request.
        Calendar morning = Calendar.getInstance(); // yesterday morning, in the device's (the terminal's) zone
        morning.add(Calendar.DATE, -1);
        morning.set(Calendar.HOUR_OF_DAY, 9);
        String yesterday = DailyEventSummary.calcRecordDate(morning.getTime(), "000000", "America/Chicago");
        synchronized (backend) { // the carrier's office proposes on duty at 9:00 and off duty at 8:00
            // Seeded before logInWithEld, so both requests are already on the backend when the app
            // loads dana's data. R2 is 3 600 000 ms, one hour, before R1.
            backend.list("eldRequests").put(request(1, "4", morning.getTime())).put(request(2, "1", new Date(morning.getTimeInMillis() - 3600000)));
        }
        logInWithEld();
        HOSDailyActivity daily = daily(yesterday);
        RecyclerView list = daily.findViewById(R.id.hosDailyEventListView);
        answerRequest(list, "R1", DialogInterface.BUTTON_POSITIVE);
        // Accepting R1 turns it into event 9001 of yesterday's log with status 1.
        assertEquals(1, HosSession.INSTANCE.getDailySummary(yesterday, "dana").findEvent(9001).getStatus()); // now an event of the log
        answerRequest(list, "R2", DialogInterface.BUTTON_NEGATIVE); // no reject reasons: rejected at once

        shadowOf(daily).clickMenuItem(R.id.menu_refresh);
        // After refresh the accepted request is stored with status 1 and the rejected one with
        // status 4; both are polled because the upload runs in the background.
        waitFor("the answers at the stand-in", () -> storedRequestStatus(0) == 1 && storedRequestStatus(1) == 4);
    }

    @Test
    public void driverCertifiesTheDailyLog() {
        logInWithEld();
        String today = HosSession.INSTANCE.getDriverRecord().getRecordDate();
        HOSDailyActivity daily = daily(today);
        daily.findViewById(R.id.certifyButton).performClick();
        // Confirming the certification dialog disables the certify button once the record is
        // certified; the button is polled because that happens afterwards.
        waitForAlert(app.getString(R.string.alert_title_driver_certification)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the certify button to turn off", () -> !daily.findViewById(R.id.certifyButton).isEnabled());
        assertTrue(HosSession.INSTANCE.getDriverRecord().isCertified());

        shadowOf(daily).clickMenuItem(R.id.menu_refresh);
        // A certification is stored as a type "4" code "1" event on the same record date.
        waitFor("the certification at the stand-in", () -> stored(today, "4", "1"));
    }

    /** Chooses an item of the drawer menu the screen shows. */
    private static void select(BaseActivity screen, int itemId) {
        NavigationView nav = screen.findViewById(R.id.navView);
        // A hidden menu item fails here, since calling onNavigationItemSelected directly would
        // also open items the driver cannot see.
        assertTrue(nav.getMenu().findItem(itemId).isVisible());
        screen.onNavigationItemSelected(nav.getMenu().findItem(itemId));
    }

    @Test
    public void weeklyViewShowsTheWeeksHoursFromTheHosMainScreen() throws Exception {
        synchronized (backend) { // an HOS-only driver
            // With deliveryEnabled false, login opens HOSMainActivity, which opened() picks from
            // the login's intents.
            backend.data().getJSONArray("drivers").getJSONObject(0).put("deliveryEnabled", false);
        }
        // Seeds two days back: on duty at 6:00, driving at 7:00, off duty at 15:00. That gives
        // 6:00 to 15:00, 9 h on duty, and 7:00 to 15:00, 8 h driving, shown in row 2 as "09:00"
        // and "08:00". Row 1 has nothing seeded and reads "00:00".
        seedDay(2, "4", 6, 0, "3", 7, 0, "1", 15, 0);
        HOSMainActivity hosMain = start(HOSMainActivity.class, opened(logInWithEld(), HOSMainActivity.class));
        select(hosMain, R.id.nav_hos_weekly);

        HOSWeeklyActivity weekly = start(HOSWeeklyActivity.class, shadowOf(hosMain).getNextStartedActivity());
        RecyclerView days = weekly.findViewById(R.id.hosWeeklyListView);
        assertEquals("09:00 On Duty Hours", rowTexts(days, R.id.onDutyHoursView).get(2));
        assertEquals("08:00 Driving Hours", rowTexts(days, R.id.drivingHoursView).get(2));
        assertEquals("00:00 Driving Hours", rowTexts(days, R.id.drivingHoursView).get(1));
    }

    @Test
    public void emailReportIsAcceptedAndNeedsAnAddress() throws Exception {
        logInWithEld();
        HOSMainActivity host = start(HOSMainActivity.class, new Intent(app, HOSMainActivity.class));
        select(host, R.id.nav_hos_email_report);
        HOSEmailReportActivity email = start(HOSEmailReportActivity.class, shadowOf(host).getNextStartedActivity());

        // With an empty address the field shows "Email is required" and nothing is exported; only
        // the second send creates the one export checked below.
        email.findViewById(R.id.sendButton).performClick();
        assertEquals("Email is required", ((TextInputLayout) email.findViewById(R.id.emailFieldContainer)).getError().toString());
        ((EditText) email.findViewById(R.id.emailField)).setText("safety@carrier.example");
        email.findViewById(R.id.sendButton).performClick();
        press(waitForAlert(app.getString(R.string.alert_title_email_report_complete)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(email.isFinishing());
        synchronized (backend) {
            assertEquals(1, backend.list("exports").length());
            JSONObject sent = backend.list("exports").getJSONObject(0);
            // The email report stores exportType 3, and its miles match the 123456 odometer the
            // header screen shows.
            assertEquals(3, sent.getInt("exportType"));
            assertEquals("dana", sent.getString("userName"));
            assertEquals("safety@carrier.example", sent.getString("exportAddress"));
            assertEquals(123456, sent.getLong("miles"));
        }
    }

    @Test
    public void webExportIsPolledUntilReady() throws Exception {
        logInWithEld();
        HOSMainActivity host = start(HOSMainActivity.class, new Intent(app, HOSMainActivity.class));
        select(host, R.id.nav_hos_law_export);
        HOSLawExportActivity export = start(HOSLawExportActivity.class, shadowOf(host).getNextStartedActivity());
        ((EditText) export.findViewById(R.id.routingCodeField)).setText("RC-2210");
        export.findViewById(R.id.exportButton).performClick();

        // The export is fetched by polling, so this waits until the latest dialog is the alert
        // titled "Export Complete".
        waitRunning("the export to be complete", () -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog == null ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            return dialog.isShowing() && title != null && "Export Complete".contentEquals(title.getText());
        });
        // The first poll answers not ready and the second ready, so exactly two
        // retrieveResponseExportELDData requests are made.
        assertEquals(2, backend.requests("retrieveResponseExportELDData").size()); // not ready, then ready
        synchronized (backend) {
            JSONObject sent = backend.list("exports").getJSONObject(0);
            // The web export stores exportType 2 and keeps the routing code as its comment.
            assertEquals(2, sent.getInt("exportType"));
            assertEquals("RC-2210", sent.getString("comment"));
        }
    }

    @Test
    public void truckAndTrailerSearchFillTheLoggingInfo() {
        logInWithEld();
        HOSLoggingInfoActivity info = start(HOSLoggingInfoActivity.class, new Intent(app, HOSLoggingInfoActivity.class));
        Spinner data = info.findViewById(R.id.dataSelectSpinner);
        data.setSelection(data.getCount() - 1); // manual entry
        // Lets the spinner selection take effect before the search buttons are used.
        idle();

        info.findViewById(R.id.truckSearchButton).performClick();
        Intent search = shadowOf(info).getNextStartedActivityForResult().intent;
        // recreate() rebuilds the search screen as a rotation would; the query after it must still
        // filter.
        HOSSearchActivity trucks = Robolectric.buildActivity(HOSSearchActivity.class, search).setup().recreate().get(); // the device turns
        // "101" leaves one row, T101, which the tap below returns.
        trucks.onQueryTextChange("101");
        RecyclerView list = trucks.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);
        // Hands the search screen's result back to logging info, as Robolectric does not deliver
        // it between separately built activities.
        shadowOf(info).receiveResult(search, shadowOf(trucks).getResultCode(), shadowOf(trucks).getResultIntent());
        assertEquals("T101", text(info, R.id.truckField));

        info.findViewById(R.id.trailerSearchButton2).performClick();
        search = shadowOf(info).getNextStartedActivityForResult().intent;
        HOSSearchActivity trailers = start(HOSSearchActivity.class, search);
        clickRow(trailers.findViewById(R.id.listView), 0);
        shadowOf(info).receiveResult(search, shadowOf(trailers).getResultCode(), shadowOf(trailers).getResultIntent());
        // The first trailer row is TR200, which is already trailer 1, so trailer 2 stays empty and
        // a toast names TR200.
        assertEquals("", text(info, R.id.trailerField2)); // TR200 is trailer 1 already
        assertEquals(app.getString(R.string.toast_trailer_already_selected, "TR200"), ShadowToast.getTextOfLatestToast());

        // Saving logging info makes T101 the session's truck and closes the screen.
        shadowOf(info).clickMenuItem(R.id.action_save);
        assertEquals("T101", HosSession.INSTANCE.getTruck().getTruckId());
        assertTrue(info.isFinishing());
    }

    @Test
    public void coDriverLogsInFromTheRightDrawer() {
        logInWithEld();
        HOSMainActivity host = start(HOSMainActivity.class, new Intent(app, HOSMainActivity.class));
        // The co-driver login form lives in a drawer header, which is found by the button it
        // holds.
        View login = drawerHeader(host, R.id.coDriverLoginButton);
        ((EditText) login.findViewById(R.id.coDriverUsernameField)).setText("lee");
        ((EditText) login.findViewById(R.id.coDriverPasswordField)).setText("route456");
        login.findViewById(R.id.coDriverLoginButton).performClick();
        waitFor("the co-driver", () -> HosSession.INSTANCE.getCoDriver() != null);
        assertEquals("lee", HosSession.INSTANCE.getCoDriver().getUserName());
        // The co-driver's login is recorded as type "5" code "1" on lee's own record.
        assertEquals("1", HosSession.INSTANCE.getCoDriverRecord().findLatestEventOfType("5").getCode()); // logged in
        // Once lee is logged in, the drawer hides the login form.
        waitFor("the drawer to show the co-driver", () -> login.getVisibility() == View.GONE);

        // lee may not use personal use or yard move, and a co-driver cannot be the one driving
        HOSChangeDutyStatusActivity status = start(HOSChangeDutyStatusActivity.class,
                new Intent(app, HOSChangeDutyStatusActivity.class).putExtra(HOSBaseActivity.KEY_DRIVER_USERNAME, "lee"));
        assertEquals(View.INVISIBLE, status.findViewById(R.id.personalUseButton).getVisibility());
        assertEquals(View.INVISIBLE, status.findViewById(R.id.yardMoveButton).getVisibility());
        // A co-driver cannot switch to driving: lee's status stays "1" and a refusal dialog is
        // shown instead.
        status.findViewById(R.id.drivingButton).performClick();
        assertEquals("1", HosSession.INSTANCE.getDutyStatus(HosSession.INSTANCE.getCoDriver()));
        waitForDialog("the refusal", d -> app.getString(R.string.error_msg_codriver_driving_status)
                .contentEquals(((TextView) d.findViewById(android.R.id.message)).getText()));
    }

    /** The drawer header (of either drawer) that holds a view. */
    private static View drawerHeader(BaseActivity screen, int viewId) {
        // Walks the window's views breadth-first from the decor view. Inside a NavigationView only
        // its header views are searched, and the first header holding viewId is returned, so with
        // two drawers the one reached first wins.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof NavigationView) {
                NavigationView nav = (NavigationView) view;
                for (int i = 0; i < nav.getHeaderCount(); i++) {
                    if (nav.getHeaderView(i).findViewById(viewId) != null) return nav.getHeaderView(i);
                }
            } else if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no drawer header holds the view");
    }

    @Test
    public void unidentifiedDrivingIsClaimedByTheDriver() {
        // Before anyone logs in, the ELD is connected from the login screen and the truck moves
        Constants.HOS_DEVICE_REGISTERED = true;
        locate(39.8442, -89.6000);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.unidentifiedConnectButton).performClick();
        connectOnScanScreen(shadowOf(login).getNextStartedActivity());
        // The truck moves with no driver logged in, so the driving is logged on the unidentified
        // record.
        eld.setState(2, 40);
        waitRunning("unidentified driving", () -> "3".equals(HosSession.INSTANCE.getUnidentifiedRecord().getCurrentDutyStatus()));

        // dana logs in: the HOS login offers the unidentified records
        HOSLoggingInfoActivity info = start(HOSLoggingInfoActivity.class, opened(logIn(), HOSLoggingInfoActivity.class));
        shadowOf(info).clickMenuItem(R.id.action_save);
        // Declining the uncertified-records prompt leads to the unidentified-records offer, and
        // accepting that opens the daily log.
        press(waitForAlert(app.getString(R.string.alert_title_records_missing_certification)), DialogInterface.BUTTON_NEGATIVE);
        press(waitForAlert(app.getString(R.string.alert_title_unidentified_records_found)), DialogInterface.BUTTON_POSITIVE);
        HOSDailyActivity daily = start(HOSDailyActivity.class, shadowOf(info).getNextStartedActivity());

        RecyclerView list = daily.findViewById(R.id.hosDailyEventListView);
        // indexOf gives -1 when no row reads "Driving", so the tap below fails the test.
        int driving = rowTexts(list, R.id.descriptionView).indexOf("Driving");
        clickRow(list, driving);
        press(waitForAlert(app.getString(R.string.alert_title_claim_unidentified_event)), DialogInterface.BUTTON_POSITIVE);
        ELDEvent claimed = HosSession.INSTANCE.getDriverRecord().findLatestEventOfType("1");
        assertEquals("3", claimed.getCode());
        // Origin "4" marks an event claimed from the unidentified profile.
        assertEquals("4", claimed.getOrigin()); // claimed from the unidentified profile
        for (ELDEvent event : HosSession.INSTANCE.getUnidentifiedRecord().getEvents()) {
            // Each driving event left on the unidentified record must now have status 2.
            if (event.getType().equals("1") && event.getCode().equals("3")) assertEquals(2, event.getStatus()); // no longer unidentified
        }
    }

    @Test
    public void lostEldLinkIsReportedAndTheScanScreensBackPressReconnectsIt() {
        logInWithEld();
        HOSLoggingInfoActivity info = start(HOSLoggingInfoActivity.class, new Intent(app, HOSLoggingInfoActivity.class));
        eld.drop();
        press(waitForAlert(app.getString(R.string.alert_title_blue_link_connection_lost)), DialogInterface.BUTTON_POSITIVE);
        // Five seconds pass with no reconnect: the link stays down and only the first GATT
        // connection exists, so the app does not reconnect on its own.
        advance(5000);
        assertFalse(BlueLinkCommService.INSTANCE.isConnected());
        assertEquals(1, shadowOf(eld.device).getBluetoothGatts().size()); // the driver reconnects, not the app

        // From logging info the driver opens the scan screen and backs out: the accepted ELD is connected and read again
        info.findViewById(R.id.changeDeviceButton).performClick();
        HOSBluetoothScanActivity scan = start(HOSBluetoothScanActivity.class, shadowOf(info).getNextStartedActivity());
        eld.set("2.1.0", "1FUJGLDR5CLBP8834", 0, 123470, 1235.0, 1);
        // Backing out of the scan screen reconnects the ELD already accepted; the new odometer of
        // 123470 shows it was read again.
        scan.onBackPressed();
        waitRunning("the ELD's new odometer", () -> BlueLinkCommService.INSTANCE.getOdometerMileage() == 123470);
        assertTrue(BlueLinkCommService.INSTANCE.isConnected());
        assertEquals("AA:BB:CC:DD:EE:01", HosSession.INSTANCE.getBluetoothEld().getAddress());
    }

    @Test
    public void aDeviceThatIsNotABlueLinkIsRefused() {
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        shadowOf(headset).setName("Headset");
        // The headset connects when asked and shows up in the BLE scan results, so it can be
        // tapped in the list.
        shadowOf(headset).setGattConnectionInterceptor(gatt -> shadowOf(gatt).notifyConnection(headset.getAddress()));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(headset, null, -60, 0));

        HOSBluetoothScanActivity scan = start(HOSBluetoothScanActivity.class, new Intent(app, HOSBluetoothScanActivity.class));
        RecyclerView list = scan.findViewById(R.id.listView);
        waitFor("the headset in the scan list", () -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        // The connection is refused with the wrong-device error, and no ELD is kept in the
        // session.
        waitForDialog("the refusal", d -> d.findViewById(android.R.id.message) != null && app.getString(R.string.error_msg_bluetooth_incorrect_device_connected)
                .contentEquals(((TextView) d.findViewById(android.R.id.message)).getText()));
        assertFalse(BlueLinkCommService.INSTANCE.isConnected());
        assertEquals(null, HosSession.INSTANCE.getBluetoothEld());
    }
}
