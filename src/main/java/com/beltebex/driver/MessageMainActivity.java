/*
 * Shows the messages from MessageController.Instance that are not deleted as rows in a list, and
 * lets the user open one or start a new one. refresh builds one map per message and binds it
 * through a SimpleAdapter. Its getView override and its view binder both place the message number
 * on a row button. Read messages show the dark button and unread ones show the normal button,
 * which marks the message read before opening it. Either button starts MessageDetailActivity with
 * the number in the "message" extra.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.object.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MessageMainActivity extends BaseActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Messages");		
	}


	/**********************************************************************************************
	 *  Public methods - Override methods
	 **********************************************************************************************/
	@Override
	public void refresh() {
		// These keys are shared by the row maps, the adapter's from array and the lookup in
		// getView, so all three must use the same strings.
		final String FROM    = "From";
		final String SUBJECT = "Subject";
		final String TEXT    = "Text";
		final String NUMBER  = "Number";

		ArrayList<Map<String,Object>> myData = new ArrayList<>();

		// Deleted messages are skipped, so an adapter position indexes myData and not the
		// controller's own list.
		for (Message message: MessageController.Instance.getMessages()) {
			if (!message.isDeleted()) {
				Map<String,Object> item = new HashMap<>();
				item.put(FROM   , message.getFromName());
				item.put(SUBJECT, message.getSubject());
				item.put(TEXT   , message.getText()); 
				// The number is stored boxed as an Integer, and getView and the binder cast it
				// back, so any other type here would throw ClassCastException.
				item.put(NUMBER , message.getMessageNum());
				myData.add(item);
			}
		}

		// Each key maps by position to the view id at the same index, so NUMBER goes to
		// messageButton, which the view binder below handles instead of showing text.
		ListAdapter adapter = new SimpleAdapter(
				this,
				myData, R.layout.message_row,
				new String[] { FROM  , SUBJECT       , TEXT        , NUMBER   },
				new int[]    { R.id.messageFromLabel ,
						       R.id.messageSubject   ,
						       R.id.messageSnippet   ,
						       R.id.messageButton }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
	    		View view = super.getView(position, convertView, parent);
	    		
	    		final Button btnDetails = view.findViewById(R.id.messageButton);
	    		final Button btnDark    = view.findViewById(R.id.darkMessageButton);
	    		
				// The cast to HashMap holds because every item added to myData above is a HashMap.
				HashMap<String,Object> map = (HashMap<String,Object>)myData.get(position);
				int messageNum = ((Integer)map.get(NUMBER));
				
				Message message = MessageController.Instance.findMessage(messageNum);
				// A row whose message is missing from the controller falls into the else branch
				// and is shown like an unread one.
				if ((message != null) && message.isRead()) {
					btnDetails.setVisibility(View.INVISIBLE);
					btnDark   .setVisibility(View.VISIBLE);
					
					// The number is carried in the tag and read back from the clicked view, so the
					// listener does not depend on which row the recycled view first held.
					btnDark.setTag(messageNum);
					btnDark.setOnClickListener((View arg0) -> {
						Intent intent = new Intent(MessageMainActivity.this, MessageDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("message", (Integer)arg0.getTag());
						intent.putExtras(bundle);
						MessageMainActivity.this.startActivity(intent);
					});					
				} else {
					// Unread rows keep messageButton visible; its click listener is set by the
					// view binder.
					btnDetails.setVisibility(View.VISIBLE);
					btnDark   .setVisibility(View.INVISIBLE);
				}
	    		return view;
			}
		};

		((SimpleAdapter) adapter).setViewBinder((view, data, textRepresentation) -> {
			if (view.getId() == R.id.messageButton) {
				Button btn = (Button) view;
				btn.setText("");
				btn.setTag(data);
				btn.setOnClickListener(view1 -> {
					// Marking the message read before opening it makes the next refresh show the
					// dark button; requireNonNull throws NullPointerException if the number is no
					// longer found.
					Objects.requireNonNull(MessageController.Instance.findMessage(
							(Integer) data)).markRead();
					
					Intent intent = new Intent(MessageMainActivity.this, MessageDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("message", (Integer)view1.getTag());
					intent.putExtras(bundle);
					MessageMainActivity.this.startActivity(intent);
				});
				return true;
			}
			return false;
		});

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in the inherited mMenu field so that refreshActionBar can work on it.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.activity_message_main, mMenu);
        refreshActionBar();        
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_compose) {
			Intent intent = new Intent(this, MessageComposeActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}}
