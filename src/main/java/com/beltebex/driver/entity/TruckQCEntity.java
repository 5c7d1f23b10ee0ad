/*
 * Submits one truck QC report and swaps its temporary QC number for the one the server assigns.
 * Sending marks the report PROCESSING in the local database and keeps it in mReport. A passing
 * answer rebuilds the report from the server's copy as PROCESSED under the new key. A failure,
 * timeout or unreadable answer puts it back to SUBMITTED. The PROCESSING check keeps a report
 * already marked in flight from being sent again.
 */
package com.beltebex.driver.entity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class TruckQCEntity extends Entity
{
	public static class CommandKeys
	{
		public static final String SUBMIT_TRUCK_QC_REPORT = "submitTruckQCReport";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String DEVICE = "device";
		public static final String TEMP_KEY = TruckQCReport.Keys.TEMP_KEY;
		public static final String TRUCK_QC_REPORT = "truckQCReport";
	}

	/**
	 * The report in flight, read by the response handlers to carry local fields over and to reset
	 * its status; a second send on this instance replaces it.
	 */
	private TruckQCReport mReport;

	// The report's QC number is its temporary key until the server answers with the real one
	public void sendTruckQCReport(TruckQCReport report)
	{
		// A report already processing is skipped, so a repeated call while the first is pending
		// sends nothing.
		if (report.isProcessing())
			return;

		mReport = report;
		report.setStatus(TruckQCReport.Status.PROCESSING);
		// The status is written to the database before the request goes out, so the stored row
		// already shows the report in flight.
		SessionController.Instance.getAppDatabase().truckQCReportDao().update(report);

		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.SUBMIT_TRUCK_QC_REPORT);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
			request.put(ParameterKeys.DEVICE, DriverApp.INSTANCE.getDriverDeviceId());
			// The temporary key goes out alongside the report, and the answer returns it so the
			// handler can find the local row.
			request.put(ParameterKeys.TEMP_KEY, report.getQCNumber());
			request.put(ParameterKeys.TRUCK_QC_REPORT, report.getJSONObject());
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
		try
		{
			JSONObject responseData = jResponse.getJSONObject("responseData");
			String tempKey = responseData.getString(ParameterKeys.TEMP_KEY);

			// Moves the report's parameters to the QC number the server assigned
			TruckQCReport processed = new TruckQCReport(tempKey, responseData.getJSONObject(ParameterKeys.TRUCK_QC_REPORT));
			processed.setStatus(TruckQCReport.Status.PROCESSED);
			processed.setProcessed(true);
			// Verification and its comment come only from the local copy. Cab code and route come
			// from the server unless it sent them null or empty.
			processed.setVerified(mReport.isVerified());
			processed.setVerificationComment(mReport.getVerificationComment());
			if (Utilities.isNullOrEmpty(processed.getCabCode()))
				processed.setCabCode(mReport.getCabCode());
			if (Utilities.isNullOrEmpty(processed.getRoute()))
				processed.setRoute(mReport.getRoute());

			AppDatabase database = SessionController.Instance.getAppDatabase();
			// The key is changed first so the following update finds the row under the server's
			// number. For example, a row stored under temporary key T is re-keyed to the returned
			// QC number, then its fields are rewritten.
			database.truckQCReportDao().updatePrimaryKey(tempKey, processed.getQCNumber());
			database.truckQCReportDao().update(processed);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
			// An unreadable answer is handled like a failure, so the report returns to SUBMITTED
			// and can be sent again.
			removeProcessingStatus();
		}
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		removeProcessingStatus();
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		removeProcessingStatus();
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		removeProcessingStatus();
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		removeProcessingStatus();
	}

	// Back to submitted, so the next replication sends it again
	private void removeProcessingStatus()
	{
		if (mReport != null)
		{
			mReport.setStatus(TruckQCReport.Status.SUBMITTED);
			SessionController.Instance.getAppDatabase().truckQCReportDao().update(mReport);
		}
	}
}
