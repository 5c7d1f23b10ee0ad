package com.beltebex.driver.hosobject;

/**
 * The off duty time that separates two duty shifts. A separator without periods marks the open end of the last
 * shift.
 */
public class ShiftSeparator {

	/*
	 * startPeriod, endPeriod - The first and last periods of the separating off duty time, null when none was found.
	 */
	public DutyStatusPeriod startPeriod;
	public DutyStatusPeriod endPeriod;

	/*
	 * type - 1: 10 or more hours off duty, 2: a split of a sleeper berth block and an off duty span,
	 * 3: a 34 hour restart.
	 */
	public int type;

	/*
	 * offDutySpan - The off duty span paired with the sleeper berth block of a split (type 2).
	 */
	public PeriodSpan offDutySpan;

	public ShiftSeparator(DutyStatusPeriod startPeriod, DutyStatusPeriod endPeriod, int type) {
		this(startPeriod, endPeriod, type, null);
	}

	public ShiftSeparator(DutyStatusPeriod startPeriod, DutyStatusPeriod endPeriod, int type, PeriodSpan offDutySpan) {
		this.startPeriod = startPeriod;
		this.endPeriod = endPeriod;
		this.type = type;
		this.offDutySpan = offDutySpan;
	}
}
