/*
 * Sends a new latitude and longitude for one stop of a trip and reports the answer to
 * UpdateGeocodeActivity. Success and failure reach the activity's handleSuccess and handleFailure
 * on the UI thread, carrying the server's responseMessage when present and a fixed text otherwise.
 * If the current screen is any other activity, the outcome is dropped.
 */
package com.beltebex.driver.entity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.UpdateGeocodeActivity;
import com.beltebex.driver.control.SessionController;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGeocodeEntity extends Entity
{
	public static class CommandKeys
	{
		public static final String UPDATE_GEOCODE = "updateGeocode";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String TRIP_COMP = "tripComp";
		public static final String TRIP_NUMBER = "tripNumber";
		public static final String STOP_NUMBER = "stopNumber";
	}

	/**
	 * The stop is named by tripComp, tripNumber and stopNumber together, and the coordinates go as
	 * JSON numbers.
	 */
	public void sendUpdateRequest(double latitude, double longitude, String tripComp, String tripNumber, int stopNumber)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.UPDATE_GEOCODE);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
			request.put(ParameterKeys.LATITUDE, latitude);
			request.put(ParameterKeys.LONGITUDE, longitude);
			request.put(ParameterKeys.TRIP_COMP, tripComp);
			request.put(ParameterKeys.TRIP_NUMBER, tripNumber);
			request.put(ParameterKeys.STOP_NUMBER, stopNumber);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		sendRequest(request);
	}

	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		UpdateGeocodeActivity activity = geocodeActivity();
		if (activity != null)
			activity.runOnUiThread(() -> activity.handleSuccess(jResponse.optString("responseMessage", "The stop's geocode was updated.")));
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		// The server's own reason is preferred; the fixed text appears only when the answer lacks
		// responseMessage.
		showFailure(jResponse.optString("responseMessage", "The server did not accept the new geocode."));
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		showFailure(jResponse.optString("responseMessage", "The server did not accept the new geocode."));
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		// A timeout has no answer, so the connection advice is the only message possible.
		showFailure("Network communication failed. Please check your internet connection and try again.");
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		showFailure("Network communication failed. Please check your internet connection and try again.");
	}

	private void showFailure(String message)
	{
		UpdateGeocodeActivity activity = geocodeActivity();
		if (activity != null)
			activity.runOnUiThread(() -> activity.handleFailure(message));
	}

	/**
	 * Returns null both for no current screen and for any other screen type, since instanceof is
	 * false for null.
	 */
	private static UpdateGeocodeActivity geocodeActivity()
	{
		BaseActivity activity = SessionController.Instance.getCurrentActivity();
		return activity instanceof UpdateGeocodeActivity ? (UpdateGeocodeActivity) activity : null;
	}
}
