/*
 * Asks the server for the current price lists for the session's driver. On a pass reply to that
 * command it replaces the stored price list lines with the ones in the reply. getPricing raises
 * the public static IS_PROCESSING flag. The fail, conflict and timeout handlers lower it after the
 * base handling runs.
 */
package com.beltebex.driver.entity;

import com.beltebex.driver.control.SessionController;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceListEntity extends Entity
{
	/**
	 * Static, so it is shared by every instance.
	 */
	public static boolean IS_PROCESSING = false;

	public void getPricing()
	{
		IS_PROCESSING = true;

		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.RETRIEVE_PRICING);
			request.put("version", "3.2.7");
			request.put(ParameterKeys.KEY_DRIVER, SessionController.Instance.getEmployee());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// A JSON error is only printed, and the request is still sent with whatever fields were
		// put.
		sendRequest(request);
	}

	@Override
	protected void handlePassResponse(JSONObject jResponse)
	{
		try {
			// Acts only when responseFor matches this command and response is PASS; deleteAll runs
			// first so the lines from lcEncodedFiles replace the old ones instead of adding to
			// them.
			if(jResponse.getString("responseFor").equals(PriceListEntity.CommandKeys.RETRIEVE_PRICING) &&
							jResponse.getString("response").equals(("PASS")))
			{
				SessionController.Instance.getAppDatabase().priceListLineDao().deleteAll();
				SessionController.Instance.populatePriceLists(jResponse.getJSONObject("responseData").getJSONArray("lcEncodedFiles"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		IS_PROCESSING = false;
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		IS_PROCESSING = false;
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		IS_PROCESSING = false;
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		IS_PROCESSING = false;
	}

	public static class CommandKeys
	{
		public static final String RETRIEVE_PRICING = "retrievePricing";

	}
	public static class ParameterKeys
	{
		public static final String KEY_DRIVER = "driver";
	}
}
