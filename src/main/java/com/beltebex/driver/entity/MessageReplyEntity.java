/*
 * Sends the driver's reply to a received message and reports the outcome through
 * MessageComposeEntity's showResult and failMessage, so replies and new messages share the same
 * toasts and the same closing rule. The request names the original message by number and addresses
 * the operator it came from. Only a passing answer closes the reply screen, and only while it is
 * still the current one.
 */
package com.beltebex.driver.entity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.MessageReplyActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReplyEntity extends Entity
{
	public static class CommandKeys
	{
		public static final String REPLY_TO_MESSAGE = "replyToMessage";
	}

	public static class ParameterKeys
	{
		public static final String DRIVER = "driver";
		public static final String MESSAGE_NUM = "messageNum";
		public static final String TO_OPER = "toOper";
		public static final String SUBJECT = "subject";
		public static final String TEXT = "text";
	}

	// The reply goes to the operator the message came from
	public void replyToMessage(Message message, String body)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("command", CommandKeys.REPLY_TO_MESSAGE);
			request.put(ParameterKeys.DRIVER, SessionController.Instance.getEmployee());
			request.put(ParameterKeys.MESSAGE_NUM, message.getMessageNum());
			request.put(ParameterKeys.TO_OPER, message.getFromOper());
			// The subject is the string resource message_reply_subject_line, formatted with the
			// original subject as its argument.
			request.put(ParameterKeys.SUBJECT, DriverApp.INSTANCE.getString(R.string.message_reply_subject_line, message.getSubject()));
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
		// The class passed here is what showResult matches the current screen against, so only
		// MessageReplyActivity can be closed.
		MessageComposeEntity.showResult(MessageReplyActivity.class, "Reply sent", true);
	}

	@Override
	protected void handleFailResponse(JSONObject jResponse)
	{
		super.handleFailResponse(jResponse);
		// failMessage falls back to the connection text when the answer carries no
		// responseMessage.
		MessageComposeEntity.showResult(MessageReplyActivity.class, MessageComposeEntity.failMessage(jResponse), false);
	}

	@Override
	protected void handleConflictResponse(JSONObject jResponse)
	{
		super.handleConflictResponse(jResponse);
		MessageComposeEntity.showResult(MessageReplyActivity.class, MessageComposeEntity.failMessage(jResponse), false);
	}

	@Override
	protected void handleConnectionTimeout()
	{
		super.handleConnectionTimeout();
		// Null because a timeout brings no answer to read a message from.
		MessageComposeEntity.showResult(MessageReplyActivity.class, MessageComposeEntity.failMessage(null), false);
	}

	@Override
	protected void handleSocketTimeout()
	{
		super.handleSocketTimeout();
		MessageComposeEntity.showResult(MessageReplyActivity.class, MessageComposeEntity.failMessage(null), false);
	}
}
