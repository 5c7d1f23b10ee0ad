package com.beltebex.driver.WebServices;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.hosobject.Request;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing methods for interacting with the web services.
 *
 */
public abstract class BaseWebService
{
  public static final String KEY_SERVER_URL = "serverURL";

  public static final String KEY_VERSION = "version";

  public static final String KEY_LC_CLIENT = "LC_CLIENT";
  public static final String LC_CLIENT_CORE = "core";

  public static final String KEY_PPRO_USER = "pproUser";

  public static final String KEY_COMMAND = "command";
  public static final String KEY_LC_OPTIONS = "lc_options";
  public static final String KEY_SET_SYS = "setsys";

  public static final String COMMAND_GET_SYSTEM_SETTINGS = "getSystemSettings";
  public static final String COMMAND_TEST_SERVER_CONNECTION = "testServerConnection";
  public static final String COMMAND_VALIDATE_HOS_LICENSING = "validateHOSLicensing";
  public static final String COMMAND_VALIDATE_DRIVER = "validateDriver";
  public static final String COMMAND_RETRIEVE_TRUCKS = "retrieveTrucks";
  public static final String COMMAND_RETRIEVE_TRAILERS = "retrieveTrailers";
  public static final String COMMAND_SUBMIT_EXPORT = "submitExportELDData";
  public static final String COMMAND_RETRIEVE_RESPONSE_EXPORT = "retrieveResponseExportELDData";
  public static final String COMMAND_CALCULATE_GEOLOCATION = "calculateGeoLocation";
  public static final String COMMAND_SYNC_ELD_RECORDS = "syncELDRecords";

  public static final String KEY_APP_ID = "appId";
  public static final String KEY_DEVICE_ID = "deviceId";
  public static final String KEY_OLD_DEVICE_ID = "oldDeviceId";
  public static final String KEY_TEST_FLAG = "testFlag";
  public static final String KEY_DEVICE_PHONE_NUMBER = "devicePhoneNumber";

  public static final String KEY_USE_HOS = "useHOS";
  public static final String KEY_USER_ID = "userId";
  public static final String KEY_USERNAME = "userName";
  public static final String KEY_CO_DRIVER_USERNAME = "coDriverUsername";
  public static final String KEY_PASSWORD = "password";
  public static final String KEY_AUTO_REGISTER = "autoRegister";
  public static final String KEY_TRUCK_ID = "truckId";
  public static final String KEY_VEHICLE_VIN = "vehicleVin";
  public static final String KEY_TRAILER_IDS = "trailerIds";
  public static final String KEY_SHIPPING_DOCUMENTS = "shippingDocumentNumbers";

  public static final String KEY_EXPORT_TYPE = "exportType";
  public static final String KEY_START_DATE = "startDate";
  public static final String KEY_END_DATE = "endDate";
  public static final String KEY_EXPORT_ADDRESS = "exportAddress";
  public static final String KEY_CONFIRMATION_EMAIL = "confirmationEmailAddress";

  public static final String KEY_RESPONSE_ID = "responseId";

  public static final String KEY_MAIN_SERVER_URL = "mainServerUrl";
  public static final String KEY_BACKUP_SERVER_URL = "backupServerUrl";
  public static final String KEY_URL_TYPE = "urlType";
  public static final String URL_TYPE_BACKUP = "backup";

  public static final String KEY_LATITUDE = "latitude";
  public static final String KEY_LONGITUDE = "longitude";
  public static final String KEY_MILES = "miles";
  public static final String KEY_HOURS = "hours";
  public static final String KEY_COMMENT = "comment";

  public static final String APP_ID_DRIVERHOS = "DRIVERHOS";
  public static final String APP_ID_DRIVER = DriverApp.INSTANCE.getString(R.string.delivery_app_id);

  /**
   * Gets a {@link JSONObject} containing the generic key/values for an
   * app request
   *
   * @param appId   AppId
   * @param command specific command (ex. validateHOSLicensing)
   *
   * @return the base request {@link JSONObject}
   *
   * @throws JSONException {@link JSONException}
   */
  public static JSONObject createBaseJsonObject(String appId, String command) throws JSONException
  {
    JSONObject requestJSON = new JSONObject();

    requestJSON.put(KEY_LC_CLIENT, LC_CLIENT_CORE);
    requestJSON.put(KEY_DEVICE_ID, DriverApp.INSTANCE.getDriverDeviceId());
    requestJSON.put(KEY_VERSION, DriverApp.INSTANCE.getVersionName());
    requestJSON.put(KEY_APP_ID, appId);
    requestJSON.put(KEY_COMMAND, command);
    requestJSON.put(KEY_PPRO_USER, Constants.PPRO_MODE);
    if(!Utilities.isNullOrEmpty(Constants.TARGET_SYSTEM))
    {
      JSONObject lcOptions = new JSONObject();
      lcOptions.put(KEY_SET_SYS, Constants.TARGET_SYSTEM);
      requestJSON.put(KEY_LC_OPTIONS, lcOptions);
    }

    return requestJSON;
  }

  public static JSONObject createHOSJsonObject(String command) throws JSONException
  {
    return createBaseJsonObject(APP_ID_DRIVERHOS, command);
  }

  /**
   * Builds a POST request that dispatches the response to the handler and
   * retries on the backup server when the request fails.
   */
  public static JsonObjectRequest createRequest(final String url, final JSONObject body, final ResponseHandler responseHandler, final int timeOut)
  {
    if (body == null) throw new IllegalArgumentException("Cannot create request with null body");

    JsonObjectRequest jsObjRequest = new JsonObjectRequest
      (com.android.volley.Request.Method.POST, url, body, new Response.Listener<JSONObject>()
      {
        @Override
        public void onResponse(final JSONObject response)
        {
          DriverApp.INSTANCE.runInBackground(new Runnable()
          {
            @Override
            public void run()
            {
              DriverApp.log_d("GOT RESPONSE FOR " + response.optString(LiveConnectResponse.KEY_RESPONSE_FOR));
              LiveConnectResponse convertedResponse = new LiveConnectResponse(response);
              if(responseHandler != null)
              {
                if (!Utilities.isNullOrEmpty(convertedResponse.getResponse()))
                {
                  int responseCode = 0;
                  switch(convertedResponse.getResponse())
                  {
                    case LiveConnectResponse.RESPONSE_PASS:
                      responseCode = 0;
                      break;
                    case LiveConnectResponse.RESPONSE_CONFLICT:
                      responseCode = 1;
                      break;
                    case LiveConnectResponse.RESPONSE_ERROR:
                      responseCode = 2;
                      break;
                    case LiveConnectResponse.RESPONSE_FAIL:
                      responseCode = 4;
                      break;
                    default:
                      responseCode = -1;
                      break;
                  }

                  switch(responseCode)
                  {
                    case 0:
                      responseHandler.onPassResponse(convertedResponse);
                      break;
                    case 1:
                      responseHandler.onConflictResponse(convertedResponse);
                      break;
                    case 2:
                      responseHandler.onNetworkFail();
                      break;
                    case -1:

                    default:
                      responseHandler.onFailResponse(convertedResponse);
                      break;
                  }
                }
                else
                {
                  //This must mean there was a formatting issue and the response has no response param.
                  responseHandler.onNetworkFail();
                }
              }
            }
          });
        }
      }, new Response.ErrorListener()
      {
        @Override
        public void onErrorResponse(final VolleyError error)
        {
          DriverApp.INSTANCE.runInBackground(new Runnable()
          {
            @Override
            public void run()
            {
              String logTag = "REQUEST FAILED: " + error.getMessage();
              if(body.has(KEY_COMMAND))
              {
                try
                {
                  logTag = body.get(KEY_COMMAND) + " " + logTag;
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                  FirebaseCrashlytics.getInstance().recordException(e);
                }
              }
              DriverApp.log_e(logTag);
              error.printStackTrace();
              //Try it again with the backup.
              if(!Utilities.isNullOrEmpty(Constants.BACKUP_SERVER_URL) && !url.equals(Constants.BACKUP_SERVER_URL))
              {
                DriverApp.log_e("Trying backup URL: " + Constants.BACKUP_SERVER_URL);
                Constants.SERVER_URL = Constants.BACKUP_SERVER_URL;
                sendRequest(Constants.BACKUP_SERVER_URL, body, timeOut, responseHandler);
              }
              else
              {
                if(url.equals(Constants.BACKUP_SERVER_URL))
                {
                  DriverApp.log_e("Request failed on backup, setting server URL back to main: " + Constants.MAIN_SERVER_URL);
                  Constants.SERVER_URL = Constants.MAIN_SERVER_URL;
                }
                if(responseHandler != null)
                {
                  responseHandler.onNetworkFail();
                }
              }
            }
          });
        }
      });

    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
      timeOut,
      0,
      1.0f));

    return jsObjRequest;
  }

  /**
   * This method will send the specified request with the given responseHandler.
   * The responseHandler will have its handler called once the method has finished.
   */
  public static JsonObjectRequest sendRequest(JSONObject body, ResponseHandler responseHandler)
  {
    return sendRequest(Constants.SERVER_URL, body, 45000, responseHandler);
  }

  public static JsonObjectRequest sendRequest(JSONObject body, int timeOut, ResponseHandler responseHandler)
  {
    return sendRequest(Constants.SERVER_URL, body, timeOut, responseHandler);
  }

  public static JsonObjectRequest sendRequest(String sendUrl, JSONObject body, ResponseHandler responseHandler)
  {
    return sendRequest(sendUrl, body, 45000, responseHandler);
  }

  public static JsonObjectRequest sendRequest(String sendUrl, JSONObject body, int timeOut, ResponseHandler responseHandler)
  {
    if(sendUrl == null)
    {
      throw new IllegalArgumentException("URL provided is null.");
    }

    if(sendUrl.equals(Constants.BACKUP_SERVER_URL))
    {
      try
      {
        body.put(KEY_URL_TYPE, URL_TYPE_BACKUP);
      }
      catch(JSONException ignored){}
    }

    JsonObjectRequest jsonObjectRequest = createRequest(sendUrl, body, responseHandler, timeOut);
    String command = body.optString(BaseWebService.KEY_COMMAND);
    jsonObjectRequest.setTag(command);

    DriverApp.log_d("SENDING REQUEST: " + command);

    requestQueue.add(jsonObjectRequest);

    return jsonObjectRequest;
  }

  public static void cancelRequest(Object tag)
  {
    requestQueue.cancelAll(tag);
  }

  /**
   * Creates a request body for a test server connection request.
   *
   * @return The body of the request.
   */
  public static JSONObject createTestServerJsonObject()
  {
    JSONObject requestBody = null;

    try
    {
      requestBody = createBaseJsonObject(APP_ID_DRIVER, COMMAND_TEST_SERVER_CONNECTION);
    }
    catch (JSONException e)
    {
      DriverApp.log_w("Failed to create testServerConnection json object");
    }

    return requestBody;
  }

  /**
   * Tests the client's connection to a server. Will attempt to send a request
   * to the given server and return the result via the responseHandler.
   *
   * @param serverURL       The URL of the server to send test request to.
   * @param responseHandler The responseHandler to get response data.
   */
  public static void testServerConnection(String serverURL, ResponseHandler responseHandler)
  {
    JSONObject requestData = createTestServerJsonObject();

    sendRequest(serverURL, requestData, responseHandler);
  }

  /**
   * Creates a JSONObject for making a getSystemSettings request
   *
   * @return {@link JSONObject} representing the JSON command
   */
  public static JSONObject createGetSystemSettingsJsonObject()
  {
    JSONObject requestBody = null;

    try
    {
      requestBody = createBaseJsonObject(APP_ID_DRIVER, COMMAND_GET_SYSTEM_SETTINGS);
    }
    catch (JSONException e)
    {
      DriverApp.log_w("Failed to create GetSystemSettings json object");
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return requestBody;
  }

  /**
   * create the JSONObject that represents the requested
   * "validateHOSLicensing" command
   *
   * @return {@link JSONObject} representing the JSON command
   */
  public static JSONObject createValidateHOSLicensingJsonObject()
  {
    try
    {
      DriverApp driverApp = DriverApp.INSTANCE;
      driverApp.getDriverDeviceId(true);
      JSONObject object = createHOSJsonObject(COMMAND_VALIDATE_HOS_LICENSING);
      object.put(KEY_USERNAME, "");
      object.put(KEY_AUTO_REGISTER, Constants.AUTO_REGISTER_HOS);
      object.put(KEY_PPRO_USER, Constants.PPRO_MODE);
      object.put(KEY_SERVER_URL, Constants.SERVER_URL);
      //If old device ID was overridden, include it.
      if(!Utilities.isNullOrEmpty(Constants.OLD_DEVICE_ID) && (!Constants.OLD_DEVICE_ID.equalsIgnoreCase(driverApp.getDriverDeviceId())))
      {
        object.put(KEY_OLD_DEVICE_ID, Constants.OLD_DEVICE_ID);
      }
      return object;
    }
    catch (JSONException e)
    {
      DriverApp.log_w("Failed to create validateHOSLicensing json object");
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return null;
  }

  /**
   * Ask the server to validate the HOS Licensing.
   *
   * @param responseHandler The handler to respond to the results of this request.
   */
  public static void validateHosLicensing(final ResponseHandler responseHandler)
  {
    JSONObject object = createValidateHOSLicensingJsonObject();

    ResponseHandler liveConnectResponseHandler = new ResponseHandler()
    {
      @Override
      public void onPassResponse(LiveConnectResponse liveConnectResponse)
      {
        JSONObject responseObject = liveConnectResponse.getResponseData();
        Constants.HAVE_DRIVER_APP = Utilities.getBooleanFromJSON("haveDriver", responseObject);
        Constants.HAVE_HOS = Utilities.getBooleanFromJSON("haveHOS", responseObject);
        Constants.LICENSES_AVAILABLE = Utilities.getBooleanFromJSON("licensesAvailable", responseObject);
        Constants.HOS_DEVICE_REGISTERED = Constants.HOS_CAPABLE && Utilities.getBooleanFromJSON("deviceRegistered", responseObject);
        Constants.HOS_ENABLED = Constants.HAVE_HOS;
        Constants.ALLOW_DISABLING_HOS = Constants.HOS_ENABLED && Constants.HOS_CAPABLE && responseObject.optBoolean(LiveConnectResponse.KEY_ALLOW_DISABLING_HOS);
        Constants.DRIVER_APP_ENABLED = Constants.HAVE_DRIVER_APP;
        //Get reject reason codes
        Gson gson = new Gson();
        JSONArray rejectReasonsArray = responseObject.optJSONArray(LiveConnectResponse.KEY_REJECT_REASON_CODES);
        if(rejectReasonsArray != null)
        {
          Request.rejectReasons = gson.fromJson(rejectReasonsArray.toString(), Request.RejectReason[].class);
        }
        //Store the current device ID as the old device ID.
        if(Constants.AUTO_REGISTER_HOS)
        {
          Constants.OLD_DEVICE_ID = DriverApp.INSTANCE.getDriverDeviceId();
          DriverApp.INSTANCE.getServerDataPreferences().edit().putString(KEY_OLD_DEVICE_ID, Constants.OLD_DEVICE_ID).apply();
        }
        if(responseHandler != null)
        {
          responseHandler.onPassResponse(liveConnectResponse);
        }
      }

      @Override
      public void onFailResponse(LiveConnectResponse liveConnectResponse)
      {
        if(responseHandler != null)
        {
          responseHandler.onFailResponse(liveConnectResponse);
        }
      }

      @Override
      public void onConflictResponse(LiveConnectResponse liveConnectResponse)
      {
        if(responseHandler != null)
        {
          responseHandler.onConflictResponse(liveConnectResponse);
        }
      }

      @Override
      public void onNetworkFail()
      {
        if(responseHandler != null)
        {
          responseHandler.onNetworkFail();
        }
      }
    };
    BaseWebService.sendRequest(object, liveConnectResponseHandler);
  }

  /**
   * Creates a validateDriver request.
   *
   * @param username   The driver's username.
   * @param password   The driver's password.
   * @param useHos     Whether to request validation for HOS.
   * @return The request object.
   */
  public static JSONObject createValidateDriverRequestJSON(String username, String password, boolean useHos)
  {
    JSONObject jsonObject = null;

    try
    {
      jsonObject = createBaseJsonObject(APP_ID_DRIVER, BaseWebService.COMMAND_VALIDATE_DRIVER);

      jsonObject.put(KEY_USER_ID, username);
      jsonObject.put(KEY_PASSWORD, password);
      jsonObject.put(KEY_USE_HOS, useHos);
      jsonObject.put(KEY_MAIN_SERVER_URL, Constants.MAIN_SERVER_URL);
      jsonObject.put(KEY_BACKUP_SERVER_URL, Constants.BACKUP_SERVER_URL);

      //If old device ID was overridden, include it.
      if(!Utilities.isNullOrEmpty(Constants.OLD_DEVICE_ID) && (!Constants.OLD_DEVICE_ID.equalsIgnoreCase(DriverApp.INSTANCE.getDriverDeviceId())))
      {
        jsonObject.put(KEY_OLD_DEVICE_ID, Constants.OLD_DEVICE_ID);
      }

      if(!Utilities.isNullOrEmpty(Constants.DEVICE_PHONE_NUMBER))
      {
        jsonObject.put(KEY_DEVICE_PHONE_NUMBER, Constants.DEVICE_PHONE_NUMBER);
      }
    }
    catch (JSONException e)
    {
      DriverApp.log_w("Failed to create validateDriver json object");
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return jsonObject;
  }

  /**
   * Creates a submitExportELDData request without export or confirmation addresses.
   * @param username The username of the driver.
   * @param exportType The exportType identifier.
   * @param startDate The start date of the record affected.
   * @param endDate The end date of the record affected.
   * @param vehicleVin The Vin # of the vehicle to identify the vehicle in the data.
   * @param truckId The name or the identifier of the truck.
   * @param trailerId The id of the trailer.
   * @param shippingDocumentNumbers The shipping doc #'s, comma separated.
   * @param coDriverUsername The co-driver username.
   * @param isTest Whether the request is a test or not.
   * @param latitude The driver's GPS latitude at the time of the request.
   * @param longitude The driver's GPS longitude at the time of the request.
   * @param miles The miles driven.
   * @param hours The hours worked.
   * @param comment A comment to the request.
   * @return The JSONObject representing the request.
   */
  public static JSONObject createSubmitExportELDDataRequestJSON(String username,
                                                           int exportType,
                                                           String startDate,
                                                           String endDate,
                                                           String vehicleVin,
                                                           String truckId,
                                                           String trailerId,
                                                           String shippingDocumentNumbers,
                                                           String coDriverUsername,
                                                           boolean isTest,
                                                                String latitude,
                                                                String longitude,
                                                                double miles,
                                                                double hours,
                                                                String comment)
  {
    return createSubmitExportELDDataRequestJSON(username,
                                                exportType,
                                                startDate,
                                                endDate,
                                                vehicleVin,
                                                truckId,
                                                trailerId,
                                                shippingDocumentNumbers,
                                                null,
                                                null,
                                                coDriverUsername,
                                                isTest,
                                                latitude,
                                                longitude,
                                                miles,
                                                hours,
                                                comment);
  }

  /**
   * Creates a submitExportELDData request.
   * @param username The username of the driver.
   * @param exportType The exportType identifier.
   * @param startDate The start date of the record affected.
   * @param endDate The end date of the record affected.
   * @param vehicleVin The Vin # of the vehicle to identify the vehicle in the data.
   * @param truckId The name or the identifier of the truck.
   * @param trailerId The id of the trailer.
   * @param shippingDocumentNumbers The shipping doc #'s, comma separated.
   * @param exportAddress The address to email the export to.
   * @param exportConfirm The address to send a confirmation email to.
   * @param coDriverUsername The co-driver username.
   * @param isTest Whether the request is a test or not.
   * @param latitude The driver's GPS latitude at the time of the request.
   * @param longitude The driver's GPS longitude at the time of the request.
   * @param miles The miles driven.
   * @param hours The hours worked.
   * @param comment A comment to the request.
   * @return The JSONObject representing the request.
   */
  public static JSONObject createSubmitExportELDDataRequestJSON(String username,
                                                                int exportType,
                                                                String startDate,
                                                                String endDate,
                                                                String vehicleVin,
                                                                String truckId,
                                                                String trailerId,
                                                                String shippingDocumentNumbers,
                                                                String exportAddress,
                                                                String exportConfirm,
                                                                String coDriverUsername,
                                                                boolean isTest,
                                                                String latitude,
                                                                String longitude,
                                                                double miles,
                                                                double hours,
                                                                String comment)
  {
    JSONObject jsonObject = null;

    try
    {
      jsonObject = createHOSJsonObject(BaseWebService.COMMAND_SUBMIT_EXPORT);

      jsonObject.put(KEY_USERNAME, username);
      jsonObject.put(KEY_EXPORT_TYPE, exportType);
      jsonObject.put(KEY_VEHICLE_VIN, vehicleVin);
      jsonObject.put(KEY_TRUCK_ID, truckId);
      jsonObject.put(KEY_TRAILER_IDS, trailerId);
      jsonObject.put(KEY_SHIPPING_DOCUMENTS, shippingDocumentNumbers);
      jsonObject.put(KEY_START_DATE, startDate);
      jsonObject.put(KEY_END_DATE, endDate);
      if(exportAddress != null)
      {
        jsonObject.put(KEY_EXPORT_ADDRESS, exportAddress);
      }
      if(exportConfirm != null)
      {
        jsonObject.put(KEY_CONFIRMATION_EMAIL, exportConfirm);
      }
      if(coDriverUsername != null)
      {
        jsonObject.put(KEY_CO_DRIVER_USERNAME, coDriverUsername);
      }
      jsonObject.put(KEY_LATITUDE, latitude);
      jsonObject.put(KEY_LONGITUDE, longitude);
      jsonObject.put(KEY_MILES, miles);
      jsonObject.put(KEY_HOURS, hours);
      jsonObject.put(KEY_COMMENT, comment);
      jsonObject.put(KEY_TEST_FLAG, isTest);
    }
    catch(JSONException e)
    {
      DriverApp.log_w("Failed to create submitExportELDData json object");
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return jsonObject;
  }

  /**
   * Creates a retrieveResponseExportELDData request.
   * @param username The username of the driver.
   * @param responseId The response Id returned from the submitExportELDData.
   * @return The request object.
   */
  public static JSONObject createRetrieveResponseExportELDDataRequestJSON(String username, String responseId)
  {
    JSONObject jsonObject = null;

    try
    {
      jsonObject = createHOSJsonObject(BaseWebService.COMMAND_RETRIEVE_RESPONSE_EXPORT);

      jsonObject.put(KEY_USERNAME, username);
      jsonObject.put(KEY_RESPONSE_ID, responseId);
    }
    catch(JSONException e)
    {
      DriverApp.log_w("Failed to create submitExportELDData json object");
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return jsonObject;
  }

  public class WebServiceException extends Exception
  {
    public WebServiceException(String message)
    {
      super(message);
    }
  }

  /**
   * The set of required methods to handle the response from a web service
   * request.
   *
   */
  public interface ResponseHandler
  {
    void onPassResponse(LiveConnectResponse liveConnectResponse);
    void onFailResponse(LiveConnectResponse liveConnectResponse);
    void onConflictResponse(LiveConnectResponse liveConnectResponse);
    void onNetworkFail();
  }

  public static abstract class BasicResponseHandler implements ResponseHandler
  {
    protected boolean successful;

    @Override
    public void onPassResponse(LiveConnectResponse liveConnectResponse)
    {
      successful = true;
      onPreResponseHandler(liveConnectResponse);
      onPass(liveConnectResponse);
      onPostResponseHandler(liveConnectResponse);
    }

    @Override
    public void onFailResponse(LiveConnectResponse liveConnectResponse)
    {
      successful = false;
      onPreResponseHandler(liveConnectResponse);
      onFail(liveConnectResponse);
      onPostResponseHandler(liveConnectResponse);
    }

    @Override
    public void onConflictResponse(LiveConnectResponse liveConnectResponse)
    {
      successful = false;
      onPreResponseHandler(liveConnectResponse);
      onFail(liveConnectResponse);
      onPostResponseHandler(liveConnectResponse);
    }

    @Override
    public void onNetworkFail()
    {
      successful = false;
      onPreResponseHandler(null);
      onFail(null);
      onPostResponseHandler(null);
    }

    /**
     * This is the on pass method that must be implemented by any subclass.
     *
     * @param liveConnectResponse the response object.
     */
    public abstract void onPass(LiveConnectResponse liveConnectResponse);

    /**
     * This is the on fail method that must be implemented by
     * any subclass.
     *
     * @param liveConnectResponse the response object.
     */
    public abstract void onFail(LiveConnectResponse liveConnectResponse);

    /**
     * This is a method that is called before the response is handled.
     * This method is optional, meaning if a subclass doesn't need to
     * override/implement it then it doesn't have to.
     *
     * @param liveConnectResponse the response object.
     */
    protected void onPreResponseHandler(LiveConnectResponse liveConnectResponse) {}

    /**
     * This is a method that is called after the response is handled
     *
     * @param liveConnectResponse the response object.
     */
    protected void onPostResponseHandler(LiveConnectResponse liveConnectResponse) {}
  }

  public static RequestQueue requestQueue;

  public static int JSON_LOG_SPACING = 4;

  public static final int EXPORT_MODE_EMAIL_FMCSA = 1;
  public static final int EXPORT_MODE_WEB_FMCSA = 2;
  public static final int EXPORT_MODE_EMAIL_REPORT = 3;
}
