/*
 * Builds an hours-of-service view of one driver's duty status events under one of three cycle
 * rules, chosen by the codes "7", "8" or "C8". Every constructor ends in initialize. It loads the
 * rule's limits, computes the cycle start, has DutyShift.parse split the events into shifts and
 * find a restart, and then computes violations. The getters work out cycle, shift and break time
 * from those shifts, counting only shifts that end at or after the restart. refresh re-runs
 * initialize on the same inputs, and getWhatIf builds a separate cycle whose start is moved by
 * whole days.
 */
package com.beltebex.driver.hosobject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Hours-of-service duty cycle built from duty status events under one of the supported cycle rules.
 */
public class DutyCycle {
  /**
   * Fixed 24-hour step used by calculateCycleStartDate, so moving the start by N days always
   * subtracts exactly N times this many milliseconds.
   */
  private static final long ONE_DAY_IN_MS = 86400000;
  
	/**
	 * Rule indices; the int constructors use them to pick a code from PPRO_RULE_CODES, and
	 * initialize maps the code back to the same index.
	 */
	public static final int RULE_7_DAY_60_HR = 0;
  public static final int RULE_8_DAY_70_HR = 1;
  public static final int RULE_CA_8_DAY_80_HR = 2;
  
  /**
   * Parallel tables indexed by rule index: they must stay the same length and order, because
   * initialize reads each one at the index of the code. For example "C8" is index 2, giving 8
   * days, 80 hours, a 16-hour window, 12 driving hours per shift and a break frequency of -1.
   */
  private static final String[] PPRO_RULE_CODES = { "7", "8", "C8" }; 
  private static final int[] RULE_DAYS = { 7, 8, 8 };
  private static final int[] RULE_DRIVING_ON_DUTY_LIMIT_HRS = { 60, 70, 80 };
  private static final int[] RULE_SHIFT_DRIVING_WINDOW = { 14, 14, 16 };
  private static final int[] RULE_DRIVING_HRS_PER_SHIFT = { 11, 11, 12 };
  private static final int[] RULE_BREAK_FREQUENCY_HRS = { 8, 8, -1 };
  
  /**
   * The rule-derived fields stay -1 until initialize has run.
   */
  private int iCycleRule = -1;
  private int iCycleDays = -1;
  private int iCycleDrivingOnDutyLimitHours = -1;
  private int iCycleDrivingHoursPerShift = -1;
  private int iRequiredBreakFrequency = -1;
  private int iShiftDrivingWindow = -1;
  private String sCycleRuleCode;
  /**
   * Holds the negated offset of the first event, e.g. an event offset of 5 is stored as -5, and is
   * passed to the ViolationUtil home-terminal helpers.
   */
  private int iTimeOffset = 0;
  private String sBaseStartTime;
  private Date dtCycleRestart;
  private Date dtCycleRuleStart;
  private ArrayList<DutyShift> alShifts;
  private ViolationCollection vcViolations;
  /**
   * Cache for getLastShortHaulExceptionShiftEndDate; initialize resets it to null, so a refresh
   * searches the shifts again.
   */
  private Date dtLastShortHaulExceptionShiftEnd;

  /**
   * Set by the event-list and array constructors; the summary constructors leave it unset and keep
   * alDailyEventSummaries instead.
   */
  private ArrayList<ELDEvent> alDutyStatusEvents;
  /**
   * Non-null only for summary-built cycles; refresh and getWhatIf check it first and re-flatten
   * the summaries.
   */
  private ArrayList<DailyEventSummary> alDailyEventSummaries;

  /**
   * The rule index must be 0 to 2, otherwise the PPRO_RULE_CODES lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  public DutyCycle(ArrayList<ELDEvent> alDutyStatusEvents, int iCycleRuleParm)
  	throws ParseException, JSONException {
    this.alDutyStatusEvents = alDutyStatusEvents;
    
    initialize(alDutyStatusEvents, PPRO_RULE_CODES[iCycleRuleParm]);
  }
  
  /**
   * Used only by getWhatIf; a non-zero offset moves the cycle start and skips computing violations
   * in initialize.
   */
  private DutyCycle(ArrayList<ELDEvent> alDutyStatusEvents, int iCycleRuleParm, int iDaysBackOffset)
    	throws ParseException, JSONException {
    this.alDutyStatusEvents = alDutyStatusEvents;
    
    initialize(alDutyStatusEvents, PPRO_RULE_CODES[iCycleRuleParm], iDaysBackOffset);
  }
  
  /**
   * The summaries are sorted in place and the list is kept, so refresh and getWhatIf can rebuild
   * from it.
   */
  public DutyCycle(ArrayList<DailyEventSummary> alDailySummaryArray, String sCycleRuleCodeParm) throws ParseException,
  		JSONException {
  	ArrayList<ELDEvent> alDutyStatusEvents = toEventArrayList(alDailySummaryArray);
  	this.alDailyEventSummaries = alDailySummaryArray;
  	
    initialize(alDutyStatusEvents, sCycleRuleCodeParm);
  }

  private DutyCycle(ArrayList<DailyEventSummary> alDailySummaryArray, String sCycleRuleCodeParm,
  		int iDaysBackOffset) throws ParseException, JSONException {
  	ArrayList<ELDEvent> alDutyStatusEvents = toEventArrayList(alDailySummaryArray);
  	this.alDailyEventSummaries = alDailySummaryArray;
  	
    initialize(alDutyStatusEvents, sCycleRuleCodeParm, iDaysBackOffset);
  }

  /**
   * The caller decides whether to put an estimated starting-status event first; refresh later
   * re-flattens with that check switched on.
   */
  public DutyCycle(ArrayList<DailyEventSummary> alDailySummaryArray, String sCycleRuleCodeParm,
    boolean checkStartingStatus) throws ParseException, JSONException {
    ArrayList<ELDEvent> alDutyStatusEvents = toEventArrayList(alDailySummaryArray, checkStartingStatus);
    this.alDailyEventSummaries = alDailySummaryArray;
  
    initialize(alDutyStatusEvents, sCycleRuleCodeParm);
  }

  
  /**
   * Events are joined in array order, without sorting or a starting event, and stored in
   * alDutyStatusEvents so refresh reuses them.
   */
  @Deprecated
  public DutyCycle(DailyEventSummary[] desDailySummaryArray, int iCycleRuleParm) throws ParseException,
  		JSONException {
  	ArrayList<ELDEvent> alDutyStatusEvents = new ArrayList<ELDEvent>();
  	for(DailyEventSummary des:desDailySummaryArray){
  		alDutyStatusEvents.addAll(des.getEvents());
  	}
  	
  	this.alDutyStatusEvents = alDutyStatusEvents;
  	initialize(alDutyStatusEvents, PPRO_RULE_CODES[iCycleRuleParm]);
  }
  

  /**
   * Tell the the current cycle to refresh itself by clearing all violations and removing any violations 
   * that are no longer present.  Also recalculate the driving times for all shifts.
   * 
   * @throws ParseException
   * @throws JSONException
   */
  public void refresh() throws ParseException, JSONException {
  	// Re-flattening goes through the one-argument toEventArrayList, so the summaries are re-sorted
  	// and the starting-status event is added again.
  	if(alDailyEventSummaries != null){
  		ArrayList<ELDEvent> alDutyStatusEvents = toEventArrayList(alDailyEventSummaries);
  		initialize(alDutyStatusEvents, sCycleRuleCode);
  	} else {
  		initialize(alDutyStatusEvents, sCycleRuleCode);
  	}
  }
  
  

  /**
   * Returns array list of ELD events from daily event summaries
   * Will check starting status for on duty or driving
   * @param alDailyEventSummary
   * @return
   * @throws ParseException
   */
  private ArrayList<ELDEvent> toEventArrayList(ArrayList<DailyEventSummary> alDailyEventSummary) throws ParseException {
	  return toEventArrayList(alDailyEventSummary, true);
  }

  /**
	 * Convert an array of daily event summaries, ordered by record date, into a single array list of events.
	 * Will check starting status for on duty or driving
	 * @param alDailyEventSummary
	 * @param checkStartingStatus
	 * @return
	 */
  private ArrayList<ELDEvent> toEventArrayList(ArrayList<DailyEventSummary> alDailyEventSummary, boolean checkStartingStatus) throws ParseException {
  	ArrayList<ELDEvent> alDutyStatusEvents = new ArrayList<ELDEvent>();
  	
  	// Sorts the caller's list itself; record dates are compared as strings, so the order is
  	// chronological only if their format sorts lexically.
  	Collections.sort(alDailyEventSummary, new Comparator<DailyEventSummary>() {
  	  public int compare(DailyEventSummary des1, DailyEventSummary des2) {
  	    return des1.getRecordDate().compareTo(des2.getRecordDate());
  	  }
	  });
  	
  	for(DailyEventSummary des:alDailyEventSummary){
  		alDutyStatusEvents.addAll(des.getEvents());
  	}

  	if (checkStartingStatus && !alDailyEventSummary.isEmpty()) {
			// Concatenation turns the starting status, whatever its type, into a string so it can
			// be compared with the status constants ignoring case.
			String sStatus = "" + alDailyEventSummary.get(0).getStartingStatus();
			
			// if yesterday ended with driving or on duty, create a gap filling event.
			if(sStatus.equalsIgnoreCase(DutyStatusPeriod.STATUS_ON_DUTY) || 
				 sStatus.equalsIgnoreCase(DutyStatusPeriod.STATUS_DRIVING)) {
				ELDEvent initialEvent = createInitialEvent(alDailyEventSummary.get(0), alDutyStatusEvents);
				
				// Put at index 0 so it precedes every event; initialize then takes the cycle's
				// time offset and base start time from this event.
				alDutyStatusEvents.add(0, initialEvent);
			}
		}
  	
  	return alDutyStatusEvents;
  }

  /**
   * Builds an estimated duty-status event at the start of the first summary's record date that
   * carries that summary's starting status. The start time "000000" and offset 5 are used only
   * when no event has a non-empty start time.
   */
  private ELDEvent createInitialEvent(DailyEventSummary dailyEventSummary, ArrayList<ELDEvent> alEvents) throws ParseException {
		String sDate = dailyEventSummary.getRecordDate();
		String sStartTime = "000000";
		int iTimeOffset = 5;
		
		// create a new event of the starting status.
		ELDEvent e = new ELDEvent();
		e.setType(DutyStatusPeriod.EVENT_TYPE_ESTIMATED_DUTY_STATUS);
		// Status 1 marks the event active, so containsDutyStatusEvents counts it.
		e.setStatus(1);
		e.setCode("" + dailyEventSummary.getStartingStatus());
		e.setOriginUsername(dailyEventSummary.getDriverUsername());
		
		// Next, find first claimed start time and offset for yesterday.
		for(ELDEvent evt:alEvents){
			if(evt.getStartTime() != null && evt.getStartTime().length() > 0) {
				sStartTime = evt.getStartTime();
				iTimeOffset = evt.getTimeOffset();
				break;
			}
		}

		// calculate UTC date and time of event.
		Date dtUTC = ViolationUtil.parseHomeTerminalDateTime(sDate + sStartTime, iTimeOffset * -1);
		String[] asUTCDateTime = ViolationUtil.formatUtcDateTime(dtUTC);
		
		e.setDate(asUTCDateTime[0]);
		e.setTime(asUTCDateTime[1]);
		e.setStartTime(sStartTime);
		e.setTimeOffset(iTimeOffset);
		
		return e;
  }
  
  private void initialize(ArrayList<ELDEvent> alDutyStatusEvents, String sCycleRuleCodeParm)
      throws ParseException, JSONException {
    initialize(alDutyStatusEvents, sCycleRuleCodeParm, 0);
  }

  /**
   * Create a new duty cycle based on the passed in rule
   * @param alDutyStatusEvents - an array of events that should only contain duty status events
   * @param sCycleRuleCodeParm - the production pro code for the rule set
   */
  private void initialize(ArrayList<ELDEvent> alDutyStatusEvents, String sCycleRuleCodeParm, int iDaysBackOffset)
    throws ParseException, JSONException {
    ELDEvent evt;
    HashMap<String, Object> hResult;

    // Exact, case-sensitive lookup; an unknown code throws before any other rule field changes.
    iCycleRule = Arrays.asList(PPRO_RULE_CODES).indexOf(sCycleRuleCodeParm);
    if(iCycleRule == -1) { throw new IllegalArgumentException("Invalid Cycle Rule."); }

    iCycleDays = DutyCycle.RULE_DAYS[iCycleRule];
    iCycleDrivingOnDutyLimitHours = DutyCycle.RULE_DRIVING_ON_DUTY_LIMIT_HRS[iCycleRule];
    iCycleDrivingHoursPerShift = DutyCycle.RULE_DRIVING_HRS_PER_SHIFT[iCycleRule];
    iRequiredBreakFrequency = DutyCycle.RULE_BREAK_FREQUENCY_HRS[iCycleRule];
    iShiftDrivingWindow = DutyCycle.RULE_SHIFT_DRIVING_WINDOW[iCycleRule];
    sCycleRuleCode = sCycleRuleCodeParm;
    dtLastShortHaulExceptionShiftEnd = null;
    
    // With no active duty-status event the shift list is emptied, and the cycle start, restart and
    // violations are not recomputed.
    if(alDutyStatusEvents.size() > 0 && containsDutyStatusEvents(alDutyStatusEvents)) {
	    // The first event in the list, whatever its type, sets the offset and base start time used
	    // for the cycle start.
	    evt = alDutyStatusEvents.get(0);
	    iTimeOffset = evt.getTimeOffset() * -1;
	    sBaseStartTime = evt.getStartTime();
	    
	    // Must follow the assignments above, since the calculation reads iTimeOffset,
	    // sBaseStartTime and iCycleDays.
	    dtCycleRuleStart = calculateCycleStartDate(iDaysBackOffset);
	
	    // Parse duty shifts.
	    hResult = DutyShift.parse(alDutyStatusEvents, this);
	    dtCycleRestart = (Date)hResult.get("restartDate");
      // A restart at or before the cycle start is dropped, so the totals count every shift.
      if(null != dtCycleRestart && dtCycleRestart.getTime() <= dtCycleRuleStart.getTime()) {
        dtCycleRestart = null;
      }
	
	    alShifts = (ArrayList<DutyShift>)hResult.get("shifts");
	
	    // Update violations.
      if(iDaysBackOffset == 0) {
        vcViolations = getViolations(true);
      }
    } else {
      alShifts = new ArrayList<DutyShift>();
    }
  }

  private boolean containsDutyStatusEvents(ArrayList<ELDEvent> alEvents) {
    for (ELDEvent evt : alEvents) {
      if((evt.getType().equals(DutyStatusPeriod.EVENT_TYPE_DUTY_STATUS) ||
          evt.getType().equals(DutyStatusPeriod.EVENT_TYPE_ESTIMATED_DUTY_STATUS)) &&
          evt.getStatus() == 1){
        return true;
      }
    }
    return false;
  }

  /**
   * Recomputes when nothing is cached or doRecalculate is set. Per-shift event violations are
   * cleared first so repeated runs don't pile up. An existing collection is refilled in place, so
   * callers holding it see the new contents.
   */
  public ViolationCollection getViolations(boolean doRecalculate) throws ParseException, JSONException {
    ArrayList<Violation> alViolations = new ArrayList<Violation>();

    if((null == vcViolations) || doRecalculate) {
      for(DutyShift ds : alShifts){
        ds.clearEventViolations();
        alViolations.addAll(ds.getViolations(doRecalculate));
      }

      alViolations.addAll(getTotalDriveTimeViolations());

      if(null != vcViolations){
        vcViolations.clear();
        vcViolations.addAll(alViolations);
      } else {
        vcViolations = new ViolationCollection(alViolations);
      }
    }

    return vcViolations;
  }

  /**
   * Adds each shift's on-duty seconds in order and restarts the total at the first shift that is
   * open or ends at or after the restart. Example on the 60-hour rule, limit 216000 s: at a total
   * of 200000 a 30000 s shift raises it to 230000, and 30000 - 14000 = 16000 s of that shift fall
   * within the limit, so that offset is passed.
   */
  private ArrayList<Violation> getTotalDriveTimeViolations() throws ParseException {
    int iHadRestart = 0;
    long lTotalDriveSeconds = 0;
    long lMaxAllowableDriveSeconds =  (this.iCycleDrivingOnDutyLimitHours * 3600L);
    ArrayList<Violation> alViolations = new ArrayList<Violation>();

    for(DutyShift ds : alShifts) {
      if((null != dtCycleRestart) && (0 == iHadRestart)
          && ((null == ds.getEndDate()) || (ds.getEndDate().getTime() >= dtCycleRestart.getTime()))) {
        iHadRestart = 1;
        lTotalDriveSeconds = 0;
      }

      // A total exactly at the limit sends the next shift to the else branch, which marks it from
      // offset 0.
      if(lTotalDriveSeconds < lMaxAllowableDriveSeconds){
        lTotalDriveSeconds += ds.getTotalOnDutySeconds();
        if(lTotalDriveSeconds > lMaxAllowableDriveSeconds) {
          // The shift contains the violation which is recorded all the driving in the shift
          alViolations.addAll(ds.getTotalDriveTimeViolations((ds.getTotalOnDutySeconds() - (lTotalDriveSeconds - lMaxAllowableDriveSeconds)), this.iCycleDrivingOnDutyLimitHours));
        }
      } else {
        alViolations.addAll(ds.getTotalDriveTimeViolations(0, this.iCycleDrivingOnDutyLimitHours));
      }
    }

    return alViolations;
  }

  public Date getRestartDate(){
    return dtCycleRestart;
  }

  /**
   * Takes today's home-terminal date at the base start time and goes back iCycleDays - 1 days if
   * now is at or past that time, else iCycleDays, then adds iShiftByDays. On the 8-day rule with
   * the base time still ahead, 8 days are subtracted; getWhatIfTomorrow's -1 makes it 7, one day
   * later.
   */
  private Date calculateCycleStartDate(int iShiftByDays) throws ParseException {
    Date dtNow = new Date();
    Date dtCycleStart = ViolationUtil.parseHomeTerminalDateTime(
        ViolationUtil.formatHomeTerminalDate(dtNow, iTimeOffset) + sBaseStartTime, iTimeOffset);
    int iDaySubtractor = (((dtNow.getTime() >= dtCycleStart.getTime())
        ? (iCycleDays - 1)
        : iCycleDays));
    iDaySubtractor += iShiftByDays;

    dtCycleStart = new Date(dtCycleStart.getTime() - (iDaySubtractor * ONE_DAY_IN_MS));

    return dtCycleStart;
  }

  public int getCycleRule(){
    return iCycleRule;
  }

  public String getCycleRuleCode(){
    return sCycleRuleCode;
  }

  public int getRequiredBreakFrequencyHours() {
    return this.iRequiredBreakFrequency;
  }

  public int getDrivingHoursPerShift() {
    return this.iCycleDrivingHoursPerShift;
  }

  public int getShiftDrivingWindowHours() {
    return this.iShiftDrivingWindow;
  }

  public Date getCycleStartDate() {
    return dtCycleRuleStart;
  }

  /**
   * The newest shift is last in the list; null when there are no shifts, which makes the
   * remaining-time getters fall back to the full rule limits.
   */
  public DutyShift getCurrentShift(){
    DutyShift ds = null;

    if(alShifts.size() > 0){
      ds = alShifts.get(alShifts.size() - 1);
    }

    return ds;
  }

  public ArrayList<DutyShift> getDutyShifts() {
    return alShifts;
  }

  public ArrayList<DailyEventSummary> getDailyEventSummaries() {
  	return alDailyEventSummaries;
  }
  
  public long getCurrentDrivingSeconds() throws ParseException {
    long currentDrivingSeconds = 0;

    // Open shifts (null end date) are always counted; closed ones only if they end at or after the
    // restart.
    for(DutyShift ds : alShifts) {
      if((null == dtCycleRestart) || (null == ds.getEndDate())
          || (ds.getEndDate().getTime() >= dtCycleRestart.getTime())) {
        currentDrivingSeconds += ds.getDriveSeconds();
      }
    }

    return currentDrivingSeconds;
  }

  public String getCurrentDrivingHoursAndMinutes() throws ParseException {
    return ViolationUtil.toHoursAndMinutes(getCurrentDrivingSeconds());
  }

  /**
   * Negative once over the limit, e.g. 70 hours is 252000 s, and minus 260000 on duty gives -8000.
   */
  public long getRemainingCycleDriveSeconds() throws ParseException {
    // remaining cycle drive time is determined by subtracting on duty time (driving + other events) for the cycle
    // from the maximum allowable on duty time for the current rule.
    return ((this.iCycleDrivingOnDutyLimitHours * 3600L) - getCurrentOnDutySeconds());
  }

  public String getRemainingCycleDrivingHoursAndMinutes() throws ParseException
  {
    return  ViolationUtil.toHoursAndMinutes(getRemainingCycleDriveSeconds());
  }

  /**
   * The smallest of the per-shift driving time left, the cycle time left and the shift window
   * left. E.g. 11 hours with 9 driven leaves 7200; 3600 of cycle time left brings it to 3600; 5400
   * of window left keeps 3600.
   */
  public long getRemainingShiftDriveSeconds() throws ParseException {
    // remaining shift drive time is determined by the shift driving limit for the current rule.
    long lRemShiftDriveSeconds = (iCycleDrivingHoursPerShift * 3600L);

    if(null != getCurrentShift()) {
      lRemShiftDriveSeconds -= getCurrentShift().getDriveSeconds();
    }

    long lRemCycleDriveSeconds = getRemainingCycleDriveSeconds();
    if(lRemCycleDriveSeconds < lRemShiftDriveSeconds){
      lRemShiftDriveSeconds = lRemCycleDriveSeconds;
    }

    long lRemShiftSeconds = getRemainingShiftSeconds();
    if(lRemShiftSeconds < lRemShiftDriveSeconds){
      lRemShiftDriveSeconds = lRemShiftSeconds;
    }

    return lRemShiftDriveSeconds;
  }

  public String getRemainingShiftDrivingHoursAndMinutes() throws ParseException {
    return ViolationUtil.toHoursAndMinutes(getRemainingShiftDriveSeconds());
  }

  /**
   * With a shift, this is the shift cutoff in milliseconds minus now, divided by 1000, and it
   * turns negative once the cutoff has passed.
   */
  public long getRemainingShiftSeconds() throws ParseException {
    Date dtNow = new Date();
    long remainingShiftSeconds = (iShiftDrivingWindow * 3600);

    if(null != getCurrentShift()){
      remainingShiftSeconds = (getCurrentShift().getShiftCutoff(false) - dtNow.getTime()) / 1000;
    }

    return remainingShiftSeconds;
  }

  public String getRemainingShiftHoursAndMinutes() throws ParseException {
    return ViolationUtil.toHoursAndMinutes(getRemainingShiftSeconds());
  }

  /**
   * Without a shift this is the rule's break frequency in seconds; otherwise the current shift
   * computes it.
   */
  public long getTimeUntilNextBreak() throws ParseException {
    long lSecondsUntilNextBreak = (iRequiredBreakFrequency * 3600);

    if(null != getCurrentShift()){
      lSecondsUntilNextBreak = getCurrentShift().getTimeUntilNextBreak();
    }

    return lSecondsUntilNextBreak;
  }

  public String getHourAndMinutesUntilNextBreak() throws ParseException {
    return ViolationUtil.toHoursAndMinutes(getTimeUntilNextBreak());
  }

  public long getCurrentOnDutySeconds() throws ParseException {
    long currentOnDutySeconds = 0;

    for(DutyShift ds : alShifts) {
      if((null == dtCycleRestart) || (null == ds.getEndDate())
          || (ds.getEndDate().getTime() >= dtCycleRestart.getTime())) {
        currentOnDutySeconds += ds.getTotalOnDutySeconds();
      }
    }

    return currentOnDutySeconds;
  }

  public String getTotalOnDutyHoursAndMinutes() throws ParseException {
    return ViolationUtil.toHoursAndMinutes(getCurrentOnDutySeconds());
  }

  /**
   * Returns a new, independent cycle built from the same inputs, with the start moved by
   * iDaysBackOffset days and violations left for getViolations.
   */
  public DutyCycle getWhatIf(int iDaysBackOffset) throws ParseException, JSONException {
  	if(alDailyEventSummaries != null){
  		return new DutyCycle(alDailyEventSummaries, sCycleRuleCode, iDaysBackOffset);
  	} else {
  		return new DutyCycle(alDutyStatusEvents, iCycleRule, iDaysBackOffset);
  	}
  }
  
  public DutyCycle getWhatIfTomorrow() throws ParseException, JSONException {
    return getWhatIf(-1);
  }

  /**
   * Walks back from the newest shift, caches the first exception event's date and stops. When none
   * is found the cache stays null and the search repeats on the next call.
   */
  public Date getLastShortHaulExceptionShiftEndDate() {
    int iCnt = 0;
    int iStop = 0;
    Date dtShiftEndDate = null;
    DutyShift ds = null;

    if(null == dtLastShortHaulExceptionShiftEnd){
      // walk back from the latest shift and stop at the first one that used the exception
      for(iCnt = alShifts.size(); (iCnt > 0 && iStop == 0); iCnt--) {
        ds = (DutyShift)alShifts.get(iCnt - 1);

        if(null != ds.getShortHaulExceptionEvent()){
          iStop = 1;
          dtLastShortHaulExceptionShiftEnd = ds.getShortHaulExceptionEvent().getJavaDate();
        }
      }
    }

    dtShiftEndDate = dtLastShortHaulExceptionShiftEnd;

    return dtShiftEndDate;
  }

  /**
   * Allowed when the exception was never used, when now is after midnight seven days past its last
   * use, or when a restart comes after that use.
   */
  public boolean canUseShortHaulException() {
    Date dtLastShortHaulShiftEndDate = getLastShortHaulExceptionShiftEndDate();
    boolean blnCanUse = true;

    if(null != dtLastShortHaulShiftEndDate){
      // we can only use this exception if the last date that it was used was 7 or more days
      // back or there has been a cycle restart since that date.
      Date dtLast7DayLimit = getSevenDaysFromMidnight(dtLastShortHaulShiftEndDate);
      System.out.println("Can use again on " + dtLast7DayLimit);
      Date dtSystemDate = new Date();
      blnCanUse = (dtSystemDate).after(dtLast7DayLimit);

      if(!blnCanUse && getRestartDate() != null){
        if(getRestartDate().after(dtLastShortHaulShiftEndDate)){
          blnCanUse = true;
        }
      }
    }

    return blnCanUse;
  }

  /**
   * Uses Calendar's default time zone: the time is set to midnight, then seven calendar days are
   * added.
   */
  private Date getSevenDaysFromMidnight(Date dtStart) {
    Date dtClonedDate;
    Calendar cal = Calendar.getInstance();
    cal.setTime(dtStart);
    cal.set(Calendar.HOUR_OF_DAY, 0);  // zero the hour
    cal.set(Calendar.MINUTE, 0); // zero the minute
    cal.set(Calendar.SECOND, 0); // zero the second
    cal.set(Calendar.MILLISECOND, 0); // zero the millisecond
    cal.add(Calendar.DATE, 7);
    dtClonedDate = cal.getTime();
    return dtClonedDate;
  }

  /**
   * Today's local midnight if the exception can be used now, otherwise midnight seven days after
   * its last use.
   */
  public Date getNextCanUseShortHaulExceptionDate() {
    Date dtNextDate = null;
    if(canUseShortHaulException()){
      Calendar calToday = Calendar.getInstance();
      calToday.set(Calendar.HOUR_OF_DAY, 0);  // zero the hour
      calToday.set(Calendar.MINUTE, 0); // zero the minute
      calToday.set(Calendar.SECOND, 0); // zero the second
      calToday.set(Calendar.MILLISECOND, 0); // zero the millisecond
      dtNextDate = calToday.getTime();
    } else {
      dtNextDate = getSevenDaysFromMidnight(getLastShortHaulExceptionShiftEndDate());
    }

    return dtNextDate;
  }
  
  /**
   * Gson writes the object's fields, including the event and shift lists, after the class name and
   * a newline.
   */
  @Override
  public String toString() {
  	Gson g = new GsonBuilder().create();
  	
  	return new StringBuffer().append(this.getClass().getName()).append("\n").
  		append(g.toJson(this)).toString();
  }
}
