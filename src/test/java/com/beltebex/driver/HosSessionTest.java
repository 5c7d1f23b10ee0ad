/*
 * Robolectric tests that drive the shared HosSession.INSTANCE through login, duty status changes,
 * a service restart, hour counting and the cycle limit, using the base class's login, seeding and
 * waiting helpers. Results are read back through getDriverRecord and through the requests and data
 * the backend object recorded.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Pair;

import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.Violation;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** HosSession's jobs: login with HOS, duty status records, storage across a restart, hours and violations, sync. */
public class HosSessionTest extends HosTestBase {

    /**
     * Keeps, in the record's event order, the codes of events of the given type whose status is 1;
     * events with any other status are skipped, so the list matches what the record holds as
     * active.
     */
    private static List<String> statusCodes(DailyEventSummary record, String type) {
        List<String> codes = new ArrayList<>();
        for (ELDEvent event : record.getEvents()) {
            if (event.getType().equals(type) && event.getStatus() == 1) codes.add(event.getCode());
        }
        return codes;
    }

    @Test
    public void loginWithHosFetchesTrucksTrailersAndHistory() {
        logIn();
        HosSession session = HosSession.INSTANCE;
        assertEquals("dana", session.getDriver().getUserName());
        assertEquals("T101", session.getTruckList().get(1).getTruckId());
        assertEquals("TR200", session.getTrailerList().get(0).getTrailerId());
        // The first history fetch must ask for records starting eight days back, with that date
        // formed as a record date at start time "000000" in the Chicago zone.
        JSONObject history = backend.requests("syncELDRecords").get(0).optJSONObject("fetchCriteria");
        assertEquals(DailyEventSummary.calcRecordDate(Utilities.getDateOffset(new Date(), -8), "000000", "America/Chicago"), history.optString("startDate"));
        assertEquals(1, backend.requests("retrieveTrailers").size());
    }

    @Test
    public void dutyStatusChangesAreRecordedAndSyncedInTheBackground() throws Exception {
        Constants.REPLICATION_INTERVAL = 45500; // the shortest interval the control file allows
        logInWithEld();
        HosSession session = HosSession.INSTANCE;
        session.setDriverDutyStatus("2");
        session.setSpecialStatus(session.getDriver(), "2", "2", "moving trailers");

        // Same key shape seedDay uses for stored records: record date, a dash, then the user name.
        String key = session.getDriverRecord().getRecordDate() + "-dana";
        // waitRunning moves the app clock a second per round so the delayed sync post can fire;
        // the backend is locked because the sync thread writes its data.
        waitRunning("the background sync", () -> {
            synchronized (backend) {
                JSONObject records = backend.data().optJSONObject("eldRecords");
                // A missing record or key counts as no events, so the check stays false instead of
                // throwing.
                JSONArray events = records == null || !records.has(key) ? new JSONArray() : records.optJSONObject(key).optJSONArray("events");
                return events.toString().contains("\"comment\":\"moving trailers\"") && events.toString().contains("\"type\":\"1\",\"code\":\"2\"");
            }
        });
        // Only after the backend holds the events is the app expected to mark each of them synced.
        waitFor("the app to mark its events synced", () -> session.getDriverRecord().getUnsyncedEvents().isEmpty()
                && session.getDriverRecord().getEvents().stream().allMatch(e -> e.getSyncState() == ELDEvent.STATE_SYNCED));
    }

    @Test
    public void recordsAndDriverSurviveARestartFromStorage() {
        logInWithEld();
        HosSession.INSTANCE.setDriverDutyStatus("4");
        HosSession.INSTANCE.setDriverDutyStatus("3");
        // The app goes to the background (its screen saves its state), then the system kills and restarts the service
        Robolectric.buildActivity(HOSMainActivity.class).setup().pause().saveInstanceState(new android.os.Bundle()).stop();
        // The old service is stopped before a new one is built, so everything checked below has to
        // come back from storage.
        HosSession.INSTANCE.stop();
        HosSession restarted = Robolectric.buildService(HosSession.class).create().get();
        // A null intent is what a system restart delivers, so no extras can carry the state.
        restarted.onStartCommand(null, 0, 2);

        assertEquals("dana", restarted.getDriver().getUserName());
        assertEquals("T100", restarted.getTruck().getTruckId());
        assertEquals("3", restarted.getDriverDutyStatus());
        assertEquals(List.of("4", "3"), statusCodes(restarted.getDriverRecord(), "1"));
        // The restarted service relaunches the app at SplashActivity.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    /** Adds a duty status the driver entered for a time some minutes ago, as an added event does. */
    private static void enter(DailyEventSummary record, String status, int minutesAgo) {
        // The long literal keeps the product out of int range trouble; 300 minutes gives
        // 18,000,000 ms.
        Pair<String, String> utc = Utilities.getDateTime(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        record.addDutyStatusChangeEvent(status, utc.first, utc.second, "2", null);
    }

    @Test
    public void remainingHoursFollowTheDaysEvents() {
        logInWithEld();
        DailyEventSummary record = HosSession.INSTANCE.getDriverRecord();
        enter(record, "4", 300); // on duty 5 h ago
        enter(record, "3", 240); // driving for the last 4 h
        // Remaining hours are read from buckets, so they must be rebuilt after the events are
        // added.
        record.updateHourBuckets();

        // Four hours driving leaves 11 − 4 = 7; the 14 h shift less 5 h on duty leaves 9; 8 h less
        // 4 h driving leaves 4 before a break; 70 − 5 = 65 in the cycle. The 120 s margin covers
        // time elapsed during the test.
        assertEquals(7 * 3600, record.getRemainingShiftDrivingSeconds(), 120);
        assertEquals(9 * 3600, record.getRemainingShiftSeconds(), 120);
        assertEquals(4 * 3600, record.getRemainingUntilBreakSeconds(), 120);
        assertEquals(65 * 3600, record.getRemainingCycleDrivingSeconds(), 120);
    }

    @Test
    public void aWeekOverTheCycleLimitIsAViolation() throws Exception {
        // Seven days of 11 h on duty make 77 h, over the 70 h cycle.
        for (int day = 7; day >= 1; day--) {
            seedDay(day, "4", 6, 0, "3", 7, 0, "1", 17, 0); // 11 h on duty a day, 10 h of it driving
        }
        // A plain login is enough; its history fetch brings in the seeded days.
        logIn();
        DailyEventSummary record = HosSession.INSTANCE.getDriverRecord();
        record.updateHourBuckets();
        List<Integer> types = new ArrayList<>();
        for (Violation violation : record.getDutyCycle().getViolations(true).getAllViolations()) types.add(violation.getType());
        assertTrue(types.toString(), types.contains(3)); // 77 h on duty in the 70 h / 8 day cycle
        assertTrue(record.getRemainingCycleDrivingSeconds() <= 0);
    }
}
