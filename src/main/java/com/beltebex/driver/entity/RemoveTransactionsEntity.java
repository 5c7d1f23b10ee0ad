/*
 * Asks the server to take every transaction of one stop off a trip, then mirrors that removal in
 * the active trip held by SessionController. sendRemoveTransactionsRequest builds one entry per
 * transaction from the stop's number and the transaction's company, type code and reference. On a
 * pass, handlePassResponse runs the callback's preExecute, then updateTrip, then postExecute, in
 * that order on a new single thread. Fail and conflict replies only show a toast on the current
 * activity.
 */
package com.beltebex.driver.entity;

import android.app.Activity;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.RemoveTransaction;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.IResponseCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveTransactionsEntity extends Entity
{

	public static final String REMOVE_TRANSACTIONS_FROM_TRIP = "removeTransactionsFromTrip";

	/**
	 * Optional; when null, both callback hooks are skipped and only updateTrip runs.
	 */
	IResponseCallback responseCallback;

	public RemoveTransactionsEntity( IResponseCallback responseCallback ) {
		this.responseCallback = responseCallback;
	}

	public void sendRemoveTransactionsRequest(String tripComp, String tripNum, Stop stop)
	{
		JSONObject request = new JSONObject();
		JSONArray jTransactions = new JSONArray();

		for(Transaction transaction : stop.getTransactions()) {
			RemoveTransaction removeTransaction = new RemoveTransaction(stop.getStopNumber(), transaction.getCompany(), transaction.getTypeCode(), transaction.getReferenceNumber());
			jTransactions.put(removeTransaction.getJSONObject());
		}

		try {
			request.put("command", REMOVE_TRANSACTIONS_FROM_TRIP );
			request.put("version", "3.2.7");
			request.put("tripComp", tripComp);
			request.put("tripNumber", tripNum);
			request.put("transactions", jTransactions);
		} catch (JSONException ex) {
			ex.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		// A JSON error is only recorded, so the request is still sent with whatever fields were
		// put.
		sendRequest(request);
	}


	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		// A new single-thread executor per response runs the three steps in order off the caller's
		// thread; shutdown lets that task finish and then releases the thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(() ->
		{
			// Allow calling class to handle any specific actions
			if (responseCallback != null)
				responseCallback.preExecute(jResponse);

			// Update the local datastore
			updateTrip(jResponse);

			// Let the calling class finish up
			if (responseCallback != null)
				responseCallback.postExecute(jResponse);
		});
		executor.shutdown();
	}

	/**
	 * Expects responseData with transactionsRemoved and tripNumber. Each removed entry is matched
	 * by stopNumber and then by refr, and an entry whose stop or transaction is not found is
	 * skipped. A stop left with no transactions is dropped from the trip. A missing key, a null
	 * active trip or a null activity ends in the catch, so neither the toast nor the replication
	 * check runs.
	 */
	public void updateTrip(JSONObject jResponse)
	{
		try
		{
			JSONObject responseData = jResponse.getJSONObject("responseData");
			JSONArray jTransactions = responseData.getJSONArray("transactionsRemoved");
			String tripNumberResponse = responseData.getString("tripNumber");
			Trip trip = SessionController.Instance.getActiveTrip();

			// We can't do anything with this to update the trip on the front-end if the response is for the wrong trip number.
			if(!tripNumberResponse.equals(trip.getTripNumber()))
				return;

			for(int i=0; i<jTransactions.length(); i++) {

				JSONObject jTransaction = jTransactions.getJSONObject(i);
				Stop stop = trip.findStop(jTransaction.getInt("stopNumber"));

				if (stop != null) {
					Transaction transaction = stop.findTransaction(jTransaction.getString("refr"));
					if (transaction != null) {
						stop.removeTransaction(transaction);
						// If there are no transactions left on the stop, remove the stop
						if (stop.getTransactions().size() <= 0) {
							trip.removeStop(stop);
						}
					}
				}
			}

			// Let the driver know that the transactions were removed
			BaseActivity activity = SessionController.Instance.getCurrentActivity();
			// The toast must go through runOnUiThread because this code runs on the executor
			// thread.
			activity.runOnUiThread(() -> Toast.makeText(activity, "Successfully removed transaction(s) from trip.", Toast.LENGTH_SHORT).show());

			// Trigger a replication check
			ReplicationController.Instance.replicationCheck();

		}
		catch(NullPointerException | JSONException ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);
			ex.printStackTrace();
		}
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		// A null current activity throws at runOnUiThread; that is caught and recorded so the
		// failure handling does not crash.
		try {
			// Let the user know that the removal failed
			Activity activity = SessionController.Instance.getCurrentActivity();
			activity.runOnUiThread(() -> Toast.makeText(activity, "Failed to remove transaction(s) from trip.", Toast.LENGTH_SHORT).show());
		} catch (NullPointerException npe) {
			FirebaseCrashlytics.getInstance().recordException(npe);
			npe.printStackTrace();
		}
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		try {
			// Let the user know that the removal failed
			Activity activity = SessionController.Instance.getCurrentActivity();
			activity.runOnUiThread(() -> Toast.makeText(activity, "Failed to remove transaction(s) from trip.", Toast.LENGTH_SHORT).show());
		} catch (NullPointerException npe) {
			FirebaseCrashlytics.getInstance().recordException(npe);
			npe.printStackTrace();
		}
	}
}
