package com.beltebex.driver.hosobject;

import java.util.Date;

/**
 * An hours of service violation found in a duty shift or cycle. Types:
 * 0 - driving past the shift driving window, 1 - more driving in the shift than allowed,
 * 2 - driving too long without a 30 minute break, 3 - past the cycle on duty limit,
 * 4 - a short haul exception shift running past 16 hours.
 */
public class Violation {

	private int type;

	/*
	 * limitHours - The limit in hours that was passed (window, driving hours, break frequency or cycle hours).
	 */
	private String limitHours;

	/*
	 * startDate - When the violation began.
	 */
	private Date startDate;

	private String violationDescription;

	/**
	 * @param period - The period in violation: its event is flagged as in violation.
	 * @param shift - The shift the period belongs to.
	 */
	public Violation(int type, String limitHours, Date startDate, DutyStatusPeriod period, DutyShift shift) {
		this.type = type;
		this.limitHours = limitHours;
		this.startDate = startDate;
		this.violationDescription = describe(type, limitHours);

		//Flag the event of the period, the shift clears the flags before violations are recalculated.
		if (period != null && period.getEvent() != null) {
			period.getEvent().setIsInViolation(true);
		}
	}

	public Violation(int type, Date startDate, DutyStatusPeriod period, DutyShift shift) {
		this(type, null, startDate, period, shift);
	}

	private static String describe(int type, String limitHours) {
		switch (type) {
			case 0:
				return limitHours + " hr shift on duty violation";
			case 1:
				return limitHours + " hr shift driving violation";
			case 2:
				return "30 min rest break violation (" + limitHours + " hr driving without a break)";
			case 3:
				return limitHours + " hr cycle driving limit violation";
			case 4:
				return "16 hr short haul exception exceeded";
			default:
				return "Unknown violation";
		}
	}

	public int getType() {
		return type;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getViolationDescription() {
		return violationDescription;
	}
}
