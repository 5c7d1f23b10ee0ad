package com.beltebex.driver.hosobject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class DutyShift {

	/*
	 * ONE_HOUR_IN_SECONDS
	 * Utility helper variable holding the number of seconds in one hour. Used
	 * mostly for minimum time intervals.
	 */
	public static final long ONE_HOUR_IN_SECONDS = 60 * 60;

	/*
	 * startDate - The date this duty shift started. This is usually the end date of the shift start shift separator. If
	 * no shift separator exists, it is the date of the first on duty period in this shift.
	 */
	private Date dtStart;
	
	/*
	 * endDate - The date this duty shift ended. This is the start date of the end shift separator. If at the end of
	 * the provided set of events (on the last day) it is NULL.
	 */
	private Date dtEnd;

	/*
	 * startShiftSeperator - The duty period(s) indicating the start of this
	 * shift separator.
	 */
	private ShiftSeparator ssStartShiftSeparator;

	/*
	 * endShiftSeperator - The duty period(s) indicating the end of this shift
	 * separator.
	 */
	private ShiftSeparator ssEndShiftSeparator;

	/*
	 * alPeriods - All status periods in this shift.
	 */
	private ArrayList<DutyStatusPeriod> alPeriods;

	/*
	 * cycleStart - The start of the duty cycle this shift is included
	 * in.
	 */
	private Date dtDutyCycleStart;
	
	/*
	 * cycleDriveSeconds - The number of seconds driven in this shift since the
	 * beginning of the cycle.
	 */
	private long lCycleDriveSeconds;
	
	/*
	 * totalOnDutySeconds - The total number of seconds on duty in this shift
	 * including driving.
	 */
	private long lCycleTotalOnDutySeconds;
	
	/*
	 * rawDriveSeconds - The number of seconds driven in this period regardless of any cycles.
	 */
	private long lRawDriveSeconds;
	
	/*
	 * rawTotalOnDutySeconds - The total number of seconds on duty in this
	 * shift including driving regardless of any cycles.
	 */
	private long lRawTotalOnDutySeconds;
	
	/*
	 * cycleShiftLength - The total number of seconds this shift increments the 14 hour limit since
	 * the beginning of the cycle. It does include any off duty periods.
	 */
	private long lCycleShiftLength;
	
	/*
	 * rawShiftLength - The total number of seconds of this shift. It does include any off duty periods.
	 * regardless of any cycles.
	 */
	private long lRawShiftLength;
	
	/*
	 * driveHoursPerShift - The number of driving hours allowed per shift in the
	 * cycle.
	 */
	private int iCycleDrivingHoursPerShift = -1;

	/*
	 * iRequiredBreakFrequency - The maximum number of hours that can pass without
	 * 30 minutes of off duty time.
	 */
	private int iRequiredBreakFrequency = -1;


	/*
	 * iShiftDrivingWindow - The number of hours under the driving window limit after on duty time.
	 */
	private int iShiftDrivingWindow = -1;
	
	/*
	 * iCycleShiftDrivingWindow - The number of hours under the driving window limit after on duty time.
	 */
	private int iCycleShiftDrivingWindow = -1;
	
	/*
	 * alShiftViolations - All violations of this shift.
	 */
	private ArrayList<Violation> alShiftViolations;
	
	/*
	 * lShiftCutoff - The timestamp when the driving window shift ends. This is recalculated when
	 * necessary.
	 */
	private long lShiftCutoff = -1;

	/*
	 * eShortHaul - An event object of the short haul 16 hour exception, if applicable.
	 */
	private ELDEvent eShortHaul;
	
	/*
	 * SHORT_HAUL_EXCEPTION_DRIVING_WINDOW - The driving window extension timeinterval, in hours, for short haul driving.
	 */
	private final static int SHORT_HAUL_EXCEPTION_DRIVING_WINDOW = 16;
	

	public DutyShift(ShiftSeparator ssStart, ShiftSeparator ssEnd, ArrayList<DutyStatusPeriod> alStatusPeriods, DutyCycle dcCycle) throws ParseException {
		super();
		this.ssStartShiftSeparator = ssStart;
		this.ssEndShiftSeparator = ssEnd;
		this.alPeriods = alStatusPeriods;
		this.dtDutyCycleStart = dcCycle.getCycleStartDate();
		this.iRequiredBreakFrequency = dcCycle.getRequiredBreakFrequencyHours();
		this.iCycleShiftDrivingWindow = this.iShiftDrivingWindow = dcCycle.getShiftDrivingWindowHours();
		this.iCycleDrivingHoursPerShift = dcCycle.getDrivingHoursPerShift();
		
		this.calcTotals(this.dtDutyCycleStart);
		
	}

	private void calcTotals(Date dtCycleStartDate) throws ParseException {
		long lStartOfCycleMillis = 0;
		final boolean bValidCycleStartDate = dtCycleStartDate !=null;

		if (bValidCycleStartDate) {
			lStartOfCycleMillis = dtCycleStartDate.getTime();
		}
		
		lCycleDriveSeconds = 0;
		lCycleTotalOnDutySeconds = 0;
		lRawDriveSeconds = 0;
		lRawTotalOnDutySeconds = 0;
		for (DutyStatusPeriod dsp:alPeriods) {
			if (dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
				long lDuration = this.calculateDurationAfterStart(dsp, lStartOfCycleMillis);
				this.lCycleDriveSeconds+= lDuration;
				this.lCycleTotalOnDutySeconds+=lDuration;
				
				this.lRawDriveSeconds+=dsp.getDurationSeconds();
				this.lRawTotalOnDutySeconds+=dsp.getDurationSeconds();
			}
			else if (dsp.getCode().equals(DutyStatusPeriod.STATUS_ON_DUTY)) {
				long lDuration = this.calculateDurationAfterStart(dsp, lStartOfCycleMillis);
				this.lCycleTotalOnDutySeconds+=lDuration;
				this.lRawTotalOnDutySeconds+=dsp.getDurationSeconds();
			}
		}

		lCycleShiftLength = 0;
		lRawShiftLength = 0;
		Date dtStart = getStartDate();
		Date dtEnd = getEndDate();
		//If at the end we have a null end date, presume it is now for shift length calcs.
		if (dtEnd==null && bValidCycleStartDate) {
			dtEnd = new Date();
		}
		if (bValidCycleStartDate && dtStart.getTime()<lStartOfCycleMillis) {
			//Only count the shift length in the 14 hour window if it extends past the start
			//of the cycle.
			if (dtEnd.getTime()>lStartOfCycleMillis) {
				lCycleShiftLength = (dtEnd.getTime() - lStartOfCycleMillis)/1000;
			}
		}
		else if (dtStart!=null && dtEnd!=null) {
			lCycleShiftLength = (dtEnd.getTime() - dtStart.getTime())/1000;
		}
		
		if (dtStart!=null && dtEnd!=null) {
			lRawShiftLength= (dtEnd.getTime() - dtStart.getTime())/1000;
		}
	}

	private long calculateDurationAfterStart(DutyStatusPeriod dsp, long lStart) throws ParseException {		
		long lDuration = 0;
		if (dsp.getDateObject().getTime()>=lStart) {
			//This period is entirely within this cycle. Add the value to the total.
			lDuration = dsp.getDurationSeconds();
		}
		else if (dsp.getEndDateObject().getTime()>lStart) {
			//This period is partially within this cycle. Add the offset to the total.
			lDuration = (dsp.getEndDateObject().getTime()-lStart)/1000;
		}
		return lDuration;
	}

	/**
	 * Returns the start date of this shift.
	 * @return the dtStart
	 */
	public Date getStartDate() {
		Date dtReturnValue = new Date();
		if(this.dtStart == null){
			if(this.ssStartShiftSeparator != null && this.ssStartShiftSeparator.endPeriod != null){
				this.dtStart = ssStartShiftSeparator.endPeriod.getEndDateObject();
			}else if(this.alPeriods != null && this.alPeriods.size()>0){
				for(DutyStatusPeriod dspPeriod: alPeriods){
					if(dspPeriod.isOnDuty()){
						this.dtStart = dspPeriod.getDateObject();
						break;
					}
				}
			}
		}
		if(this.dtStart != null){
			dtReturnValue = this.dtStart;
		}
		return dtReturnValue;
	}


	/**
	 * Returns the end date of this shift. This can be null if the driver
	 * hasn't started their next shift.
	 * @return the dtEnd
	 */
	public Date getEndDate() {
		Date dtReturnValue = null;
		if(this.dtEnd == null){
			if(this.ssEndShiftSeparator != null && this.ssEndShiftSeparator.startPeriod != null){
				this.dtEnd = ssEndShiftSeparator.startPeriod.getDateObject();
			}
		}
		dtReturnValue = this.dtEnd;
		return dtReturnValue;
	}


	/**
	 * Returns the list of status periods in this shift.
	 * @return the alStatusPeriods
	 */
	public ArrayList<DutyStatusPeriod> getShiftPeriods() {
		return alPeriods;
	}


	/**
	 * Returns the number of driving hours in this shift. For a cycle shift, it
	 * only includes time since the cycle start date. For a raw shift, it is all
	 * time. If a shift starts on the first day of the cycle, these are the same
	 * value.
	 * 
	 * @return the driveHours
	 */
	public long getDriveSeconds() {
		return lCycleDriveSeconds;
	}


	/**
	 * Returns the number of on duty hours in this shift. This includes any time
	 * spent driving. For a cycle shift, it only includes time since the cycle
	 * start date. For a raw shift, it is all time. If a shift starts on the
	 * first day of the cycle, these are the same value.
	 * 
	 * @return the onDutyHours
	 */
	public long getTotalOnDutySeconds() {
		return lCycleTotalOnDutySeconds;
	}


	/**
	 * Returns the actual number of driving seconds in this shift regardless of
	 * any cycles.
	 * 
	 * @return the rawDriveSeconds
	 */
	public long getTotalRawDriveSeconds() {
		return lRawDriveSeconds;
	}


	/**
	 * Gets the actual number of on duty seconds in this shift regardless of any
	 * cycles. This number should always be greater than the drive seconds, or
	 * equal. It may not account for special conditions like personal conveyance
	 * and yard moves and will need to be updated accordingly if they are
	 * included.
	 * 
	 * @return the rawTotalOnDutySeconds
	 */
	public long getTotalRawOnDutySeconds() {
		return lRawTotalOnDutySeconds;
	}


	/**
	 * Returns the length of this shift. This represents all time between the
	 * start date and the end date or current date if this shift doesn't have an
	 * end date, within this cycle only. If this, for example, is shift is
	 * entirely in a previous cycle of a 7 day 70 hour ruleset, no time is
	 * accounted for since the shift time contributes to the total time limit of
	 * a previous cycle.
	 * 
	 * @return the length of the shift in seconds.
	 */
	public long getShiftLength() {
		return lCycleShiftLength;
	}


	/**
	 * Returns the start of the duty cycle this shift is included in.
	 * @return the cycleStart
	 */
	public Date getDutyCycleStart() {
		return dtDutyCycleStart;
	}


	/**
	 * Sets the start of the duty cycle this shift is included in.
	 * @param cycleStart the cycleStart to set
	 */
	public void setDutyCycleStart(Date dtDutyCycleStart) {
		this.dtDutyCycleStart = dtDutyCycleStart;
	}
	
	/**
	 * Gets the short haul exception object associated with this duty shift if one exists.
	 * @return the short haul exception event used to extend this shift, otherwise it is NULL.
	 */
	public ELDEvent getShortHaulExceptionEvent() {
		return this.eShortHaul;
	}
	

	/**
	 * Sets the short haul exception event that was used to extend this drive shift.
	 * @param eShortHaul The exception event to set.
	 */
	private void setShortHaulExceptionEvent(ELDEvent eShortHaul) {
		/*
		 * Reset the shift cutoff to be recalculated now that the shift has changed.
		 */
		lShiftCutoff=-1;
		if (eShortHaul!=null) {
			iShiftDrivingWindow = SHORT_HAUL_EXCEPTION_DRIVING_WINDOW;
		}
		else {
			iShiftDrivingWindow = iCycleShiftDrivingWindow;
		}
		this.eShortHaul=eShortHaul;
	}
	
	public boolean isShortHaulException() {
		return this.eShortHaul != null;
	}

	/**
	 * Simple default toString implementation to convert an object into a json
	 * string.
	 */
	@Override
	public String toString() {
		Gson gDefault = new GsonBuilder().create();
		return (new StringBuffer()).append(this.getClass().getName()).append("\n").append(gDefault.toJson(this))
				.toString();
	}
	
	/*
	 * Gets the violations that occur during this shift:
	 * 1. Shift driving window violation - driving past the end of the shift driving window.
	 * 2. Shift max driving violation - more driving in the shift than the cycle allows.
	 * 3. Required break violation - over x hours without a 30 minute break.
	 */
	public synchronized ArrayList<Violation> getViolations(boolean bRecalculate) throws java.text.ParseException, JSONException {
		if (bRecalculate||alShiftViolations==null) {
			ArrayList<Violation> alViolations = this.getShiftLimitViolations();
			alViolations.addAll(this.getMaxDrivingHoursViolations(this.iCycleDrivingHoursPerShift));
			alViolations.addAll(this.getBreakViolations(this.iRequiredBreakFrequency));
			if (alShiftViolations!=null) {
				alShiftViolations.clear();
			}
			else {
				alShiftViolations = new ArrayList<Violation>();
			}
			alShiftViolations.addAll(alViolations);
		}
		return alShiftViolations;
	}
	
	/*
	 * Gets a list of drive time violations for all driving past the given number of driving seconds.
	 */
	public ArrayList<Violation> getTotalDriveTimeViolations(long lStartingPointSeconds, int iCycleDrivingOnDutyLimitHours) throws ParseException {
		ArrayList<Violation> alViolations = new ArrayList<Violation>();
		long lDriveSeconds = 0;
		for (DutyStatusPeriod dsp:alPeriods) {
			if (dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
				
				
				if (lDriveSeconds<lStartingPointSeconds) {
					lDriveSeconds+=dsp.getDurationSeconds();
					if (lDriveSeconds>lStartingPointSeconds) {
						//Get the time over the limit that was added to this event.
						long lMaxAllowedMs = (lDriveSeconds-lStartingPointSeconds)*1000;
						if (lMaxAllowedMs>0) {
							long lViolationTime = dsp.getEndDateObject().getTime()-lMaxAllowedMs;
							alViolations.add(new Violation(3, ""+iCycleDrivingOnDutyLimitHours, new Date(lViolationTime), dsp, this));
						}
						else {
							alViolations.add(new Violation(3, ""+iCycleDrivingOnDutyLimitHours, dsp.getDateObject(), dsp, this));
						}
					}
				}
				else {
					alViolations.add(new Violation(3, ""+iCycleDrivingOnDutyLimitHours, dsp.getDateObject(), dsp, this));
				}
			}
		}
		return alViolations;
	}
	
	/*
	 * A 30 minute off duty break is required any time x or more hours of driving occur. This is to calculate if
	 * that has happened yet and if the driver is pending a break or not.
	 */
	private ArrayList<Violation> getBreakViolations(int iFrequencyHours) throws ParseException {
		ArrayList<Violation> alViolations = new ArrayList<Violation>();
		if (iFrequencyHours>0) {
			long lBreakDueDate = 0;
			/*
			 * Non driving time shorter than the break pushes the time the break is due back.
			 */
			long lOffDuty = 0;
			
			for (DutyStatusPeriod dsp:alPeriods) {
				
				if (dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
					if(lOffDuty>0){
						lBreakDueDate+=lOffDuty*1000;
						lOffDuty=0;
					}
					// Set the starting point the first time through.
					if (lBreakDueDate==0) {
						lBreakDueDate = dsp.getDateObject().getTime() + iFrequencyHours*ONE_HOUR_IN_SECONDS*1000;
					}
					if (dsp.getEndDateObject().getTime()>lBreakDueDate) {
						//If it started over just the point, then violation is at start, otherwise, the point.
						Date dtViolationDate = ((dsp.getDateObject().getTime()>=lBreakDueDate)?dsp.getDateObject():new Date(lBreakDueDate));
						alViolations.add(new Violation(2, ""+iFrequencyHours, dtViolationDate, dsp, this));
					}
				}
				else if (lBreakDueDate>0){
					lOffDuty+=dsp.getDurationSeconds();
					if (lOffDuty>=(long)(ONE_HOUR_IN_SECONDS/2.0d)) {
						//The 30 minute break was taken, start counting again from the next driving period.
						lBreakDueDate = 0;
						lOffDuty = 0;
					}
				}
			}
		}
		return alViolations;
	}

	/*
	 * Only a limited number of driving hours are allowed per shift. This is to calculate if that has occured
	 * and return a violation.
	 */
	private ArrayList<Violation> getMaxDrivingHoursViolations(int iMaxDrivingHours) throws ParseException {
		ArrayList<Violation> alViolations = new ArrayList<Violation>();
		long lMaxDrivingSeconds = iMaxDrivingHours*ONE_HOUR_IN_SECONDS;
		if (lRawShiftLength>lMaxDrivingSeconds) {
			//Should be a violation, determine what the violation timestamp is.
			boolean bOverHours = false;
			long lDrivingSeconds = 0;
			for (DutyStatusPeriod dsp:alPeriods) {
				if (dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
					long lDrivingDuration = dsp.getDurationSeconds();
					if (!bOverHours&&(lDrivingSeconds+lDrivingDuration)>lMaxDrivingSeconds) {
						bOverHours = true;
						//Violation occurs during this period, so create that violation with the remainder.
						long lViolationTime = dsp.getEndDateObject().getTime()-((lDrivingSeconds+lDrivingDuration-lMaxDrivingSeconds)*1000);
						alViolations.add(new Violation(1, ""+iMaxDrivingHours, new Date(lViolationTime), dsp, this));	
					}
					else if (bOverHours){
						alViolations.add(new Violation(1, ""+iMaxDrivingHours, dsp.getDateObject(), dsp, this));
					}
					lDrivingSeconds+=lDrivingDuration;
				}
			}
		}
		return alViolations;
	}


	/*
	 * Driving is only allowed inside the shift driving window. This is to calculate if that has occured
	 * and it created a violation (shift driving window violation).
	 */
	private ArrayList<Violation> getShiftLimitViolations() throws ParseException, JSONException {
		ArrayList<Violation> alViolations = new ArrayList<Violation>();
		long lLimit = getShiftCutoff(true);
		//If this is a short haul exception shift that runs past 16 hours, the exception is exceeded.
		//Flag it and recalculate the limit with the normal shift driving window.
		if (this.isShortHaulException()&&this.getShiftLength()>57600) {
			DutyStatusPeriod dspShortHaulPeriod = new DutyStatusPeriod(this.eShortHaul, this.eShortHaul.getDate(), this.eShortHaul.getTime());
			alViolations.add(new Violation(4, this.eShortHaul.getJavaDate(), dspShortHaulPeriod, this));
			this.setShortHaulExceptionEvent(null);
			//Recalculate the violation limit now that the window has been updated.
			lLimit = getShiftCutoff(true);
		}
		
		for (DutyStatusPeriod dsp:alPeriods) {
			if (dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
				//Give warning for any driving past the cutoff.
				if (dsp.getEndDateObject().getTime()>lLimit) {
					//If it started over just the point, then violation is at start, otherwise, the point.
					Date dtViolationDate = ((dsp.getDateObject().getTime()>=lLimit)?dsp.getDateObject():new Date(lLimit));
					/*
					 * The violation code needs to be set properly to ensure the message sent to the driver is
					 * worded correctly.
					 */
					Violation vWarning = new Violation(0, ""+iShiftDrivingWindow, dtViolationDate, dsp, this);
					alViolations.add(vWarning);
				}
			}
		}
		return alViolations;
	}


	/**
	 * Gets the cutoff time of this driving shift. Sleeper berth time taken inside the
	 * driving window (of the required length) extends the window beyond its normal limit.
	 *  
	 * @return the time the shift cuts off.
	 * @throws ParseException 
	 */
	public long getShiftCutoff(boolean bForceRecalculation) throws ParseException {
		if (lShiftCutoff==-1||bForceRecalculation) {
			long lStart = this.getStartDate().getTime();
			long lAdjustedLimit = lStart + iShiftDrivingWindow * ONE_HOUR_IN_SECONDS * 1000;
			long lAdjustmentMs = 0;
			long lOffDutyAccumulation = 0;
			for (DutyStatusPeriod dsp:alPeriods) {
				if (dsp.getCode().equals(DutyStatusPeriod.STATUS_SLEEPER_BERTH)&&dsp.getDateObject().getTime()<(lAdjustedLimit+lAdjustmentMs)) {
					lOffDutyAccumulation+=dsp.getDurationSeconds();
				}
				else {
					//A 7 hour sleeper berth block of a split berth separator extends the limit by the sleeper
					//time and also by the paired off duty span.
					if (lOffDutyAccumulation>=(7*ONE_HOUR_IN_SECONDS)&&ssEndShiftSeparator.type==2) {
						lAdjustmentMs+=lOffDutyAccumulation*1000;
						lOffDutyAccumulation = ssEndShiftSeparator.offDutySpan.durationSeconds;
						lAdjustmentMs+=lOffDutyAccumulation*1000;
					}
					else if (lOffDutyAccumulation>=(8*ONE_HOUR_IN_SECONDS)) {
						//An 8 hour sleeper berth block extends the limit by its length.
						lAdjustmentMs+=lOffDutyAccumulation*1000;
					}
					lOffDutyAccumulation = 0;	
				}
			}
			lShiftCutoff = lAdjustedLimit + lAdjustmentMs;
		}

		return this.lShiftCutoff;
	}


	public Date getLastBreakEndTime() throws ParseException {
		//Default the last break end date to the start of the shift.
		Date dtLastBreakEndTime = getStartDate();
		
		long lOffDuty = 0;
		for (DutyStatusPeriod dsp:alPeriods) {

			if (dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
				//If drive time, reset the off duty accumulation since consecutive time was not taken.
				lOffDuty = 0;
			}
			else {
				// Add up duty periods that must be one after another.
				lOffDuty +=dsp.getDurationSeconds();
				//At least 30 consecutive minutes without driving count as a break.
				if (lOffDuty>=(long)(ONE_HOUR_IN_SECONDS/2.0d)) {
					dtLastBreakEndTime=dsp.getEndDateObject();
				}
			}
		}
		//The last break end time is either the start of the shift, or the last time a break was taken.
		return dtLastBreakEndTime;
	}


	public long getTimeUntilNextBreak() throws ParseException {
		long lTimeUntilBreakSeconds = 0;

		long lLastBreakEndTime = this.getLastBreakEndTime().getTime();
		long lDrivingSinceLastBreakTime = 0;
		//Make sure we only add driving time accumulated AFTER the last break.
		for (DutyStatusPeriod dsp:alPeriods) {
			if (dsp.getDateObject().getTime()>=lLastBreakEndTime&&dsp.getCode().equals(DutyStatusPeriod.STATUS_DRIVING)) {
				lDrivingSinceLastBreakTime+=dsp.getDurationSeconds();
			}
		}

		lTimeUntilBreakSeconds = (this.iRequiredBreakFrequency*ONE_HOUR_IN_SECONDS) - lDrivingSinceLastBreakTime;

		return lTimeUntilBreakSeconds;
	}

	public void clearEventViolations() {
		for (DutyStatusPeriod dsp:alPeriods) {
			dsp.getEvent().setIsInViolation(false);
		}
	}
	
	/**
	 * Parse a list of daily event summaries into a list of driver shifts. A daily event summary contains 
	 * all the needed data to be cumulative.
	 *  
	 * @param desDailySummaries - The daily event summaries for the events to parse.
	 * @param dcCycle - The duty cycle for the parsing
	 * @return HashMap with the list of duty shift objects for the events and the restart date.
	 */
	public static HashMap<String, Object> parse(DailyEventSummary[] desDailySummaries, DutyCycle dcCycle) throws ParseException, JSONException {
		//Get all the events in the summaries into one list.
		ArrayList<ELDEvent> alCycleEvents = new ArrayList<ELDEvent>();
		for(DailyEventSummary desDaySummary:desDailySummaries){
			alCycleEvents.addAll(desDaySummary.getEvents());
		}
		return DutyShift.parse(alCycleEvents, dcCycle);
	}

	/**
	 * Parse a list of events into a list of driver shifts. 
	 * @param alCycleEvents - The list of events to parse.
	 * @param drivingCycle - The duty cycle for the parsing
	 * @return HashMap with two key/value pairs: "shifts", the list of duty shift objects for the events, and
	 * 															"restartDate", the end date of the last 34 hour restart, or null if none occurred.
	 * @throws JSONException 
	 * @throws ParseException 
	 */
	public static HashMap<String, Object> parse(ArrayList<ELDEvent> alCycleEvents, DutyCycle drivingCycle) throws ParseException, JSONException {
		HashMap<String, Object> hmReturnData = new HashMap<String,Object>();
		//Find the short haul exceptions, then parse the events into periods.
		ArrayList<ELDEvent> alShortHaulExceptions = DutyShift.findShortHaulExceptionEvents(alCycleEvents);
		ArrayList<DutyStatusPeriod> alPeriods = DutyStatusPeriod.parse(alCycleEvents);
		
		ArrayList<DutyShift> alCycleShifts = new ArrayList<DutyShift>();
		//The end date of the restart point, null until a restart is found.
		Date dtRestartDate = null;
		
		//Sort periods to make sure they are in the proper order for shift creation.
		Collections.sort(alPeriods, DutyStatusPeriod.DutyStatusTimeStampAscendingComparator);
		
		//Need to go through all the periods, break them into blocks, and identify shifts.
		//The last shift is the one whose end separator has no start period.
		ShiftSeparator sStart = null;
		ShiftSeparator sEnd = null;
		do {
			sEnd=findShiftSeparator(alPeriods, sStart);
			//If this shift separator ends with an 34 hour restart, get the end date
			//for the transition point.
			if(sEnd.type==3){
				dtRestartDate = sEnd.endPeriod.getEndDateObject();
			}
			ArrayList<DutyStatusPeriod> alDutyPeriods = getShiftDutyPeriods(alPeriods, sStart, sEnd);
			alCycleShifts.add(new DutyShift(sStart, sEnd, alDutyPeriods, drivingCycle));
			sStart = sEnd;
		} while (sEnd.startPeriod!=null);

		//Assign each short haul exception to the shift it occurred in.
		DutyShift.addShortHaulExceptionsToShifts(alShortHaulExceptions, alCycleShifts);
		
		hmReturnData.put("shifts", alCycleShifts);
		 
		hmReturnData.put("restartDate", dtRestartDate);
		
		return hmReturnData;
	}

	/**
	 * Sets each short haul exception event on the first shift whose time span contains it.
	 * @param alShortHaulExceptions - The short haul exception events.
	 * @param alCycleShifts - The shifts of the cycle.
	 * @throws ParseException 
	 */
	private static void addShortHaulExceptionsToShifts(
			ArrayList<ELDEvent> alShortHaulExceptions,
			ArrayList<DutyShift> alCycleShifts) throws ParseException {
		for(ELDEvent eShortHaulException:alShortHaulExceptions){
			Date dtEvent = ViolationUtil.createUtcTimestampDate(eShortHaulException.getDate(), eShortHaulException.getTime());
			for(DutyShift dsShift:alCycleShifts){
				Date dtShiftStart = dsShift.getStartDate();
				Date dtShiftEnd = dsShift.getEndDate();
				if(dtEvent.after(dtShiftStart)&&(dtShiftEnd==null||dtEvent.before(dsShift.getEndDate()))){
					dsShift.setShortHaulExceptionEvent(eShortHaulException);
					break;
				}				
			}			
		}
	}

	/**
	 * Sorts the events by type and collects the active type 0 events.
	 * @param alCycleEvents - The events of the cycle.
	 * @return the short haul exception events.
	 */
	private static ArrayList<ELDEvent> findShortHaulExceptionEvents(
			ArrayList<ELDEvent> alCycleEvents) {
		ArrayList<ELDEvent> alShortHaulExceptions = new ArrayList<ELDEvent>();
		Collections.sort(alCycleEvents, ELDEvent.EventTypeAscendingComparator);
		for(ELDEvent eEvent:alCycleEvents){
			if(eEvent.getType().compareTo("0")==0&&
					eEvent.getStatus()==1){
				alShortHaulExceptions.add(eEvent);
			}else if(eEvent.getType().compareTo("0")>0){
				//The types are in ascending order since we ordered the array. Get out of the loop if you get past the 0 type.
				break;
			}
		}
		return alShortHaulExceptions;
	}

	/*
	 * Gets a list of the periods in the duty shift given a set of cycle wide periods and the start and end separators
	 * of the shift.
	 */
	private static ArrayList<DutyStatusPeriod> getShiftDutyPeriods(ArrayList<DutyStatusPeriod> alCyclePeriods, ShiftSeparator sStart, ShiftSeparator sEnd) {
		int iStart = getCycleIndex(sStart, alCyclePeriods);
		int iEnd = getCycleIndex(sEnd, alCyclePeriods);
		if (iEnd==-1) {
			//If there is no end, make the end the last element in the list.
			iEnd = alCyclePeriods.size()-1;
		}
		//List returned starts after the last period of the start separator and includes the last period of the end separator.
		return new ArrayList<DutyStatusPeriod>(alCyclePeriods.subList(iStart+1, iEnd+1));
	}
	
	/*
	 * Gets the index of the last period in the seperator in the list provided.
	 */
	private static int getCycleIndex(ShiftSeparator ss,ArrayList<DutyStatusPeriod> alPeriods){
		int iReturnValue = -1;
		if(ss != null && ss.endPeriod != null){
			int iCycleIndex = ss.endPeriod.getCycleIndex();
			if(iCycleIndex == -1){
				//If it hasn't already been resolved to an index, do the search
				//of the list for it which we need to do anyway to get the subset of the list.
				int iSearchIndex = Collections.binarySearch(alPeriods, ss.endPeriod, DutyStatusPeriod.DutyStatusTimeStampAscendingComparator);
				
				//Do an assignment for the next time we need it, in case we don't reparse.
				if(iSearchIndex>=0){
					ss.endPeriod.setCycleIndex(iSearchIndex);
					iReturnValue = iSearchIndex;
				}
			}
			else {
				iReturnValue = iCycleIndex;
			}
		}
		
		return iReturnValue;
	}
	
	/*
	 * Gets the index of the provided period in the list
	 */
	private static int getCycleIndex(ArrayList<DutyStatusPeriod> alCyclePeriods, DutyStatusPeriod dsp){
		int iReturnValue = dsp.getCycleIndex();
		if(iReturnValue == -1){
			iReturnValue = Collections.binarySearch(alCyclePeriods, dsp, DutyStatusPeriod.DutyStatusTimeStampAscendingComparator);
			if(iReturnValue>=0){
				dsp.setCycleIndex(iReturnValue);
			}else{
				iReturnValue = -1;
			}
		}	
		
		return iReturnValue;
	}
	
	/*
	 * Finds the next shift separator after the given separator. A separator is either 10 or more hours off duty
	 * (a valid 34 hour restart when long enough), or a split made of a 7 to 10 hour sleeper berth block and an off
	 * duty span of at least 2 hours that together make 10 hours.
	 */
	private static ShiftSeparator findShiftSeparator(ArrayList<DutyStatusPeriod> alDutyPeriods, ShiftSeparator ssFromSeparator) throws ParseException {
		DutyStatusPeriod dspStart = null;
		DutyStatusPeriod dspEnd = null;
		DutyStatusPeriod dspSleeperStart = null;
		DutyStatusPeriod dspSleeperEnd = null;
		ArrayList<PeriodSpan> alPeriodSpans = new ArrayList<PeriodSpan>();
		PeriodSpan psSpan = null;
		
		//Shift from the list of periods to be searched if a start separator is passed in.
		ArrayList<DutyStatusPeriod> alDutyStatusPeriods = alDutyPeriods;
		if(ssFromSeparator != null && ssFromSeparator.endPeriod != null){
			//Get the index for the end of the start separator so we can get the sublist containing the rest of the elements.
			DutyStatusPeriod dspStartPeriod = ssFromSeparator.endPeriod;
			alPeriodSpans = new ArrayList<PeriodSpan>();				
			int iLastPeriodIndex = getCycleIndex(alDutyPeriods, dspStartPeriod);
			dspStartPeriod.setCycleIndex(iLastPeriodIndex);

			//List returned does not count the last period in the separator.
			alDutyStatusPeriods = new ArrayList<DutyStatusPeriod>(alDutyPeriods.subList(iLastPeriodIndex+1,alDutyPeriods.size()));
		}
		
		for (int i=0;i<alDutyStatusPeriods.size();i++) {
			DutyStatusPeriod dsp = alDutyStatusPeriods.get(i);
			//Only the first sleeper berth block of the right length is kept as the split candidate.
			if(dsp.getCode().equals(DutyStatusPeriod.STATUS_SLEEPER_BERTH) && dspSleeperStart == null) {
				//Check until we hit a non sleeper period, or reach the end.
				DutyStatusPeriod dspLastPeriod = dsp;
				DutyStatusPeriod dspCurrentPeriod = dsp;
				int iSleeperIndex = 0;
				while(dspCurrentPeriod.getCode().equals(DutyStatusPeriod.STATUS_SLEEPER_BERTH)){
					dspLastPeriod = dspCurrentPeriod;
					iSleeperIndex++;
					//If we haven't hit the end of the periods to check, carry on.
					if (i+iSleeperIndex>=alDutyStatusPeriods.size()) {
						//The end has been hit. Stop now
						break;
					}
					dspCurrentPeriod = alDutyStatusPeriods.get(i+iSleeperIndex);
				}
				
				long lSeconds = DutyStatusPeriod.calculateDurationSeconds(dsp.getDateObject(), dspLastPeriod.getEndDateObject());
				if (lSeconds>=(7*ONE_HOUR_IN_SECONDS)&&lSeconds<(10*ONE_HOUR_IN_SECONDS)) {
					//Back up the sleeper start/end periods
					dspSleeperStart = dsp;
					dspSleeperEnd = dspLastPeriod;
					if (alPeriodSpans.size()>0) {
						//The duration was good, see if it splits validly with an earlier off duty span.
						psSpan = findOffDutySplitSpan(dsp, dspLastPeriod, alPeriodSpans);
						if(psSpan!=null){
							dspStart = psSpan.startPeriod;
							dspEnd = psSpan.endPeriod;	
							break;
						}
					}
				}
			}
			if(dsp.isOnDuty()){
				continue;
			}
			//Traverse the list for off duty time until you find something that equals or exceeds the requirement
			//or runs out of elements because it doesn't.
			DutyStatusPeriod dspCurrentPeriod = dsp;			
			DutyStatusPeriod dspLastPeriod = dspCurrentPeriod;
			int iIncrement = 0;
			//Go until you find a driving/on duty period, or until you run out of periods.
			while(!(dspCurrentPeriod=alDutyStatusPeriods.get(i+iIncrement)).isOnDuty()){
				//If the end date and time provided is lexically after the last end date, set that element as the last period.
				String sLastEndDateTime = dspLastPeriod.getEndDate()+dspLastPeriod.getEndTime();
				String sCurrentEndDateTime = dspCurrentPeriod.getEndDate()+dspCurrentPeriod.getEndTime();
				if(sLastEndDateTime.trim().length()==0||sCurrentEndDateTime.compareTo(sLastEndDateTime)>0){
					dspLastPeriod = dspCurrentPeriod;
				}
				iIncrement++;
				if(i+iIncrement>=alDutyStatusPeriods.size()){
					break;
				}
			}
			long lSeconds = DutyStatusPeriod.calculateDurationSeconds(dsp.getDateObject(), dspLastPeriod.getEndDateObject());
			if (lSeconds>=(10*ONE_HOUR_IN_SECONDS)) {
				int iSeparatorType = 1;
				//A valid 34 hour restart (gte 34 hrs between start and end) gets its own separator type.
				if(lSeconds>=(34*ONE_HOUR_IN_SECONDS)&&isValid34HrRestart(dsp,dspLastPeriod)){
					iSeparatorType = 3;
				}
				return new ShiftSeparator(dsp, dspLastPeriod, iSeparatorType);
			}
			/* 
			 * The sleeper block itself is not an off duty span for a split, and spans under 2 hours don't count.
			 */
			if (dsp==dspSleeperStart||lSeconds<(2*ONE_HOUR_IN_SECONDS)) {
				continue;
			}
			alPeriodSpans.add(new PeriodSpan(dsp,dspLastPeriod,lSeconds));
			if ((dspSleeperStart!=null)&&(psSpan = findOffDutySplitSpan(dspSleeperStart, dspSleeperEnd, alPeriodSpans))!=null) {
				dspStart = psSpan.startPeriod;
				dspEnd = psSpan.endPeriod;
				break;
			}
		}
		
		ShiftSeparator ssSeparator;
		if(dspSleeperStart != null && dspStart != null){
			if(dspEnd.getEndDateObject().getTime()<dspSleeperEnd.getEndDateObject().getTime()){
				ssSeparator = new ShiftSeparator(dspStart, dspEnd, 2, psSpan);			
			}else{
				ssSeparator = new ShiftSeparator(dspSleeperStart, dspSleeperEnd, 2, psSpan);			
			}
		}else{
			ssSeparator = new ShiftSeparator(dspStart, dspEnd, 1);			
		}
		
		return ssSeparator;
	}
	
	/*
	* Find a off duty period that fits with a two period sleeper break to make an accpetable 7/3 split.
	* Return the span that was found, or null.
	*/
	private static PeriodSpan findOffDutySplitSpan(DutyStatusPeriod dspSleeperBerthStart, DutyStatusPeriod dspSleeperBerthEnd, ArrayList<PeriodSpan> alPossibleBreakSpans){
		PeriodSpan psReturnSpan = null;
		long lBreakCandidateSeconds = DutyStatusPeriod.calculateDurationSeconds(dspSleeperBerthStart.getDateObject(), dspSleeperBerthEnd.getEndDateObject());
		Iterator<PeriodSpan> iPeriodSpans = alPossibleBreakSpans.iterator();
		while (iPeriodSpans.hasNext()) {
			PeriodSpan psSpan = (PeriodSpan)iPeriodSpans.next();
			long lSecondsBetween = psSpan.durationSeconds;
			if (lSecondsBetween+lBreakCandidateSeconds>=(ONE_HOUR_IN_SECONDS*10)){
				//This is an acceptable span, stop now and return it.
				psReturnSpan = psSpan;
				break;
			}
		}
		return psReturnSpan;
	}

	private static boolean isValid34HrRestart(DutyStatusPeriod dspBreakStart, DutyStatusPeriod dspBreakEnd){
		boolean bReturnValue = false;
		
		long lBreakSeconds = DutyStatusPeriod.calculateDurationSeconds(dspBreakStart.getDate(),dspBreakStart.getTime(), dspBreakEnd.getEndDate(), dspBreakEnd.getEndTime());
		if(lBreakSeconds>=(34*ONE_HOUR_IN_SECONDS)){
			bReturnValue = true;
		}
		
		return bReturnValue;
	}

}
