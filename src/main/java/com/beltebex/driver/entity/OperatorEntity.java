/*
 * Fetches the operators the driver can address and hands them to MessageController. The answer's
 * responseData.operators array goes to populateOperatorLookup unchanged. Only the pass handler is
 * overridden, so failures and timeouts get the base handling alone.
 */
package com.beltebex.driver.entity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.control.SessionController;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorEntity extends Entity
{
	public static class CommandKeys
	{
		public static final String RETRIEVE_OPERATOR_LOOKUP = "retrieveOperatorLookup";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String OPERATORS = "operators";
	}

	// The operators messages can be sent to ({code, desc} each)
	public void retrieveLookup()
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.RETRIEVE_OPERATOR_LOOKUP);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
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
			// A missing responseData object or operators array throws JSONException, which is
			// printed and reported; populateOperatorLookup is then not called, leaving the lookup
			// as it was.
			MessageController.Instance.populateOperatorLookup(jResponse.getJSONObject("responseData").getJSONArray(ParameterKeys.OPERATORS));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
