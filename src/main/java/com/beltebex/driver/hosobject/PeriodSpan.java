package com.beltebex.driver.hosobject;

/**
 * A run of consecutive duty status periods, from the start of its first period to the end of its last one.
 */
public class PeriodSpan {

	public DutyStatusPeriod startPeriod;
	public DutyStatusPeriod endPeriod;

	/*
	 * durationSeconds - The seconds from the start of the first period to the end of the last one.
	 */
	public long durationSeconds;

	public PeriodSpan(DutyStatusPeriod startPeriod, DutyStatusPeriod endPeriod, long durationSeconds) {
		this.startPeriod = startPeriod;
		this.endPeriod = endPeriod;
		this.durationSeconds = durationSeconds;
	}
}
