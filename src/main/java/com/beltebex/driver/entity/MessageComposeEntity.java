/*
 * Sends a message the driver wrote to an operator and tells the driver the outcome with a toast on
 * the current screen. failMessage and showResult are package-level helpers that MessageReplyEntity
 * reuses, so changing their wording or behaviour affects both screens. Only a passing answer
 * closes a screen, and only when the current one is the given type.
 */
package com.beltebex.driver.entity;

import android.app.Activity;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.MessageComposeActivity;
import com.beltebex.driver.control.SessionController;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageComposeEntity extends Entity
{
	public static class CommandKeys
	{
		public static final String COMPOSE_MESSAGE = "composeMessage";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String TO_OPER = "toOper";
		public static final String SUBJECT = "subject";
		public static final String TEXT = "text";
	}

	/**
	 * The recipient goes out as toOper, and the driver is read from the session rather than passed
	 * in.
	 */
	public void composeMessage(String recipient, String subject, String body)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.COMPOSE_MESSAGE);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
			request.put(ParameterKeys.TO_OPER, recipient);
			request.put(ParameterKeys.SUBJECT, subject);
			request.put(ParameterKeys.TEXT, body);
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
		showResult(MessageComposeActivity.class, "Message sent", true);
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		showResult(MessageComposeActivity.class, failMessage(jResponse), false);
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		showResult(MessageComposeActivity.class, failMessage(jResponse), false);
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		// A timeout brings no answer, so null selects the generic connection text.
		showResult(MessageComposeActivity.class, failMessage(null), false);
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		showResult(MessageComposeActivity.class, failMessage(null), false);
	}

	/**
	 * Uses the server's responseMessage when the answer has one. For example,
	 * {"responseMessage":"Unknown operator"} gives "Message not sent: Unknown operator", while
	 * null or an answer without that key gives the connection advice.
	 */
	static String failMessage(JSONObject jResponse)
	{
		if (jResponse != null && jResponse.has("responseMessage"))
			return "Message not sent: " + jResponse.optString("responseMessage");
		return "Message not sent. Please check your internet connection and try again.";
	}

	// Tells the driver how sending went; a sent message closes the screen it was written on
	static void showResult(Class<? extends Activity> screen, String message, boolean finish)
	{
		final Activity activity = SessionController.Instance.getCurrentActivity();
		// Without a current screen there is nowhere to show the toast, so the result is dropped
		// silently.
		if (activity == null)
			return;

		// runOnUiThread moves the toast and the finish onto the UI thread, as Android requires for
		// views; if already on that thread, it runs at once.
		activity.runOnUiThread(() ->
		{
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			// The isInstance check keeps a success from closing a different screen the driver has
			// moved to in the meantime.
			if (finish && screen.isInstance(activity))
				activity.finish();
		});
	}
}
