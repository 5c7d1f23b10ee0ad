/*
 * Holds a driver's identity, licence, time-zone and duty-status permission settings as a
 * BaseModel, so it can be loaded from JSON or a map by reflection. The no-argument constructor
 * fills defaults, taking time zone and start time from the HosSession singleton. The JSON and map
 * constructors apply none of those defaults, leaving absent Strings null. Identity is the user
 * name compared without case: equals accepts another Driver or a plain String, and hashCode folds
 * case the same way so equal drivers hash alike.
 */
package com.beltebex.driver.hosobject;

import com.google.common.base.Objects;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.utility.Utilities;

import java.util.Map;

import org.json.JSONObject;

public class Driver extends BaseModel {
	/**
	 * Static, so the reflective loaders skip it; returned as the warning time whenever short-haul
	 * use is disabled.
	 */
	public static final int SHORT_HAUL_EXCEPTION_WARNING_OFF = 0;

	/**Login Name*/
    protected String loginName;

	/**DriverName*/
    protected String userName;

	/**Day Rule*/
    protected String dayRule;

	/**First Name*/
	protected String firstName;

	/**Last Name*/
    protected String lastName;

	/**License number*/
    protected String licenseNumber;

	/**License state*/
	protected String licenseState;

	/**Exempt driver status*/
    protected boolean exemptDriverStatus;

	/**TimeZone*/
	protected String timeZone;

	/**start*/
	protected String startTime;

	/**
	 * Each field has a set<Name> setter, which the reflective loaders need in order to fill it.
	 * The prev flags are stored separately from the current ones, and nothing in this class links
	 * them.
	 */
	protected boolean prevAllowPersonalUseDutyStatus;
	protected boolean allowPersonalUseDutyStatus;
	protected boolean prevAllowYardMoveDutyStatus;
	protected boolean allowYardMoveDutyStatus;

	protected boolean enableShortHaulExceptionUse;
	protected int shortHaulExceptionWarningTime;

	/**
	 *
	 * @return asset user name
     */
	public String getUserName() {
		return userName;
	}

	/**
	 *
	 * @return login name
     */
	public String getLoginName() {
		return loginName;
	}

	/**
	 *
	 * @return day rule
     */
	public String getDayRule() {
		return dayRule;
	}

	/**
	 *
	 * @return asset FirstName
     */
	public String getFirstName() {
		return firstName;

	}

	/**
	 *
	 * @return asset Last name
     */
	public String getLastName() {
		return lastName;
	}

	/**
	 *
	 * @return asset License Number
     */
	public String getLicenseNumber() {
		return licenseNumber;
	}

	/**
	 *
	 * @return asset License State
     */
	public String getLicenseState() {
		return licenseState;
	}

	/**
	 *
	 * @return isExemptDriver
     */
	public boolean isExempt() {
		return exemptDriverStatus;
	}

	/**
	 *
	 * @return TimeZone
     */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * Returns the utcOffset assigned to user
	 * @return utcOffset
	 */
	public int getUtcOffset(){
		// Recomputed on each call from the stored time-zone string through Utilities.getOffset.
		return Utilities.getOffset(timeZone);
	}

	/**
	 *
	 * @return startTime
     */
	public String getStartTime() {
		return startTime;
	}

	/**
	 *
	 * @return driver full name
     */
	public String getFullName() {
		// A null part, as a JSON-loaded driver without that name key has, appears as the text
		// null.
		return firstName + " " + lastName;
	}

	public boolean isAllowPersonalUseDutyStatus() {
		return allowPersonalUseDutyStatus;
	}

	public boolean isAllowYardMoveDutyStatus() {
		return allowYardMoveDutyStatus;
	}

	public boolean getPrevAllowPersonalUseDutyStatus() {
		return prevAllowPersonalUseDutyStatus;
	}

	public boolean getPrevAllowYardMoveDutyStatus() {
		return prevAllowYardMoveDutyStatus;
	}

	public boolean isEnableShortHaulExceptionUse() {
		return enableShortHaulExceptionUse;
	}

	public int getShortHaulExceptionWarningTime() {
		// Gated by the enable flag: with use disabled and a stored time of 30, this returns 0.
		return enableShortHaulExceptionUse ? shortHaulExceptionWarningTime : SHORT_HAUL_EXCEPTION_WARNING_OFF;
	}

	/**
	 * Setter of UserName
	 * @param input
	 */
	public void setUserName(String input){
		this.userName = input;
	}

	/**
	 * Setter of Login name
	 * @param input
     */
	public void setLoginName(String input) {
		this.loginName = input;

	}
	/**
	 * Setter of Day rule
	 * @param dayRule
     */
	public void setDayRule(String dayRule) {

			this.dayRule = dayRule;
	}

	/**
	 * Setter of first name
	 * @param firstName
     */
	public void setFirstName(String firstName) {

			this.firstName = firstName;

	}
	/**
	 * Sets lastName
	 * @param lastName
	 */
	public void setLastName(String lastName) {
			this.lastName = lastName;
	}

	/**
	 * Sets licenseNumber
	 * @param licenseNumber
	 */
	public void setLicenseNumber(String licenseNumber) {
			this.licenseNumber = licenseNumber;
	}
	/**
	 * Sets licenseState
	 * @param licenseState
     */
	public void setLicenseState(String licenseState) {
			this.licenseState = licenseState;
	}

	/**
	 * Sets DriverStatus
	 * @param exemptDriverStatus
	 */
	public void setExemptDriverStatus(boolean exemptDriverStatus) {
			this.exemptDriverStatus = exemptDriverStatus;
	}

	/**
	 * Sets time zone
	 * @param timeZone
	 */
	public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
	}
	/**
	 * Sets StartTime
	 * @param startTime
     */
	public void setStartTime(String startTime) {
			this.startTime = startTime;
	}

	public void setAllowPersonalUseDutyStatus(boolean allowPersonalUseDutyStatus) {
		this.allowPersonalUseDutyStatus = allowPersonalUseDutyStatus;
	}

	public void setAllowYardMoveDutyStatus(boolean allowYardMoveDutyStatus) {
		this.allowYardMoveDutyStatus = allowYardMoveDutyStatus;
	}

	public void setPrevAllowPersonalUseDutyStatus(boolean prevAllowPersonalUseDutyStatus) {
		this.prevAllowPersonalUseDutyStatus = prevAllowPersonalUseDutyStatus;
	}

	public void setPrevAllowYardMoveDutyStatus(boolean prevAllowYardMoveDutyStatus) {
		this.prevAllowYardMoveDutyStatus = prevAllowYardMoveDutyStatus;
	}

	public void setEnableShortHaulExceptionUse(boolean enableShortHaulExceptionUse) {
		this.enableShortHaulExceptionUse = enableShortHaulExceptionUse;
	}

	public void setShortHaulExceptionWarningTime(int shortHaulExceptionWarningTime) {
		this.shortHaulExceptionWarningTime = shortHaulExceptionWarningTime;
	}

	/**
	 * These defaults apply only to drivers built here or through Driver(String).
	 */
	public Driver() {
		this.dayRule = "8";
		this.firstName = "";
		this.lastName = "";
		this.userName = "";
		this.loginName = "";
		this.licenseNumber = "";
		this.licenseState = "";
		this.exemptDriverStatus = false;
		// Reads the current session's values, so HosSession.INSTANCE must be available whenever a
		// Driver is built this way.
		this.timeZone = HosSession.INSTANCE.getTimeZone();
		this.startTime = HosSession.INSTANCE.getStartTime();

        this.prevAllowPersonalUseDutyStatus = false;
        this.allowPersonalUseDutyStatus = false;
        this.prevAllowYardMoveDutyStatus = false;
        this.allowYardMoveDutyStatus = false;

        this.enableShortHaulExceptionUse = false;
        this.shortHaulExceptionWarningTime = SHORT_HAUL_EXCEPTION_WARNING_OFF;
	}

	public Driver(String userName) {
		this();
		this.userName = userName;
	}

    /**
     * Loads by reflection without calling this(), so keys absent from the JSON leave fields at
     * Java defaults (null, false, 0), not the defaults above.
     */
    public Driver(JSONObject jsonData) {
		super(jsonData);
	}

    public Driver(Map<String, Object> mapData) {
        super(mapData);
    }

	/**
	 * A String argument is matched case-insensitively against userName, so a driver equals its own
	 * name in any case; a Driver is compared through its getUserName().
	 */
	@Override
	public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof String){
            return ((String) obj).equalsIgnoreCase(userName);
        }
		if (!(obj instanceof Driver))
			return false;

		return ((Driver) obj).getUserName().equalsIgnoreCase(this.userName);
	}

    @Override
    public int hashCode() {
        // Folding case keeps hashCode consistent with the case-insensitive equals: Ab and aB both
        // fold to ab. Guava's Objects.hashCode wraps the value in an array, so a null name hashes
        // to 31.
        return Objects.hashCode(foldCase(this.userName));
    }

    private static String foldCase(String s) {
        if (s == null)
            return null;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Upper then lower per character mirrors how equalsIgnoreCase compares characters, so
            // names it treats as equal fold to one string.
            chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
        }
        return new String(chars);
    }
}
