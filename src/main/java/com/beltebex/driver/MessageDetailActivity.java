/*
 * Displays one message, found by the "message" number in the launching intent, and offers menu
 * actions to mark it unread, delete it or reply. onCreate resolves the message through
 * MessageController and finishes if none is found. The menu handler acts on that stored message
 * and passes the same number on to MessageReplyActivity.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.object.Message;

public class MessageDetailActivity extends BaseActivity {

    private Message mMessage;
    private int messageNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);

        Bundle bundle = this.getIntent().getExtras();

        if(bundle != null){

            // getInt returns 0 when the extra is absent.
            messageNumber = bundle.getInt("message");
            mMessage = MessageController.Instance.findMessage(messageNumber);
            if(mMessage == null) {
                finish();
            }
            else {

                // The title is the subject cut to at most 30 characters: a 45-character subject
                // shows its first 30, and a 12-character one shows in full.
                int len = 30;
                len = Math.min(len, mMessage.getSubject().length());

                setTitle(mMessage.getSubject().substring(0, len));

                TextView fromline = (TextView) findViewById(R.id.fromLine);
                TextView subjectline = (TextView) findViewById(R.id.subjectLine);
                TextView bodyText = (TextView) findViewById(R.id.bodyText);

                fromline.setText(mMessage.getFromName());
                subjectline.setText(mMessage.getSubject());
                bodyText.setText(mMessage.getText());
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Unread and delete update the message and then close this screen; reply leaves it open
        // underneath. The method returns true for every item, including ones it does not handle.
        if (item.getItemId() == R.id.menu_unread) {
            mMessage.markUnread();
            finish();
        }
        else if (item.getItemId() == R.id.menu_delete) {
            mMessage.markDeleted();
            finish();
        }
        else if (item.getItemId() == R.id.menu_reply) {
            Intent intent = new Intent(MessageDetailActivity.this, MessageReplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("message", messageNumber);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        return true;
    }



}
