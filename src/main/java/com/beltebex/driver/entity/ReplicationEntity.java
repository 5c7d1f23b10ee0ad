/*
 * Sends a replication request. On a pass it loads the returned constants, trips, reason codes,
 * misc stops and truck QC reports into their controllers, plus customer orders when credits are
 * enabled. It then clears or trims the saved list of trips needing replication and tells
 * ReplicationController that replication is done. Next it picks the follow-up step: another
 * replication check, sending unsent invoices, or nothing. Work posted to the UI handler either
 * wipes saved data and session state on logout, or loads messages and refreshes the current
 * activity. Each fail, conflict and timeout path reports done with true as the first argument.
 */
package com.beltebex.driver.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.control.ConstantsController;
import com.beltebex.driver.control.InvoiceController;
import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.utility.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplicationEntity extends Entity
{
	/**
	 * Set by replicate and read by every result handler and by the runnable posted to the UI
	 * thread.
	 */
	private boolean mLoggingOut;

	public void replicate(JSONObject request, boolean loggingOut)
	{
		sendRequest(request);
		mLoggingOut = loggingOut;
	}

	@Override
	protected void handlePassResponse(final JSONObject jResponse)
	{
		try
		{
			ConstantsController.Instance.setConstants(jResponse.getJSONObject("controlFile"));
			// requestTimestamp is optional; when it is absent, receiveUpdates gets null for both
			// the date and the time.
			JSONObject timestamp = jResponse.optJSONObject("requestTimestamp");
			if (timestamp == null)
			{
				TripController.SINGLETON.receiveUpdates(jResponse.getJSONArray("trips"), null, null);
			}
			else
			{
				String requestDate = timestamp.optString("requestDate");
				String requestTime = timestamp.optString("requestTime");
				TripController.SINGLETON.receiveUpdates(jResponse.getJSONArray("trips"), requestDate, requestTime);
			}
			SessionController.Instance.populateReasonCodes(jResponse.getJSONObject("reasonCodes"));
			SessionController.Instance.populateMiscStops(jResponse.getJSONArray("miscStops"));
			TruckQCController.Instance.populateQCReports(jResponse.getJSONObject("truckQCReports"));
			if (Constants.ENABLE_CREDITS)
				SessionController.Instance.populateOrders(jResponse.getJSONObject("customerOrders"));

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		// This runs even when parsing above stopped part way, because the JSON catch only records
		// the error.
		JSONArray trips;
		try
		{
			// The pending list is read from the current activity's default preferences; an
			// unreadable value or a null activity falls back to an empty array, which leads to a
			// full clear below.
			trips= new JSONArray(PreferenceManager.getDefaultSharedPreferences(SessionController.Instance.getCurrentActivity()).getString("tripsNeedingReplication", "[]"));
		}
		catch (JSONException e)
		{
			trips = new JSONArray();
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		} catch (NullPointerException npe) {
			trips = new JSONArray();
			npe.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(npe);
		}

		// With nothing pending or no trip marked as replicating, all replication data is cleared;
		// otherwise only the trip just replicated is removed from the saved list.
		if (trips.length() <= 0 || SessionController.Instance.getCurrentTripReplicating() == null)
		{
			ReplicationController.Instance.clear();
		}
		else //trips.length() > 0 && SessionController.Instance.getCurrentTripReplicating() != null
		{
			ReplicationController.Instance.removeTripFromSavedData(SessionController.Instance.getCurrentTripReplicating());
		}

		// Both flags are captured before doneReplicating is called, so the choice below uses the
		// state from before that call.
		boolean replicatingOld = ReplicationController.Instance.isReplicatingOld();
		boolean hasQueuedReplication = ReplicationController.Instance.hasQueuedReplication();

		ReplicationController.Instance.doneReplicating(false, mLoggingOut);
		// An old-trip replication with an active trip starts another check; otherwise invoices are
		// sent only when no replication is queued.
		if (replicatingOld && SessionController.Instance.getActiveTrip() != null)//old trip replication
		{
			ReplicationController.Instance.replicationCheck();
		}
		else if (!hasQueuedReplication)
		{
			InvoiceController.Instance.sendUnsentInvoices();
		}

		DriverApp.INSTANCE.getUiHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				BaseActivity activity = SessionController.Instance.getCurrentActivity();
				if (mLoggingOut)
				{
					try
					{
						// commit writes the cleared savedData preferences before the session
						// fields below are reset.
						activity.getSharedPreferences("savedData", Context.MODE_PRIVATE).edit().clear().commit();
					}
					catch (NullPointerException npe)
					{
						npe.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(npe);
					}
					TripController.SINGLETON.getTrips().clear();
					SessionController.Instance.setActiveTrip(null);
					SessionController.Instance.setCurrentActivity(null);
					SessionController.Instance.setLoggedIn(false);
				}
				else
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

					if (activity != null)
					{
						activity.refreshActivity();
					}
				}
			}
		});
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		ReplicationController.Instance.doneReplicating(true, mLoggingOut);
		super.handleFailResponse(jResponse);
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		ReplicationController.Instance.doneReplicating(true, mLoggingOut);
		super.handleConflictResponse(jResponse);
	}

	// Without an answer the replication ends as it does offline, so the next one is sent
	@Override
	protected void handleConnectionTimeout()
	{
		ReplicationController.Instance.doneReplicating(true, mLoggingOut);
		super.handleConnectionTimeout();
	}

	@Override
	protected void handleSocketTimeout()
	{
		ReplicationController.Instance.doneReplicating(true, mLoggingOut);
		super.handleSocketTimeout();
	}
}
