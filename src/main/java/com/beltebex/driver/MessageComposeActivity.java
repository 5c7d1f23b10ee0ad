/*
 * Lets the driver write a message to one operator chosen by name and passes it to
 * MessageComposeEntity. onCreate fills the To field's dropdown from MessageController's operator
 * names and pre-fills the field when there is just one. The send handler turns the typed name back
 * into a list index, and then into an operator ID, through the same controller.
 */
package com.beltebex.driver;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.entity.MessageComposeEntity;

import java.util.ArrayList;

public class MessageComposeActivity extends BaseActivity {
    AutoCompleteTextView toField;
    EditText subjectField;
    EditText bodyField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);

        toField = (AutoCompleteTextView)findViewById(R.id.toText);
        subjectField = (EditText)findViewById(R.id.subjectText);
        bodyField = (EditText)findViewById(R.id.bodyText);

        //Initiate an array adapter
        ArrayList<String> names = MessageController.Instance.getOperatorName();
        // The names are copied into an array for ArrayAdapter. With exactly one operator, that
        // name is pre-filled and focus moves on to the subject.
        String[] stringArrayOfNames = new String[names.size()];
        names.toArray(stringArrayOfNames);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, stringArrayOfNames);

        if (names.size() == 1) {
            toField.setText(names.get(0));
            subjectField.requestFocus();
        }

        toField.setAdapter(adapter);

        toField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    subjectField.requestFocus();
                }
                // Returning false lets the default IME handling continue after focus moves to the
                // subject.
                return false;
            }
        });

    }


    public void discardMessageButtonClick(View view) {
        finish();
    }

    /**
     * The recipient must match an operator name exactly, case included, and the first match wins.
     * The body is checked first, so an empty body with a bad name reports only the body; the
     * subject may be empty.
     */
    public void composeMessageButtonClick(View view) {

        ArrayList<String> names = MessageController.Instance.getOperatorName();

        int recipientIndex = -1;

        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).compareTo(toField.getText().toString()) == 0) {
                recipientIndex = i;
                break;
            }
        }

        if (bodyField.getText().toString().length() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MessageComposeActivity.this, "Cannot send without body", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        if (recipientIndex == -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MessageComposeActivity.this, "Invalid recipient operator", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // Turning the index into an ID relies on getOperatorIdFromIndex using the same order as
        // getOperatorName.
        String recipientID = MessageController.Instance.getOperatorIdFromIndex(recipientIndex);

        MessageComposeEntity composeEntity = new MessageComposeEntity();
        composeEntity.composeMessage(recipientID, subjectField.getText().toString(), bodyField.getText().toString());

    }
}
