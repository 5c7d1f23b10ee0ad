/*
 * Wraps one JSON reply from the server: the constructor keeps the whole object, hands field
 * population to Utilities.initFromJSON and pulls out the nested responseData object.
 * BaseWebService.createRequest builds one of these for every successful HTTP reply and routes it
 * by getResponse(). A null or empty response value is reported as onNetworkFail there.
 */
package com.beltebex.driver.WebServices;

import com.beltebex.driver.utility.Utilities;

import org.json.JSONObject;

/**
 * A class representing a response from a live connect server request.
 */
public class LiveConnectResponse
{
  /**
   * The response string will determine if the request was successful,
   * couldn't be processed, or if there exists a conflict.
   */
  public static final String KEY_RESPONSE = "response";
  public static final String KEY_RESPONSE_FOR = "responseFor";
  public static final String KEY_RESPONSE_MESSAGE = "responseMessage";
  public static final String KEY_RESPONSE_ID = "responseId";
  public static final String KEY_USERNAME = "userName";

  //Validate Driver
  public static final String KEY_VALIDATE_DRIVER_SESSION = "session";
  public static final String KEY_VALIDATE_DRIVER_TIME_ZONE = "timeZone";
  public static final String KEY_VALIDATE_DRIVER_START_TIME = "startTime";
  public static final String KEY_VALIDATE_DRIVER_DRIVER = "driver";
  public static final String KEY_VALIDATE_DRIVER_LOGIN_DATA = "loginData";
  public static final String KEY_VALIDATE_DRIVER_HOS = "HOS";
  public static final String KEY_VALIDATE_DRIVER_CARRIER_NAME = "carrierName";
  public static final String KEY_VALIDATE_DRIVER_CARRIER_DOT = "carrierDOT";

  //Retrieve Trucks
  public static final String KEY_RETRIEVE_TRUCKS_TRUCKS = "trucks";

  public static final String KEY_RETRIEVE_TRAILERS_TRAILERS = "trailers";

  //Validate HOS Licensing.
  public static final String KEY_VALIDATE_HOS_NEXT_SEQ_ID = "nextSequenceId";

  public static final String KEY_DELIVERY_ENABLED = "deliveryEnabled";
  public static final String KEY_EMPLOYEE = "employee";
  public static final String KEY_NAME = "name";
  public static final String TRUCK_QC_PARAMETERS = "truckQCParameters";

  //Calculate Geolocation
  public static final String KEY_CALC_GEO_LOC_GEOLOCATION = "geoLocation";

  //HOS
  public static final String KEY_REJECT_REASON_CODES = "rejectReasonCodes";
  /**
   * validateHosLicensing reads haveDriver, haveHOS, licensesAvailable and deviceRegistered as
   * string literals, but reads allowDisablingHos through its constant, so renaming one of the
   * literal-read keys here does not change that lookup.
   */
  public static final String KEY_HAVE_DRIVER_APP = "haveDriver";
  public static final String KEY_HAVE_HOS = "haveHOS";
  public static final String KEY_LICENSES_AVAILABLE = "licensesAvailable";
  public static final String KEY_DEVICE_REGISTERED = "deviceRegistered";
  public static final String KEY_ALLOW_DISABLING_HOS = "allowDisablingHos";
  public static final String KEY_HOS_ENABLED = "hosEnabled";
  public static final String KEY_SHOULD_WARN_STATUS_CHANGE_VIOLATION = "warnStatusChangeViolation";

  /**
   * createRequest matches this value against PASS, CONFLICT, ERROR and FAIL; PASS goes to
   * onPassResponse, CONFLICT to onConflictResponse, ERROR to onNetworkFail, and FAIL goes to
   * onFailResponse.
   */
  protected String response;

  public static final String RESPONSE_PASS = "PASS";
  public static final String RESPONSE_FAIL = "FAIL";
  public static final String RESPONSE_ERROR = "ERROR";
  public static final String RESPONSE_CONFLICT = "CONFLICT";
  /**
   * createRequest does not match this constant or the three below it, so a reply such as "NOT
   * READY" falls to the default case and reaches onFailResponse.
   */
  public static final String RESPONSE_UNSUPPORTED = "UNSUPPORTED";
  public static final String RESPONSE_SHUTDOWN = "SHUTDOWN";
  public static final String RESPONSE_MALFORMED = "MALFORMED";
  public static final String RESPONSE_NOT_READY = "NOT READY";

  /**
   * createRequest logs the raw JSON value under this same key before the object is built, so the
   * log shows it even if field population fails.
   */
  protected String responseFor;

  protected String responseMessage;

  protected JSONObject fullResponseJSON;

  protected JSONObject responseData;

  /**
   * All fields stay null until the setters are called, so getResponse() returns null.
   */
  public LiveConnectResponse(){}

  /**
   * Creates a LiveConnectResponse from a JSON Object.
   * @param responseJSON the full JSON response object.
   */
  public LiveConnectResponse(JSONObject responseJSON)
  {
    this.fullResponseJSON = responseJSON;
    // Get the prop values
    Utilities.initFromJSON(this, responseJSON);
    // A null responseJSON throws NullPointerException here at the latest. optJSONObject returns
    // null when the key is missing or not an object, so callers of getResponseData must allow
    // null.
    this.responseData = responseJSON.optJSONObject(KEY_RESPONSE_DATA);
  }

  public JSONObject getFullResponseJSON()
  {
    return fullResponseJSON;
  }

  public String getResponse()
  {
    return response;
  }

  public String getResponseMessage()
  {
    return responseMessage;
  }

  public JSONObject getResponseData()
  {
    return responseData;
  }

  public String getResponseFor()
  {
    return responseFor;
  }

  public void setFullResponseJSON(JSONObject fullResponseJSON)
  {
    this.fullResponseJSON = fullResponseJSON;
  }

  public void setResponse(String response)
  {
    this.response = response;
  }

  public void setResponseFor(String responseFor)
  {
    this.responseFor = responseFor;
  }

  public void setResponseMessage(String responseMessage)
  {
    this.responseMessage = responseMessage;
  }

  public void setResponseData(JSONObject responseData)
  {
    this.responseData = responseData;
  }

  public static final String KEY_RESPONSE_DATA = "responseData";
}
