package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.beltebex.driver.hosobject.DutyCycle;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.Violation;
import com.beltebex.driver.utility.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The duty rules DutyCycle and DutyShift apply to the duty status events fed to them (70 h / 8 day rule). */
@RunWith(RobolectricTestRunner.class)
public class HosDutyRulesTest {

    /** Duty status events: a status code, then the hours ago it started, repeated. */
    private static DutyCycle cycle(Object... statusHoursAgo) throws Exception {
        ArrayList<ELDEvent> events = new ArrayList<>();
        for (int i = 0; i < statusHoursAgo.length; i += 2) {
            ELDEvent event = new ELDEvent();
            Pair<String, String> utc = Utilities.getDateTime(new Date(System.currentTimeMillis() - (long) (((Number) statusHoursAgo[i + 1]).doubleValue() * 3600000)));
            event.setType("1");
            event.setCode((String) statusHoursAgo[i]);
            event.setStatus(1);
            event.setDate(utc.first);
            event.setTime(utc.second);
            event.setTimeOffset(Utilities.getOffset("America/Chicago"));
            event.setStartTime("000000");
            events.add(event);
        }
        return new DutyCycle(events, DutyCycle.RULE_8_DAY_70_HR);
    }

    private static List<Integer> violationTypes(DutyCycle cycle) throws Exception {
        List<Integer> types = new ArrayList<>();
        for (Violation violation : cycle.getViolations(true).getAllViolations()) types.add(violation.getType());
        return types;
    }

    @Test
    public void drivingPastTheShiftLimitsRaisesViolations() throws Exception {
        DutyCycle cycle = cycle("4", 13.0, "3", 12.5); // on duty, then 12.5 h of driving without a break
        List<Integer> types = violationTypes(cycle);
        assertTrue(types.toString(), types.contains(1)); // 11 h shift driving
        assertTrue(types.toString(), types.contains(2)); // 30 min break
        assertFalse(types.toString(), types.contains(0)); // still inside the 14 h window
        assertTrue(cycle.getRemainingShiftDriveSeconds() <= 0);

        types = violationTypes(cycle("4", 15.0, "3", 14.5, "1", 14.0, "3", 4.5)); // driving on after the 14 h window closed
        assertTrue(types.toString(), types.contains(0));
    }

    @Test
    public void aBreakOfHalfAnHourResetsTheBreakClock() throws Exception {
        DutyCycle cycle = cycle("3", 9.0, "1", 5.0, "3", 4.5); // 4 h driving, 30 min off, 4.5 h driving
        assertFalse(violationTypes(cycle).contains(2));
        assertEquals((long) (3.5 * 3600), cycle.getTimeUntilNextBreak(), 120);
    }

    @Test
    public void tenHoursOffDutyEndTheShift() throws Exception {
        DutyCycle rested = cycle("3", 20.0, "1", 16.0, "4", 2.0); // 4 h driving, 14 h off, on duty again
        assertEquals(2, rested.getDutyShifts().size());
        assertEquals(11 * 3600, rested.getRemainingShiftDriveSeconds(), 120);
        assertEquals(12 * 3600, rested.getRemainingShiftSeconds(), 120);

        DutyCycle tired = cycle("3", 12.0, "1", 10.0, "4", 2.0); // 2 h driving, only 8 h off
        assertEquals(1, tired.getDutyShifts().size());
        assertEquals(2 * 3600, tired.getRemainingShiftSeconds(), 120); // the 14 h window opened 12 h ago
        assertEquals(2 * 3600, tired.getRemainingShiftDriveSeconds(), 120);
    }

    @Test
    public void sleeperBerthSplitEndsTheShift() throws Exception {
        // 5 h driving, 7 h in the sleeper berth, 3 h off duty (10 h together), then on duty
        DutyCycle cycle = cycle("3", 16.0, "2", 11.0, "1", 4.0, "4", 1.0);
        assertEquals(2, cycle.getDutyShifts().size());
    }

    @Test
    public void thirtyFourHoursOffRestartTheCycle() throws Exception {
        List<Object> week = new ArrayList<>();
        for (int day = 7; day >= 1; day--) {
            week.add("3");
            week.add(day * 24.0 + 2); // 11 h of driving each day
            week.add("1");
            week.add(day * 24.0 - 9);
        }
        DutyCycle worked = cycle(week.toArray());
        assertTrue(violationTypes(worked).contains(3)); // 77 h over the 70 h cycle
        assertNull(worked.getRestartDate());

        week.subList(4, 8).clear(); // no work on day 6: 24 + 11 + 2 = 37 h off from day 7 to day 5
        DutyCycle restarted = cycle(week.toArray());
        assertNotNull(restarted.getRestartDate());
        assertFalse(violationTypes(restarted).contains(3));
        assertEquals((70 - 55) * 3600, restarted.getRemainingCycleDriveSeconds(), 120); // days 5 to 1 after the restart
    }
}
