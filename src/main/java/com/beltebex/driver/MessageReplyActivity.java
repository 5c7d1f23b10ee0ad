/*
 * Lets the user reply to one message, picked by the number passed in the "message" extra. onCreate
 * looks the message up and fills the title, the To line and the subject line. The send button
 * hands a non-empty body to MessageReplyEntity, and discard closes the screen.
 */
package com.beltebex.driver;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.entity.MessageReplyEntity;
import com.beltebex.driver.object.Message;

public class MessageReplyActivity extends BaseActivity {

	private Message mMessage;

	/********************************************************************************************
	 * Public Methods - Override Methods
	 ********************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_reply);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent; if findMessage finds nothing, mMessage
			// stays null and the fields keep their layout values.
			int number = extras.getInt("message");
			mMessage = MessageController.Instance.findMessage(number);
			if (mMessage != null) {
				// The title is capped at 30 characters: a 45-character subject shows its first 30,
				// and a 12-character one is shown whole.
				int subjectLength = Math.min(30, mMessage.getSubject().length());
				setTitle(mMessage.getSubject().substring(0, subjectLength));

				// Update the UI
				TextView tvTo   = findViewById(R.id.ToLine);
				TextView tvSubj = findViewById(R.id.subjectLine);
				
				tvTo.setText(mMessage.getFromName());
				tvSubj.setText(getString(R.string.message_reply_subject_line, mMessage.getSubject()));
			}
		}
	}

	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { return true; }
	
	public void discardMessageButtonClick(View v) {
		// Closes the screen without sending anything.
		finish();
	}

	public void replyMessageButtonClick(View v) {
		EditText etReply = (EditText)findViewById(R.id.bodyText);
		// An empty body only shows a toast; otherwise the text is passed with mMessage to
		// replyToMessage.
		if (etReply.getText().toString().length() == 0) {
			this.runOnUiThread(() -> Toast.makeText(MessageReplyActivity.this, "Cannot send without body", Toast.LENGTH_SHORT).show());
		} else {
			MessageReplyEntity entity = new MessageReplyEntity();
			entity.replyToMessage(mMessage, etReply.getText().toString());
		}
	}	
}
