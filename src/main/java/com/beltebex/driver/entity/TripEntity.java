/*
 * Downloads the driver's trips with everything tied to them, spreads the answer over the
 * controllers and then refreshes the current screen. Constants, trips, reason codes, misc stops,
 * QC reports and, with credits enabled, customer orders are filled on the calling thread. Messages
 * and the refresh are posted to the UI handler. Any failure or timeout falls back to the trips
 * saved in shared preferences, but only while no trips are loaded.
 */
package com.beltebex.driver.entity;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.control.ConstantsController;
import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class TripEntity extends Entity
{
	public static class CommandKeys
	{
		public static final String RETRIEVE_TRIPS = "retrieveTrips";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
	}

	/**
	 * The driver is passed in here rather than read from the session.
	 */
	public void getTrips(String driver)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.RETRIEVE_TRIPS);
			request.put(ParameterKeys.DRIVER, driver);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		sendRequest(request);
	}

	@Override
	protected void handlePassResponse(final JSONObject jResponse)
	{
		// The answer carries the same data as a submitTripChanges answer
		try
		{
			// The steps run in order, and the first missing key throws and skips every step after
			// it; messages and the refresh below are still posted.
			ConstantsController.Instance.setConstants(jResponse.getJSONObject("controlFile"));
			TripController.SINGLETON.populateTripsArray(jResponse.getJSONArray("trips"), 0, false);
			// The trips' customers fill the customer lists of credits and orders until a price list adds its own
			SessionController.Instance.getUniqueCustomers(true);
			SessionController.Instance.populateReasonCodes(jResponse.getJSONObject("reasonCodes"));
			SessionController.Instance.populateMiscStops(jResponse.getJSONArray("miscStops"));
			TruckQCController.Instance.populateQCReports(jResponse.getJSONObject("truckQCReports"));
			// Customer orders are read only when Constants.ENABLE_CREDITS is on; otherwise the
			// answer need not carry that key.
			if (Constants.ENABLE_CREDITS)
				SessionController.Instance.populateOrders(jResponse.getJSONObject("customerOrders"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		// populateMessages runs before the refresh in the same posted block, so the refreshed
		// screen already shows the new messages.
		DriverApp.INSTANCE.getUiHandler().post(() ->
		{
			try
			{
				MessageController.Instance.populateMessages(jResponse.getJSONArray("messages"), 0);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			BaseActivity activity = SessionController.Instance.getCurrentActivity();
			if (activity != null)
				activity.refreshActivity();
		});
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		restoreSavedTrips();
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		restoreSavedTrips();
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		// A timeout has no answer to read, so only the saved copy can fill the trips.
		restoreSavedTrips();
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		restoreSavedTrips();
	}

	// Without an answer the trips saved before the last replication are shown ("Restored from memory")
	private void restoreSavedTrips()
	{
		DriverApp.INSTANCE.getUiHandler().post(() ->
		{
			BaseActivity activity = SessionController.Instance.getCurrentActivity();
			// Trips already loaded are kept and the saved copy only fills an empty list; with no
			// current screen nothing is restored, since the preferences are opened through the
			// activity.
			if (activity != null && TripController.SINGLETON.getTrips().isEmpty())
				TripController.SINGLETON.restore(activity.getSharedPreferences(ReplicationController.Keys.SAVED_DATA, Context.MODE_PRIVATE), true);
		});
	}
}
