package com.beltebex.driver.hosobject;

import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * A period of one duty status: it starts at its duty status event and lasts until the next duty status event,
 * or until now for the latest one. Dates and times are the events' UTC DBC values (yyyyMMdd, HHmmss).
 */
public class DutyStatusPeriod {

	/*
	 * Duty status codes of a period (the codes of the duty status events).
	 */
	public static final String STATUS_SLEEPER_BERTH = ELDEvent.CODE_STATUS_SLEEPER_BERTH;
	public static final String STATUS_DRIVING = ELDEvent.CODE_STATUS_DRIVING;
	public static final String STATUS_ON_DUTY = ELDEvent.CODE_STATUS_ON_DUTY;

	/*
	 * EVENT_TYPE_DUTY_STATUS - The type of a recorded duty status change event.
	 * EVENT_TYPE_ESTIMATED_DUTY_STATUS - The type of an event estimated to fill the gap before the first recorded
	 * event, never stored or synced.
	 */
	public static final String EVENT_TYPE_DUTY_STATUS = ELDEvent.TYPE_CHANGE_IN_STATUS;
	public static final String EVENT_TYPE_ESTIMATED_DUTY_STATUS = "E";

	/*
	 * Orders periods by start, then by end. Used to sort and binary search the periods of a cycle.
	 */
	public static final Comparator<DutyStatusPeriod> DutyStatusTimeStampAscendingComparator = new Comparator<DutyStatusPeriod>() {
		public int compare(DutyStatusPeriod dsp1, DutyStatusPeriod dsp2) {
			int iResult = Long.compare(dsp1.getDateObject().getTime(), dsp2.getDateObject().getTime());
			if (iResult == 0) {
				iResult = Long.compare(dsp1.getEndDateObject().getTime(), dsp2.getEndDateObject().getTime());
			}
			return iResult;
		}
	};

	private ELDEvent eEvent;
	private String sEndDate;
	private String sEndTime;
	private Date dtStart;
	private Date dtEnd;
	private long lDurationSeconds;

	/*
	 * iCycleIndex - The index of this period in the sorted periods of its cycle, -1 until resolved.
	 */
	private int iCycleIndex = -1;

	/**
	 * Creates the period of an event.
	 * @param eEvent - The duty status event starting the period.
	 * @param sEndDate - The UTC date the period ends.
	 * @param sEndTime - The UTC time the period ends.
	 */
	public DutyStatusPeriod(ELDEvent eEvent, String sEndDate, String sEndTime) {
		this.eEvent = eEvent;
		this.sEndDate = sEndDate;
		this.sEndTime = sEndTime;
		this.dtStart = eEvent.getJavaDate();
		this.dtEnd = Utilities.getDateObj(sEndDate, sEndTime);
		this.lDurationSeconds = calculateDurationSeconds(dtStart, dtEnd);
	}

	/**
	 * Parses the active duty status events (recorded or estimated) into periods ordered by time. Each period ends
	 * where the next one starts; the latest one ends now (or at its own start if that is later).
	 * @param alEvents - Events of any type.
	 * @return the duty status periods.
	 */
	public static ArrayList<DutyStatusPeriod> parse(ArrayList<ELDEvent> alEvents) {
		ArrayList<ELDEvent> alStatusEvents = new ArrayList<ELDEvent>();
		for (ELDEvent eEvent : alEvents) {
			if ((EVENT_TYPE_DUTY_STATUS.equals(eEvent.getType()) || EVENT_TYPE_ESTIMATED_DUTY_STATUS.equals(eEvent.getType()))
					&& eEvent.getStatus() == ELDEvent.STATUS_ACTIVE && eEvent.getJavaDate() != null) {
				alStatusEvents.add(eEvent);
			}
		}
		Collections.sort(alStatusEvents, new Comparator<ELDEvent>() {
			public int compare(ELDEvent e1, ELDEvent e2) {
				return e1.getJavaDate().compareTo(e2.getJavaDate());
			}
		});

		ArrayList<DutyStatusPeriod> alPeriods = new ArrayList<DutyStatusPeriod>();
		for (int i = 0; i < alStatusEvents.size(); i++) {
			ELDEvent eEvent = alStatusEvents.get(i);
			String sEndDate;
			String sEndTime;
			if (i + 1 < alStatusEvents.size()) {
				sEndDate = alStatusEvents.get(i + 1).getDate();
				sEndTime = alStatusEvents.get(i + 1).getTime();
			}
			else {
				Date dtNow = new Date();
				String[] asEnd = ViolationUtil.formatUtcDateTime(dtNow.after(eEvent.getJavaDate()) ? dtNow : eEvent.getJavaDate());
				sEndDate = asEnd[0];
				sEndTime = asEnd[1];
			}
			alPeriods.add(new DutyStatusPeriod(eEvent, sEndDate, sEndTime));
		}
		return alPeriods;
	}

	public static long calculateDurationSeconds(Date dtStart, Date dtEnd) {
		if (dtStart == null || dtEnd == null) {
			return 0;
		}
		return (dtEnd.getTime() - dtStart.getTime()) / 1000;
	}

	public static long calculateDurationSeconds(String sStartDate, String sStartTime, String sEndDate, String sEndTime) {
		return calculateDurationSeconds(Utilities.getDateObj(sStartDate, sStartTime), Utilities.getDateObj(sEndDate, sEndTime));
	}

	public String getCode() {
		return eEvent.getCode();
	}

	public ELDEvent getEvent() {
		return eEvent;
	}

	public boolean isOnDuty() {
		return STATUS_DRIVING.equals(getCode()) || STATUS_ON_DUTY.equals(getCode());
	}

	public Date getDateObject() {
		return dtStart;
	}

	public Date getEndDateObject() {
		return dtEnd;
	}

	public long getDurationSeconds() {
		return lDurationSeconds;
	}

	public String getDate() {
		return eEvent.getDate();
	}

	public String getTime() {
		return eEvent.getTime();
	}

	public String getEndDate() {
		return sEndDate;
	}

	public String getEndTime() {
		return sEndTime;
	}

	public int getCycleIndex() {
		return iCycleIndex;
	}

	public void setCycleIndex(int iCycleIndex) {
		this.iCycleIndex = iCycleIndex;
	}
}
