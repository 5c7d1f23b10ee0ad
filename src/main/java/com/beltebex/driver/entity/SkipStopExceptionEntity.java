/*
 * Uploads queued skip-stop exceptions in one writeSkipStopExceptions request carrying the driver,
 * device and the array, then settles ExceptionController's unsent skip-stop list by the answer.
 * Entries the caller put in the array are expected to be marked processed first. A failure,
 * conflict or either timeout clears the processed flag on every unsent entry, so each can be
 * picked up again.
 */
package com.beltebex.driver.entity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.SkipStopException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkipStopExceptionEntity extends Entity
{
	public static class CommandKeys
	{
		/**
		 * Sent under the "command" key; the ParameterKeys below name the remaining fields of the
		 * request.
		 */
		public static final String WRITE_SKIP_STOP_EXCEPTIONS = "writeSkipStopExceptions";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String DEVICE = "device";
		public static final String EXCEPTIONS = "exceptions";
	}

	// The exceptions ExceptionController marked processed
	public void sendException(JSONArray exceptions)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.WRITE_SKIP_STOP_EXCEPTIONS);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
			request.put(ParameterKeys.DEVICE, DriverApp.INSTANCE.getDriverDeviceId());
			// The array is put as given, so its entries' format is whatever the caller built.
			request.put(ParameterKeys.EXCEPTIONS, exceptions);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// If a put fails, the error is reported and the request is still sent with the keys
			// already set.
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		sendRequest(request);
	}

	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		for (SkipStopException exception : ExceptionController.Instance.getUnsentSkipStopExceptions())
		{
			if (exception.isProcessed())
				ExceptionController.Instance.getUnsentSkipStopExceptions().remove(exception);
		}
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		// Base handling first, then every unsent entry is reopened.
		resetProcessed();
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		resetProcessed();
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		resetProcessed();
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		resetProcessed();
	}

	// The exceptions stay to be sent again
	private void resetProcessed()
	{
		// Covers the whole unsent list, including entries queued after this request was built.
		for (SkipStopException exception : ExceptionController.Instance.getUnsentSkipStopExceptions())
			exception.setProcessed(false);
	}
}
