/*
 * Lets a driver confirm delivered quantities by scanning product labels, either for one
 * transaction or, when the merge flag is set, for all unfinished sales-order transactions at a
 * stop. onCreate looks up the trip, stop and transaction named in the intent extras, builds the
 * list of products that still need scans (with header rows in merged mode), and wires up the scan
 * field, the search field, the recycler adapter and the sound players. Scans arrive as
 * newline-terminated text in the scan field or as broadcasts. Both go through handleScan, which
 * decodes the label, and processScanData, which matches a product line, records the scan and
 * updates the list and totals. Failed scans play a repeated tone on a background thread and may
 * show a blocking alert. The finish and review buttons pass the same extras on to later screens
 * after sending scans through ProductScanController.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.ProductQuantityScanAdapter;
import com.beltebex.driver.control.ProductScanController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.ProductScan;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.SmartEditText;
import com.beltebex.driver.utility.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Implementing KeyEventDispatcher lets the two SmartEditText fields hand hardware key events back
 * to this activity through onDispatchKeyEvent.
 */
public class QuantityScanActivity extends BaseActivity implements SmartEditText.KeyEventDispatcher {

	// ZEBRA-CHANGES: Handle Zebra Scanner
	private BroadcastReceiver mZebraScanBroadcastReceiver;

	// Trip information received from bundle
	private String mTripNumber, mTripCompany;
	private int mStopNumber;
	private String mTransactionNumber, mTransactionCompany, mTransactionTypeCode;
	/**
	 * The trip, stop and primary transaction are resolved in onCreate, and the activity finishes
	 * at once if any of them is missing.
	 */
	private Trip mTrip;
	private Stop mStop;
	private Transaction mTransaction;
	/**
	 * In single mode this is the transaction's own product list; in merged mode it is a new list
	 * gathering the products of every listed transaction. processScanData searches it, including
	 * products with no scans left.
	 */
	private List<Product> mProducts;

	private ProductQuantityScanAdapter mProductQuantityScanAdapter;
	/**
	 * Gates scan handling, the focus redirect in dispatchKeyEvent, the back-key confirmation, the
	 * broadcast receiver and the enabled state of both buttons.
	 */
	private boolean mIsActive;
	/**
	 * Holds just the primary transaction, or every unfinished sales-order transaction of the stop
	 * when merged; totals, undo, hard-stop checks and decoding all iterate it.
	 */
	private ArrayList<Transaction> mTransactionList;
	private RecyclerView mProductRecyclerView;
	/**
	 * The unfiltered source that filter rebuilds the adapter list from; it holds products that had
	 * scans remaining at creation plus, in merged mode, header rows.
	 */
	private ArrayList<ProductListItem> adapterProductListData;
	private SmartEditText mScanDataField, mSearchField;

	private boolean mIsMergedTransactions;

	private TextView mListPlaceholderView;
	private Button mFinishButton;
	private Button mReviewButton;
	private ImageButton mClearSearchButton;

	private TextView mTotalScansRemainingView;

	private MediaPlayer mSuccessMediaPlayer, mFailMediaPlayer;
	/**
	 * Shared by the UI thread and the background tone loops, which also use it as the monitor for
	 * their timed waits.
	 */
	private ToneGenerator mToneGenerator;

	/**
	 * These tone constants are passed straight to ToneGenerator.startTone.
	 */
	public static final int TONE_SCAN_SUCCESS = ToneGenerator.TONE_PROP_ACK;
	public static final int TONE_SCAN_FAIL = 21;
	public static final int TONE_SCAN_SINGLE_LABEL = 27;

	// For sounds:
	public static final int TONE_LENGTH = 250;
	/**
	 * A failed scan plays a 400 ms tone three times with 25 ms rests, so the repeats start at 0,
	 * 425 and 850 ms and the sequence lasts about 1250 ms.
	 */
	public static final int TONE_LENGTH_FAIL = 400;
	public static final int TONE_LENGTH_FAIL_REST = 25;
	public static final int TONE_LENGTH_FINAL_REST = 200;
	public static final int TONE_REPEAT_FAIL = 3;

	/**
	 * Paired by index with TONES_LENGTH_FINAL: the success tone plays for 250 ms, then the second
	 * tone for 750 ms, with a 200 ms rest added after each.
	 */
	private static final int[] TONES_SCAN_FINAL = {TONE_SCAN_SUCCESS, 54};
	private static final int[] TONES_LENGTH_FINAL = {TONE_LENGTH, 750};

	// Keys that don't move focus to the scan field
	public static final List<Integer> IGNORE_KEYS = new ArrayList<>(Arrays.asList(new Integer[]{KeyEvent.KEYCODE_BACK,
			KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_MUTE}));



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the bundle contents
		Bundle bundle = getIntent().getExtras();

		// Trip, stop and transaction numbers are required. The company and type-code extras are
		// optional, and getString returns null when they are absent.
		if(bundle == null || !bundle.containsKey("tripNumber") || !bundle.containsKey("stopNumber") || !bundle.containsKey("transactionNumber")) {
			finish();
			return;
		}

		// The layout is inflated only after the extras check, so an early finish skips building
		// views.
		setContentView(R.layout.activity_quantity_scan);

		// Initialize views
		mProductRecyclerView = (RecyclerView)findViewById(R.id.productRecyclerView);
		adapterProductListData = new ArrayList<>();
		mScanDataField = (SmartEditText) findViewById(R.id.scanDataField);
		mSearchField = (SmartEditText) findViewById(R.id.searchField);
		mListPlaceholderView = (TextView)findViewById(R.id.listPlaceholderView);
		mFinishButton = (Button)findViewById(R.id.finishButton);
		mReviewButton = (Button)findViewById(R.id.reviewButton);
		mClearSearchButton = findViewById(R.id.clearSearchButton);
		mTotalScansRemainingView = findViewById(R.id.totalScansRemainingView);


		// Get bundle information
		mTripNumber = bundle.getString("tripNumber");
		mTripCompany = bundle.getString("tripCompany");
		mStopNumber = bundle.getInt("stopNumber");
		mTransactionNumber = bundle.getString("transactionNumber");
		mTransactionCompany = bundle.getString("transactionCompany");
		mTransactionTypeCode = bundle.getString("transactionTypeCode");

		// getBoolean returns false when the key is absent, so a missing flag means
		// single-transaction mode.
		mIsMergedTransactions = bundle.getBoolean("mergeAllSalesOrderTransactions");

		// If there is no trip for us to work with, then it is invalid
		mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
		// Each lookup below depends on the one before it, so the first missing level logs and
		// finishes the activity.
		if(mTrip == null) {
			Log.w("Blank Trip", "Quantity" + mTripNumber);
			finish();
			return;
		}

		// If there is no stop for us to work with, then it is invalid
		mStop = mTrip.findStop(mStopNumber);
		if(mStop == null) {
			Log.w("Blank Stop", "Quantity" + mStopNumber);
			finish();
			return;
		}

		// If there is no transaction for us to work with, then it is invalid
		mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
		if(mTransaction == null) {
			Log.w("Blank Transaction", "Quantity" + mTransactionNumber);
			finish();
			return;
		}

		// Filled in either branch below. The adapter, totals and button logic all depend on it
		// holding at least the primary transaction.
		mTransactionList = new ArrayList<>();

		if (!mIsMergedTransactions) {
			try {
				mTransactionList.add(mTransaction);
				// mProducts is the transaction's own list here, so quantity changes made through
				// it land on the transaction.
				mProducts = mTransaction.getProducts();
				for(Product product : mProducts) {
					// The company, type code and reference are stamped onto each product because
					// processScanData matches scans against these fields.
					product.setCompanyNumber(mTransaction.getCompany());
					product.setTypeCode(mTransaction.getTypeCode());
					product.setReferenceNumber(mTransaction.getReferenceNumber());
					// Products already fully scanned are left out of the visible list but stay in
					// mProducts, so a repeat scan of them still finds a match.
					if(product.getScansRemaining() > 0) {
						adapterProductListData.add(product);
					}
				}
			} catch(IndexOutOfBoundsException ioobe) {
				Log.w("Blank Transaction", "Quantity" + mTransactionNumber);
				ioobe.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(ioobe);
				finish();
				return;
			} catch (NullPointerException npe) {
				npe.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(npe);
				finish();
				return;
			}
		} else {
			try {
				// Merged mode gathers every unfinished sales order at the stop, not only the one
				// named in the extras.
				mTransactionList.addAll(mStop.getUnfinishedSalesOrderTransactions());

				String currentProductHeaderKey = "";
				mProducts = new ArrayList<>();

				for (Transaction transaction : mTransactionList) {
					for (Product product : transaction.getProducts()) {
						product.setCompanyNumber(transaction.getCompany());
						product.setTypeCode(transaction.getTypeCode());
						product.setReferenceNumber(transaction.getReferenceNumber());
						mProducts.add(product);

						// A header row is inserted whenever the header key differs from the
						// previous product's. For example, transaction A with two products
						// followed by B with one yields header A, p1, p2, header B, p3 when all
						// three have scans left.
						if (!product.getHeaderKeyFields().equals(currentProductHeaderKey)) {
							adapterProductListData.add(new ProductListHeader(product.getCompanyNumber(), product.getTypeCode(), product.getReferenceNumber()));
							currentProductHeaderKey = product.getHeaderKeyFields();
						}

						// The header is added before this check, so a transaction whose products
						// are all scanned still shows its header with no rows under it.
						if(product.getScansRemaining() > 0) {
							adapterProductListData.add(product);
						}
					}
				}

			}catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				finish();
				return;
			}
		}

		try{
		// mIsActiveTrip is inherited. Scanning is active only on an active trip at a docked stop
		// whose primary transaction is unfinished, and a null along the way makes the screen
		// read-only.
		mIsActive = mIsActiveTrip && mStop.isDocked() && !mTransaction.isFinished();
		}catch (NullPointerException npe){
			npe.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(npe);
			mIsActive = false;
		}
		//
		// Initialize search field text change listener
		//
		mSearchField.setHardwareKeyEventDispatcher(this);
		mScanDataField.setHardwareKeyEventDispatcher(this);

		mSearchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				final String search = s.toString();

				// Filtering runs on every edit, including the clear done by
				// clearSearchButton_Click, which restores the full list.
				filter(search);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (search.length() > 0) {
							mClearSearchButton.setVisibility(View.VISIBLE);
						} else {
							mClearSearchButton.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		});

		//
		// Initialize scan data text change listener
		//
		mScanDataField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void afterTextChanged(Editable editable) {
				// Scanner input arrives as keystrokes, so text accumulates until a trailing
				// newline or carriage return marks the end of one label.
				String scanData = editable.toString();
				if(scanData.trim().length() > 0) {
					char chr = scanData.charAt(scanData.length() - 1);
					if(chr == '\n' || chr == '\r') {
						scanData = scanData.trim();

						DriverApp.log_d("Got Scan: " + scanData);

						// handleScan clears the field. That edit fires this watcher again with
						// empty text, which the length check above ignores.
						handleScan(scanData);
					}
				}
			}
		});

		// Set list view adapter
		mProductQuantityScanAdapter = new ProductQuantityScanAdapter(adapterProductListData, mTransactionList, getApplicationContext(), QuantityScanActivity.this, mIsActive);

		// The adapter receives the same list object and mIsActive, so rows are built read-only
		// when the screen is inactive.
		mProductRecyclerView.setAdapter(mProductQuantityScanAdapter);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		// The row list changes only through the adapter's remove, update and updateList calls.
		mProductRecyclerView.setHasFixedSize(true);
		mProductRecyclerView.setLayoutManager(mLayoutManager);

		DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_row_divider));
		mProductRecyclerView.addItemDecoration(itemDecoration);

		// If we get here, then enable buttons
		mFinishButton.setEnabled(mIsActive);
		// Both buttons stay disabled for the life of the screen when it opened inactive.
		mReviewButton.setEnabled(mIsActive);

		// Shows the starting total before any scan is made.
		updateTotalScans();

		mSuccessMediaPlayer = MediaPlayer.create(QuantityScanActivity.this, R.raw.sound_action_success2);
		mFailMediaPlayer = MediaPlayer.create(QuantityScanActivity.this, R.raw.sound_action_fail);
		// Volume 100 is the top of ToneGenerator's 0 to 100 range, on the music stream.
		mToneGenerator = new ToneGenerator( AudioManager.STREAM_MUSIC, 100 );

        // Created once here and registered or unregistered in onResume and onPause, so broadcast
        // scans are handled only while the screen is in the foreground.
        mZebraScanBroadcastReceiver = new ZebraScanBroadcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();

		// ZEBRA-CHANGES: Handle Zebra Scanner
		Utilities.registerReceiver(this, mZebraScanBroadcastReceiver, new IntentFilter(ZebraScanBroadcastReceiver.ACTION_ZEBRA_SCAN));
	}

	@Override
	public void onPause() {
		super.onPause();
		// ZEBRA CHANGES
		unregisterReceiver(mZebraScanBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		// Media players and the tone generator hold native audio resources and are released here
		// before the activity is torn down.
		if(mSuccessMediaPlayer != null) {
			mSuccessMediaPlayer.release();
			mSuccessMediaPlayer = null;
		}
		if(mFailMediaPlayer != null) {
			mFailMediaPlayer.release();
			mFailMediaPlayer = null;
		}
		if(mToneGenerator != null) {
			mToneGenerator.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// While active, back asks before leaving because leaving throws away every scan made on
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsActive) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			alertDialogBuilder.setTitle(R.string.alert_title_quantity_exit);
			alertDialogBuilder.setMessage(R.string.alert_message_quantity_exit);

			alertDialogBuilder.setPositiveButton(R.string.alert_button_positive_quantity_exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Undo all changes
					for(Transaction t : mTransactionList) {
						// Every listed transaction is rolled back, not just the primary one, since
						// merged scans can touch several.
						t.undoProductQuantityChanges();
					}

					// Go back one page
					finish();
				}
			});

			alertDialogBuilder.setNegativeButton(R.string.alert_button_negative_quantity_exit, null);

			// Create and display the alert
			alertDialogBuilder.create().show();

			// Returning true consumes the key, so the activity stays until the user confirms.
			return true;
		}
		else {
			return super.onKeyDown(keyCode,  event);
		}
	}

	public void updateTotalScans() {
		// With "#.##" the total shows up to two decimals: 3.5 prints "3.5", 2.0 prints "2" and
		// 1.333 prints "1.33".
		DecimalFormat df = new DecimalFormat("#.##");

		final double totalScansRemaining = getTotalScansRemaining();

		mTotalScansRemainingView.setText(String.format("Scans Remaining: %s", df.format(totalScansRemaining)));
	}

	/**
	 * Sums the remaining count of every listed transaction. It is also read right after each scan
	 * to choose the final-scan sound.
	 */
	public double getTotalScansRemaining() {
		double totalScansRemaining = 0;

		for(Transaction transaction : mTransactionList) {
			totalScansRemaining += transaction.getTotalScansRemaining();
		}

		return totalScansRemaining;
	}

	/**
	 * Called after each scan. It recalculates the total and decides the placeholder and
	 * review-button visibility from the current scan state.
	 */
	@Override
	public void refresh() {
		boolean disableCompleteButton = false;
		boolean disableQuantityChange = false;

		updateTotalScans();


		for (Transaction transaction : mTransactionList) {

			List<Product> products = transaction.getProducts();
			for(Product p : products) {
				// The flag is set when any product with locked quantities still has scans pending,
				// which hides the review button below.
				if(p.isQuantityChangesDisabled() && p.getScansRemaining() > 0) {
					disableQuantityChange = true;
					break;
				}
			}

			// Once one transaction reports incomplete scans the answer is settled, so later
			// transactions are not asked.
			if (!disableCompleteButton) {
				disableCompleteButton = transaction.hasIncompleteScans();
			}
		}

		if (disableCompleteButton) {
			mListPlaceholderView.setVisibility(View.GONE);
			// With scans still pending, review is hidden when the primary document is printed,
			// when quantity changes are disabled on it, or when a locked product is unscanned.
			if (mTransaction.isDocumentPrinted() || mTransaction.isQuantityChangesDisabled() || disableQuantityChange) {
				mReviewButton.setVisibility(View.GONE);
			} else {
				mReviewButton.setVisibility(View.VISIBLE);
			}
		}
		else {
			// When nothing is incomplete the placeholder replaces the list and review is always
			// offered.
			mListPlaceholderView.setVisibility(View.VISIBLE);
			mReviewButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// mMenu is inherited; refreshActionBar works from it, so it is set before inflating.
		mMenu = menu;

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.activity_quantity, mMenu);

		refreshActionBar();

		MenuItem item = mMenu.findItem(R.id.menu_scanning_toggle);
		if (item != null) {
			// The toggle appears only when the primary transaction allows switching between
			// scanning and manual entry.
			item.setVisible(mTransaction.canToggleScanning());
            item.setIcon(R.drawable.scanning_disable);
            item.setTitle(getString(R.string.menu_scanning_toggle_disable));
        }

		refreshActionBar();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Turning scanning off rolls back all scans, reopens the manual QuantityActivity with the
		// same extras, and closes this screen.
		if( item.getItemId() == R.id.menu_scanning_toggle) {
			// Display are you sure dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Dialog);
            builder.setTitle("Turn Off Scanning?");
			builder.setMessage("Turn off scanning for this transaction?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Remove all scans in all transactions, ignoring synchronization
					for(Transaction transaction : mTransactionList) {
						transaction.undoProductQuantityChanges();
					}

					Bundle bundle = new Bundle();

					bundle.putString("tripNumber", mTripNumber);
					bundle.putString("tripCompany", mTripCompany);
					bundle.putInt("stopNumber", mStopNumber);
					bundle.putString("transactionNumber", mTransactionNumber);
					bundle.putString("transactionCompany", mTransactionCompany);
					bundle.putString("transactionTypeCode", mTransactionTypeCode);
					bundle.putBoolean("activeTrip", mIsActiveTrip);
					bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

					// Forward the user to start the quantity activity intent
					Intent intent = new Intent(QuantityScanActivity.this, QuantityActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}).setNegativeButton("No", null).create().show();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Intercept hardware Keyboard input and direct it to the right text field
	@Override
	public boolean onDispatchKeyEvent(KeyEvent event) {
		// Forwarded events go through the normal dispatch path, so they get the same logging and
		// focus redirect as keys sent to the activity directly.
		return dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		String action = (event.getAction() == KeyEvent.ACTION_DOWN ? "ACTION_DOWN" : "ACTION_UP");
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			DriverApp.log_d(getClass().getSimpleName() + " dispatchKeyEvent:\n\t" +
					"DeviceID: " + event.getDeviceId() + "\n\t" +
					action + "\n\t" +
					KeyEvent.keyCodeToString(event.getKeyCode()));
		}
		else{
			DriverApp.log_d(KeyEvent.keyCodeToString(event.getKeyCode()) + " " +
					action + "\n\n ");
		}

		// If none of keys in ignore list and scan view is not focused
		if(this.mIsActive && !IGNORE_KEYS.contains(event.getKeyCode()) && !mScanDataField.hasFocus()){

			mScanDataField.requestFocus();
			hideKeyboard();
		}

		// The event is still passed on after the focus change, so the key reaches the newly
		// focused scan field.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Tries to decode the label against each transaction in list order and stops at the first one
	 * that returns a scan. If none matches, the message from the last failure is shown: for
	 * example, if the first transaction throws an invalid-scan message and the second returns
	 * null, that message is reported.
	 */
	private void handleScan(String scanData){
		String errorMsg = getString(R.string.msg_scan_failed_match);
		ProductScan ps = null;

		for(Transaction t : mTransactionList) {
			try {
				// Each transaction's type code, reference and company are passed so a label can be
				// tied to the matching order.
				ps = ProductScan.decode(scanData, t.getTypeCode(), t.getReferenceNumber(), t.getCompany());
				if( ps != null )
					break;
			}
			catch (ProductScan.ProductScanInvalidScanException psis){
				psis.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(psis);
				errorMsg = psis.getMessage();
			}
			catch (Exception e){
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				errorMsg = getString(R.string.msg_scan_failed_crash);
			}
		}

		//Clear the text box
		mScanDataField.setText("");

		// The field is already cleared at this point, so the next scan starts on empty text
		// whichever way this goes.
		if( ps == null ) {
			//Failed
			doFailedScanActions(errorMsg);
		}
		else{
			//Success
			processScanData(ps);
		}
	}

	/**
	 * Finds the product line whose company, type code, reference and line number all equal the
	 * decoded scan's, records the scan with a quantity, and updates the row and totals.
	 */
	private void processScanData(final ProductScan scan) {
		if(scan != null) {
			Product match = null;
			for(final Product p : mProducts) {
				// In merged mode the type code must be "SO", because only sales orders are
				// gathered; otherwise it must be the primary transaction's type.
				if(p.getCompanyNumber().equals(scan.getCompany()) && p.getTypeCode().equals(mIsMergedTransactions ? "SO" : mTransaction.getTypeCode()) && p.getReferenceNumber().equals(scan.getReferenceNum()) && p.getLineNum() == scan.getLine()) {
					// Captured before the scan is added, so it is the upper bound for the
					// confirmation dialog.
					final double scansRemaining = p.getScansRemaining();
					match = p;

					// A single-label product needs the driver to enter how many units this one
					// label covers, so a confirmation dialog is shown instead of a fixed count.
					if(p.isSingleLabelForScan()) {
						String title = "Single Label Item Scan";
						// The dialog opens prefilled with the full remaining quantity.
						final AlertDialog manualConfDialog = createQtyDialog(p, scansRemaining);
						manualConfDialog.setTitle(title);

						View.OnClickListener confButtonClickListener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								EditText quantityText = (EditText) manualConfDialog.findViewById(R.id.quantityText);
								try {
									double quantity = Double.parseDouble(quantityText.getText().toString());
									// The accepted range is above 0 up to the remaining count.
									// With 5 remaining, 5 is accepted while 0 and 5.5 are
									// rejected, and text that does not parse is caught the same
									// way.
									if(quantity <= 0 || quantity > scansRemaining) {
										throw new IllegalStateException();
									}
									scan.setQuantity(quantity);
								}
								catch (Exception e) {
									showToast_Long("Confirmation Failed. Please enter a valid number larger than 0 and less than " + p.getScansRemaining());
									return;
								}
								try {
									// addProductScan signals a repeat label with
									// ProductScanDuplicateException, which gets the duplicate
									// handling rather than the generic failure.
									p.addProductScan(scan);
									showToast_Long("Confirming " + quantityText.getText() + " for " + p.getDescription());
									playScanSuccessfulSound();
								}
								catch (Product.ProductScanDuplicateException pdse){
									pdse.printStackTrace();
									doDuplicateScanActions(pdse.getMessage());
								}
								catch (Exception e){
									e.printStackTrace();
									doFailedScanActions(e.getMessage());
								}

								// Determine whether the item should be removed from the list
								if(p.getScansRemaining() <= 0) {
									// A line with nothing left is dropped from the list; otherwise
									// its row is redrawn with the new count.
									mProductQuantityScanAdapter.removeProduct(p);
								} else {
									mProductQuantityScanAdapter.updateProduct(p);
								}

								refresh();
								// Dismissal happens only here, so an invalid entry returns early
								// and leaves the dialog open for another try.
								manualConfDialog.dismiss();
							}
						};

						// The listener is hooked on show, so it must be set before show is called
						// below.
						setConfButtonClickListener(manualConfDialog, confButtonClickListener);


						playSingleLabelSound();
						manualConfDialog.show();
					}
					else{
						// Use predetermined number of scans
						scan.setQuantity(Math.min(scansRemaining, p.getQuantityPerScan()));
						// The quantity set just above is capped by what remains: with 12 per scan
						// and 5 remaining the scan records 5, leaving 0.
						try {
							p.addProductScan(scan);
							showToast_Long("Scan " + Product.qtyFormatter.format(scan.getQuantity()) + " " + p.getDescription() + " successful. " + Product.qtyFormatter.format(p.getScansRemaining()) + " remaining.");
							playScanSuccessfulSound();
						}
						catch (Product.ProductScanDuplicateException pdse){
							pdse.printStackTrace();
							doDuplicateScanActions(pdse.getMessage());
						}
						catch (Exception e){
							e.printStackTrace();
							doFailedScanActions(e.getMessage());
						}
					}


					// Determine whether the item should be removed from the list
					if(p.getScansRemaining() <= 0) {
						// On the single-label path this runs as soon as the dialog is shown,
						// before any confirmation, so the row is redrawn again by the dialog's own
						// listener.
						mProductQuantityScanAdapter.removeProduct(p);
					} else {
						mProductQuantityScanAdapter.updateProduct(p);
					}

					// Refresh to check transaction finished status
					refresh();

					// Only the first matching product line takes the scan.
					break;
				}
			}

			// Reached when the label decoded but no product line matched its company, type code,
			// reference and line.
			if(match == null) {
				doFailedScanActions(getString(R.string.msg_scan_failed_match));
			}
		}
		else {
			doFailedScanActions(getString(R.string.msg_scan_failed_invalid));
		}
	}

	/**
	 * Rewinding after pause makes the next start play from the beginning. stopTone cuts any tone
	 * still sounding.
	 */
	private void stopAllSounds(){
		if(mFailMediaPlayer.isPlaying()){
			mFailMediaPlayer.pause();
			mFailMediaPlayer.seekTo(0);
		}

		if(mSuccessMediaPlayer.isPlaying()){
			mSuccessMediaPlayer.pause();
			mSuccessMediaPlayer.seekTo(0);
		}

		mToneGenerator.stopTone();
	}

	private void playScanSuccessfulSound(){
		// Read after the scan was recorded, so the scan that brings the total to zero plays the
		// two-tone final sequence.
		final double totalRemaining = getTotalScansRemaining();

		// Final Scan Sound
		if (totalRemaining <= 0)
			playSoundsRepeat(TONES_SCAN_FINAL, TONES_LENGTH_FINAL, TONE_LENGTH_FINAL_REST);
		else
			playSound(TONE_SCAN_SUCCESS);
	}

	private void playSingleLabelSound() {
		playSound(TONE_SCAN_SINGLE_LABEL);
	}

	private void doFailedScanActions(String message){
		// Passing false means a hard-stop transaction always gets the blocking alert for this
		// failure.
		doFailedScanAcknowledgement(TONE_SCAN_FAIL, getString(R.string.title_scan_failed), message, false);
	}

	private void doDuplicateScanActions(String message){
		// Passing true lets a transaction that excludes duplicates from hard stops show only a
		// toast.
		doFailedScanAcknowledgement(TONE_SCAN_FAIL, getString(R.string.title_scan_failed_duplicate), message, true);
	}

	private void doFailedScanAcknowledgement(final int toneScanValue, final String title, final String message, final boolean duplicate){
		// The failure tone starts before any alert, so it sounds whichever way the message is
		// shown.
		playSoundRepeat(toneScanValue, TONE_LENGTH_FAIL, TONE_REPEAT_FAIL, TONE_LENGTH_FAIL_REST);

		boolean hasTransactionHardStopReq = false;
		boolean excludeDuplicates  = false;

		// If any transaction uses hard stops, that is good enough for us
		for(Transaction t : mTransactionList) {
			// The first hard-stop transaction in the list decides whether duplicates are excluded;
			// later transactions are not checked.
			if(t.isScanningFailureHardStop()) {
				hasTransactionHardStopReq = true;
				excludeDuplicates = t.isScanningFailureHardStopExcludeDuplicateScans();

				break;
			}
		}

		// The alert blocks only under a hard stop, unless the failure is a duplicate and
		// duplicates are excluded: hard stop with exclusion and a duplicate gives just a toast.
		if(hasTransactionHardStopReq && (!excludeDuplicates || !duplicate)) {
			new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog))
					.setTitle(title)
					.setMessage(message)
					.setNegativeButton(R.string.text_OK, null)
					.setCancelable(false)
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if(event.getAction() == KeyEvent.ACTION_DOWN) {
								// Tab, space or enter don't dismiss the alert; it is shown again instead
								if (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
									dialog.cancel();
									// The replay plays the failure tone again as well as showing a
									// new alert.
									doFailedScanAcknowledgement(toneScanValue, title, message, duplicate);
									return true;
								}
							}
							return false;
						}
					})
					.show();
		}
		else {
			showToast_Long(message);
		}
	}

	/**
	 * All sound output is gated by Constants.ENABLE_SOUNDS, and whatever is playing is stopped
	 * first so sounds never overlap.
	 */
	private void playSound(MediaPlayer mediaPlayer){
		if(Constants.ENABLE_SOUNDS) {
			stopAllSounds();
			mediaPlayer.start();
		}
	}

	/**
	 * Plays the given tone for the fixed TONE_LENGTH of 250 ms. Failures from the tone generator
	 * are logged rather than thrown.
	 */
	private void playSound(int toneReference){
		if(Constants.ENABLE_SOUNDS) {
			stopAllSounds();
			try {
				mToneGenerator.startTone(toneReference, TONE_LENGTH);
			}
			catch (Exception e){
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	/**
	 * An empty tone array returns before anything is stopped. The sequence runs off the UI thread
	 * because it blocks between tones.
	 */
	private void playSoundsRepeat(final int[] toneReferences, final int[] toneLengths, final int msecsRestBetween) {
		if(toneReferences.length < 1)
			return;

		if(Constants.ENABLE_SOUNDS) {
			stopAllSounds();

			// From API 24, CompletableFuture.runAsync runs the loop on the common pool; older
			// devices get a plain new thread.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					CompletableFuture.runAsync(() -> { playSoundsLoop(toneReferences, toneLengths, msecsRestBetween); });
				}catch (Exception e){
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
			else {
				try {

					new Thread(() -> { playSoundsLoop(toneReferences, toneLengths, msecsRestBetween); }).start();
				}catch (Exception e){
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}
	}

	/**
	 * The lengths array may be shorter than the tones; the last length read is reused. For the
	 * final sequence the loop starts tone one, waits 450 ms, starts tone two and waits 950 ms.
	 */
	private void playSoundsLoop(final int[] toneReferences, final int[] toneLengths, final int msecsRestBetween){
		int toneLength = TONE_LENGTH;			// the last tone length value read
		int msecsTotalBetween = 0;   // Total time between tones with duration lengths and rest intervals added together
		try {
			for (int n = 0; n < toneReferences.length; n++) {
				if(n < toneLengths.length) {
					toneLength = toneLengths[n];
					msecsTotalBetween = toneLength + msecsRestBetween;
				}

				// startTone returns immediately, so the wait below is what spaces the tones apart.
				mToneGenerator.startTone(toneReferences[n], toneLength);
				// Object.wait needs the monitor held, so the timed wait is done inside a
				// synchronized block and serves as a sleep.
				synchronized (mToneGenerator) {
					try {
						mToneGenerator.wait(msecsTotalBetween);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(ie);
					}
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * With one repeat or no rest it falls back to a single tone, which then plays at TONE_LENGTH
	 * rather than the requested length.
	 */
	private void playSoundRepeat(final int toneReference, final int msecsToneLength, final int numRepeat, final int msecsRestBetween){
		if(numRepeat <= 1 || msecsRestBetween <= 0){
			playSound(toneReference);
			return;
		}

		if(Constants.ENABLE_SOUNDS) {

			stopAllSounds();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try{
					CompletableFuture.runAsync(() -> { playSoundLoop(toneReference, msecsToneLength, numRepeat, msecsRestBetween); });
				}catch (Exception e){
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
			else {
				try {
					new Thread(() -> {playSoundLoop(toneReference, msecsToneLength, numRepeat, msecsRestBetween); }).start();
				}
				catch (Exception e){
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}
	}

	private void playSoundLoop(final int toneReference, final int msecsToneLength, final int numRepeat, final int msecsRestBetween){
		// For the failure tone this is 400 + 25 = 425 ms between starts.
		int msecsTotalBetween = msecsRestBetween + msecsToneLength;
		try {
			for (int n = 0; n < numRepeat; n++) {
				mToneGenerator.startTone(toneReference, msecsToneLength);
				// There is no wait after the last repeat, so the thread ends as soon as the final
				// tone has started.
				if (n < numRepeat - 1) {
					synchronized (mToneGenerator) {
						try {
							mToneGenerator.wait(msecsTotalBetween);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
							FirebaseCrashlytics.getInstance().recordException(ie);
						}
					}
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}


	// Event handler for clearing the search data field
	public void clearSearchButton_Click(View clearTextButton) {
		// Setting empty text fires the search watcher, which resets the filter and hides this
		// button.
		mSearchField.setText("");
	}

	// Event handler for starting the QuantityActivity
	public void reviewButton_Click(View startQuantityConfirmationButton) {


		// The review screen receives the same extras this screen was opened with, plus the
		// active-trip flag.
		Bundle bundle = new Bundle();

		bundle.putString("tripNumber", mTripNumber);
		bundle.putString("tripCompany", mTripCompany);
		bundle.putInt("stopNumber", mStopNumber);
		bundle.putString("transactionNumber", mTransactionNumber);
		bundle.putString("transactionCompany", mTransactionCompany);
		bundle.putString("transactionTypeCode", mTransactionTypeCode);
		bundle.putBoolean("activeTrip", mIsActiveTrip);
		bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

		Intent intent = new Intent(QuantityScanActivity.this, QuantityActivity.class);
		intent.putExtras(bundle);


		for (Transaction t : mTransactionList) {
			t.hasIncompleteScans();
		}

		// Pending scans are sent before the review screen opens.
		ProductScanController.Instance.sendScans();

		startActivity(intent);
	}

	// Event handler for beginning the review/finish process
	public void finishButton_Click(View finishButton) {
		// Checks for incomplete scans first, then either explains why the driver cannot finish,
		// offers to short the rest, or goes on to the photo check.
		Bundle bundle = new Bundle();

		bundle.putString("tripNumber", mTripNumber);
		bundle.putString("tripCompany", mTripCompany);
		bundle.putInt("stopNumber", mStopNumber);
		bundle.putString("transactionNumber", mTransactionNumber);
		bundle.putString("transactionCompany", mTransactionCompany);
		bundle.putString("transactionTypeCode", mTransactionTypeCode);
		bundle.putBoolean("activeTrip", mIsActiveTrip);
		bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

		boolean hasIncompleteScans = false;

		for (Transaction t : mTransactionList) {

			// One transaction with incomplete scans is enough to take the incomplete path.
			if (t.hasIncompleteScans()) {
				hasIncompleteScans = true;
				break;
			}
		}

		if (hasIncompleteScans) {
			// When the primary transaction forbids quantity changes or its document is printed,
			// shorting is not offered and the driver must complete the scans.
			if (mTransaction.isQuantityChangesDisabled() || mTransaction.isDocumentPrinted()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
				builder
						.setTitle("Scanning Incomplete")
						.setMessage("Quantity changes are not allowed on this transaction. Please scan or manually confirm the full quantities before continuing.")
						.setNegativeButton(R.string.text_OK, null)
						.show();
			}
			else {
				Product unscanned = null;

				for (Transaction t : mTransactionList) {

					for (Product p : t.getProducts()) {
						// A product with locked quantities and scans still pending blocks
						// shorting; its description is named in the alert.
						if (p.isQuantityChangesDisabled() && p.getScansRemaining() > 0) {
							unscanned = p;
							break;
						}
					}
				}

				if (unscanned != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
							.setTitle("Scanning Incomplete")
							.setMessage("Quantity changes disabled for " + unscanned.getDescription() + ". Please scan or manually confirm the full quantity before continuing.")
							.setNegativeButton(R.string.text_OK, null)
							.show();
				}
				else {
					// Everything left may be shorted: confirming sends the scans and opens the
					// reason screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
							.setTitle("Scanning Incomplete")
							.setMessage("Remaining items will be shorted. Press OK to continue.")
							.setPositiveButton(R.string.text_OK, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Send all scans to backend
									ProductScanController.Instance.sendScans();

									// Start the reason screen
									Intent intent = new Intent(QuantityScanActivity.this, ReasonActivity.class);
									// The listener uses the bundle built at the top of this
									// method.
									intent.putExtras(bundle);
									startActivity(intent);
								}
							})
							.setNegativeButton("Cancel", null)
							.show();
				}
			}
		}
		else {
			// With every scan complete, scans are sent before the photo check, which may still
			// stop the driver from leaving.
			ProductScanController.Instance.sendScans();
			checkPhotoRequirements(bundle);
		}
	}

	/**
	 * Builds a quantity dialog whose plus and minus buttons step the value by one within bounds.
	 * The positive button has a null listener here, so callers replace it through
	 * setConfButtonClickListener.
	 */
	public AlertDialog createQtyDialog(final Product p, double qty) {
		// For a Product, this processes a quantity confirmation
		final double scansRemaining = p.getScansRemaining();
		final String scansRemainingStr = Product.qtyFormatter.format(scansRemaining);

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View manualConfDialogView = inflater.inflate(R.layout.dialog_manual_scan_confirm, null);

		final EditText quantityText = (EditText)manualConfDialogView.findViewById(R.id.quantityText);
		TextView prodDesc = (TextView)manualConfDialogView.findViewById(R.id.prodDescrField);
		TextView packagingDesc = (TextView)manualConfDialogView.findViewById(R.id.packagingDescrField);

		prodDesc.setText(p.getDescription());
		packagingDesc.setText(p.getPackaging());
		quantityText.setText(Product.qtyFormatter.format(qty));

		ImageButton minusButton = (ImageButton)manualConfDialogView.findViewById(R.id.minusButton);
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Empty text resets to 1, or to the remaining count if less: with 0.5
					// remaining it becomes 0.5.
					if("".equals(quantityText.getText().toString().trim())) {
						quantityText.setText(Product.qtyFormatter.format(Math.min(scansRemaining, 1)));
						return;
					}
					// Minus takes 2.5 to 1.5, but 1 would become 0 and is rejected.
					double enteredValue = Double.parseDouble(quantityText.getText().toString()) - 1;

					// The negated test also rejects NaN, which parseDouble accepts for text such
					// as "NaN".
					if(!(enteredValue > 0)) {
						throw new IllegalStateException();
					}
					quantityText.setText(Product.qtyFormatter.format(enteredValue));
				}
				catch (IllegalStateException ise) {
					Toast.makeText(QuantityScanActivity.this, "Cannot confirm 0 or less quantity.  Use Finish button to short.", Toast.LENGTH_LONG).show();
				}
				catch (Exception e) {
					Toast.makeText(QuantityScanActivity.this, "Please enter a valid number larger than 0 and less than or equal to " + scansRemainingStr, Toast.LENGTH_LONG).show();
				}
			}
		});

		ImageButton plusButton = (ImageButton)manualConfDialogView.findViewById(R.id.plusButton);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if("".equals(quantityText.getText().toString().trim())) {
						quantityText.setText(Product.qtyFormatter.format(Math.min(scansRemaining, 1)));
						return;
					}
					// With 5 remaining, plus takes 4 to 5, but 4.5 would become 5.5 and is
					// rejected.
					double enteredValue = Double.parseDouble(quantityText.getText().toString()) + 1;

					if(!(enteredValue <= scansRemaining)) {
						throw new IllegalStateException();
					}
					quantityText.setText(Product.qtyFormatter.format(enteredValue));
				}
				catch (IllegalStateException ise) {
					Toast.makeText(QuantityScanActivity.this, "Cannot increase quantity above " + scansRemainingStr, Toast.LENGTH_LONG).show();
				}
				catch (Exception e) {
					Toast.makeText(QuantityScanActivity.this, "Please enter a valid number larger than 0 and less than or equal to " + scansRemainingStr, Toast.LENGTH_LONG).show();
				}
			}
		});

		// Not cancelable, so back does not close it; it closes through Cancel or a successful
		// confirmation.
		AlertDialog manualConfDialog = new AlertDialog.Builder(this)
				.setTitle("Manual Quantity Confirmation")
				.setView(manualConfDialogView)
				.setPositiveButton("Confirm", null)
				.setNegativeButton("Cancel", null)
				.setCancelable(false)
				.create();


		return manualConfDialog;
	}

	/**
	 * AlertDialog buttons exist only once the dialog is shown, which is why the handler is swapped
	 * in from the show listener.
	 */
	private void setConfButtonClickListener(final AlertDialog qtyConfDialog, final View.OnClickListener onConfButtonClick) {
		// Replace the positive button's handler so the dialog only closes on valid input
		qtyConfDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				((AlertDialog)dialog)
						.getButton(AlertDialog.BUTTON_POSITIVE)
						.setOnClickListener(onConfButtonClick);
			}
		});
	}

	/**
	 * Rebuilds the visible list from adapterProductListData. Product rows need scans remaining and
	 * must match the search, while header rows are always kept.
	 */
	void filter(String text) {
		String upperCaseSearch = text.toUpperCase();
		ArrayList<ProductListItem> filteredProductData = new ArrayList<ProductListItem>();
		for(ProductListItem productListItem : adapterProductListData) {
			if (productListItem instanceof Product) {
				Product product  = (Product)productListItem;

				String prodDescr = product.getDescription().toUpperCase();
				String prodLineNum = String.valueOf(product.getLineNum());
				String prodPackaging = product.getPackaging().toUpperCase();

				if(product.getScansRemaining() > 0 && (Utilities.isNullOrEmpty(upperCaseSearch) || prodDescr.contains(upperCaseSearch) || prodLineNum.contains(upperCaseSearch) || prodPackaging.contains(upperCaseSearch))) {
					filteredProductData.add((ProductListItem)product);
				}

			} else {
					filteredProductData.add((ProductListItem)productListItem);
			}

		}
		// The adapter shows only the filtered copy; the source list is left as it was.
		mProductQuantityScanAdapter.updateList(filteredProductData);
	}

	private void checkPhotoRequirements(final Bundle bundle) {
		// Only sales orders carry photo rules; any other type goes straight to finishing.
		if (!mTransactionTypeCode.equalsIgnoreCase("SO")) {
			finishQuantityScan(bundle);
			return;
		}

		// "N" or an empty requirement means none; "W" warns but lets the driver continue; any
		// other value blocks. With a minimum of 2, one photo attached and "W", the warning is
		// shown.
		String photoRequirement = mTransaction.getPhotosRequired();
		int minimumPhotos = mTransaction.getMinimumPhotosRequired();
		int numberOfPhotos = mTransaction.getExistingNumberOfPhotos();

		// If there are no photo requirements
		if(Utilities.isNullOrEmpty(photoRequirement) || photoRequirement.equalsIgnoreCase("N")) {
			finishQuantityScan(bundle);
		}
		// Good
		else if(minimumPhotos <= numberOfPhotos) {
			// Enough photos passes whatever the requirement code says.
			finishQuantityScan(bundle);
		}
		// Bad : Warning type
		else if(photoRequirement.equalsIgnoreCase("W")) {
			// The warning lets the driver choose to finish anyway.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			builder.setTitle("Warning: Photos Required");
			builder.setMessage("This transaction should have at least " + minimumPhotos + " photo(s) attached to it. Currently, it has " + numberOfPhotos + ". Make sure that you attach these required photos to the \"Sales Order\".");
			builder.setPositiveButton("Continue anyway", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishQuantityScan(bundle);
				}
			});
			builder.setNegativeButton("Go back", null);
			builder.create().show();
		}
		// Bad : Mandatory type
		else {
			// The mandatory case offers only OK, so the driver stays here until the photos are
			// attached.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			builder.setTitle("Error: Photos Required");
			builder.setMessage("This transaction needs at least " + minimumPhotos + " photo(s) attached to it. Currently, it has " + numberOfPhotos + ".\n\nPlease make sure all required photos are taken. Make sure that you attach these required photos to the \"Sales Order\".");
			builder.setPositiveButton("OK", null);
			builder.create().show();
		}
	}

	/**
	 * Closes out here when the primary document is already printed and no signature is required
	 * for paper customers; otherwise it goes on to the review screen.
	 */
	private void finishQuantityScan(final Bundle bundle) {

		// Mark that we're finished
		if (mTransaction.isDocumentPrinted() && !mTransaction.isReqSigForPaperCust()) {

			for (Transaction t : mTransactionList) {
				// Every listed transaction is marked finished, so a merged stop closes all of its
				// sales orders together.
				t.setFinished(true);
			}

			finish();
		}
		else {
			// Forward user to the review activity
			Intent intent = new Intent(QuantityScanActivity.this, ReviewActivity.class);
			// This screen stays on the back stack beneath the review screen.
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// ZEBRA-CHANGES: Zebra Scan Broadcast Receiver
	private class ZebraScanBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Must match the IntentFilter registered in onResume.
		 */
		static final String ACTION_ZEBRA_SCAN = "com.beltebex.driver.zebra_label_scan";
		// Data string returned from scanner
		static final String EXTRA_ZEBRA_SCAN_DATA = "com.symbol.datawedge.data_string";

		/**
		 * Broadcast scans are ignored while inactive, the same rule that gates focus handling and
		 * the buttons.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only handle if we're active
			if(mIsActive && ACTION_ZEBRA_SCAN.equals(intent.getAction())) {
				// The scanned label text arrives in this extra, without the trailing newline the
				// scan field relies on.
				String scanData = intent.getStringExtra(EXTRA_ZEBRA_SCAN_DATA);

				DriverApp.log_d("Got Zebra Scan: " + scanData);

				// Goes through the same decode and match path as keyboard-wedge scans.
				handleScan(scanData);
			}
		}
	}

}
