/*
 * Lets the driver review and confirm out quantities for one transaction, or, in merged mode, for
 * every unfinished sales order transaction of a stop. onCreate resolves the trip, stop and
 * transaction from the extras through TripController.SINGLETON and flattens them into header and
 * InOut rows for InOutQuantityAdapter. It then wires the Finish and Select All buttons. Finish
 * requires every line to be checked and may ask for a temperature. nextScreenCheck then applies
 * the photo rules for SO transactions, and nextScreen opens the next screen and closes this one.
 * The adapter calls back through updateSelectAllButton, which also refreshes the Finish label.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.InOutQuantityAdapter;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.InOut;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;

public class OutQuantityActivity extends BaseActivity implements InOutQuantityAdapter.InOutQuantityActivity {

	private Trip mTrip;
	private Stop mStop;
	private Transaction mTransaction;
	private Button mFinishButton;
	private Button mSelectAllButton;
	/**
	 * True only when the trip is active, the stop is docked and the transaction is unfinished; it
	 * gates editing in the adapter, the Finish and Select All buttons, and the exit prompt on the
	 * back key.
	 */
	private boolean mIsActive;
	private int mStopNumber;
	private String mTransactionNumber, mTransactionCompany, mTransactionTypeCode, mTripNumber, mTripCompany;
	private InOutQuantityAdapter mInOutQuantityAdapter;
	private TextView customerNameView;
	/**
	 * Rows in display order, mixing ProductListHeader entries and InOut lines.
	 */
	private ArrayList<ProductListItem> mAdapterInOutListData;
	private RecyclerView mInOutRecyclerView;
	/**
	 * Transactions whose confirmed counts feed the Finish label and whose changes undo resets; it
	 * holds one entry unless merged.
	 */
	private ArrayList<Transaction> mTransactionList;
	private boolean mIsMergedTransactions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quantity);
		setTitle("Review Out Qty");

		// Without extras nothing below runs and only an error is logged, so the fields stay null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mTripNumber = extras.getString("tripNumber");
			mTripCompany = extras.getString("tripCompany");
			mStopNumber = extras.getInt("stopNumber");
			mTransactionNumber = extras.getString("transactionNumber");
			mTransactionCompany = extras.getString("transactionCompany");
			mTransactionTypeCode = extras.getString("transactionTypeCode");
			mIsMergedTransactions = extras.getBoolean("mergeAllSalesOrderTransactions");
			mInOutRecyclerView = findViewById(R.id.productRecyclerView);
			mAdapterInOutListData = new ArrayList<>();


			// Each failed lookup logs a warning and ends the activity, and return keeps the rest
			// of the setup from working on a null object.
			mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
			if (mTrip == null) {
				Log.w("Blank Trip", "Quantity" + mTripNumber);
				finish();
				return;
			}
			mStop = mTrip.findStop(mStopNumber);
			if (mStop == null) {
				Log.w("Blank Stop", "Quantity" + mStopNumber);
				finish();
				return;
			}
			mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
			if (mTransaction == null) {
				Log.w("Blank Transaction", "Quantity" + mTransactionNumber);
				finish();
				return;
			}
			//bind transaction object to model
			mTransactionList = new ArrayList<>();

			// Each merged transaction adds a header row followed by its InOuts: two orders with 3
			// and 2 lines give 7 rows.
			if (mIsMergedTransactions) {
				try {
					//get list of merged transactions
					mTransactionList.addAll(mStop.getUnfinishedSalesOrderTransactions());
					//loop into the transactions
					for (Transaction transaction : mTransactionList) {
						mAdapterInOutListData.add(new ProductListHeader(transaction.getCompany(), transaction.getTypeCode(), transaction.getReferenceNumber()));
						for (InOut eachInOut : transaction.getInOuts()) {
							// Each InOut is stamped with its owning transaction's company, type
							// code and reference number, so that rows from different merged
							// transactions can be told apart.
							eachInOut.setCompanyNumber(transaction.getCompany());
							eachInOut.setTypeCode(transaction.getTypeCode());
							eachInOut.setReferenceNumber(transaction.getReferenceNumber());
							mAdapterInOutListData.add(eachInOut);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(ex);
					finish();
				}
			} else {
				try {
					mTransactionList.add(mTransaction);
					//loop into the in/outs of the transaction
					for (final InOut eachInOut : mTransaction.getInOuts()) {
						eachInOut.setCompanyNumber(mTransaction.getCompany());
						eachInOut.setTypeCode(mTransaction.getTypeCode());
						eachInOut.setReferenceNumber(mTransaction.getReferenceNumber());
						mAdapterInOutListData.add(eachInOut);
					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(ex);
					finish();
				}
			}


			try {
				// mIsActiveTrip is inherited from BaseActivity; a NullPointerException here falls
				// back to a read-only screen.
				mIsActive = (mIsActiveTrip && mStop.isDocked() && (!mTransaction.isFinished()));
			} catch (NullPointerException ex) {
				ex.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(ex);
				mIsActive = false;
			}

			//InOut quantity new RecyclerView
			mInOutQuantityAdapter = new InOutQuantityAdapter(mAdapterInOutListData,mTransactionList,
					getApplicationContext(), this, mIsActive);
			mInOutRecyclerView.setAdapter(mInOutQuantityAdapter);
			LinearLayoutManager layoutManager = new LinearLayoutManager(OutQuantityActivity.this);
			mInOutRecyclerView.setHasFixedSize(true);
			mInOutRecyclerView.setLayoutManager(layoutManager);
			// With no item animator, rows redraw at once when their check state changes.
			mInOutRecyclerView.setItemAnimator(null);
			//Divide each rows
			DividerItemDecoration itemDecor = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
			itemDecor.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_row_divider));
			mInOutRecyclerView.addItemDecoration(itemDecor);

			// Customer Name
			customerNameView = findViewById(R.id.customerNameView);
			// The name is shown only when it is non-empty; otherwise the view keeps its layout
			// visibility.
			if (!Utilities.isNullOrEmpty(mTransaction.getName())) {
				customerNameView.setText(mTransaction.getName());
				customerNameView.setVisibility(View.VISIBLE);
			}

			// Finish button
			mFinishButton = findViewById(R.id.finishButton);
			mFinishButton.setEnabled(mIsActive);
			// Sets the label from the current confirmed counts before any taps.
			updateConfirmOutButton();
			final OutQuantityActivity qa = this;
			mFinishButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//check if all lines are selected
					if (!mInOutQuantityAdapter.isAllProductsChecked()) {
						Toast.makeText(qa, "You must confirm all lines", Toast.LENGTH_SHORT).show();
					} else {
						// A temperature of 0.0 is treated as not taken: for second-temperature
						// stops it is missing when getTemperature2 is 0.0, otherwise when
						// getTemperature is 0.0 and the trip's minimum interval has not been
						// exceeded.
						final boolean temperatureNotTakenAtStop;
						if (mStop.isAskSecondTemperature()) {
							temperatureNotTakenAtStop = (mStop.getTemperature2() == 0.0);
						} else {
							temperatureNotTakenAtStop = ((mStop.getTemperature() == 0.0) &&
									(!mTrip.minTempIntervalExceeded()));
						}
						boolean temperatureAlreadyRecorded = !temperatureNotTakenAtStop;

						// If the stop requires a temperature after OUT quantity, ask for it
						if (mStop.isAskTemperature() && mStop.isAskFirstTempAfterOutQty() && temperatureAlreadyRecorded) {
							final AlertDialog.Builder alert =
									new AlertDialog.Builder(new ContextThemeWrapper(OutQuantityActivity.this, android.R.style.Theme_Holo_Dialog));

							alert.setTitle(mStop.getFirstTemperaturePrompt());

							// Handler for when the OK button is tapped from within the 'Enter temperature' popup
							final EditText temp = new EditText(new ContextThemeWrapper(OutQuantityActivity.this, android.R.style.Theme_Holo));
							temp.setInputType(Stop.tempInputType);
							temp.setFilters(new InputFilter[]{Stop.tempInputFilter});
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// OK is enabled only while the text parses as a double, so
									// this parse gets a number; the trip is then told a
									// temperature was recorded before moving on.
									mStop.setTemperature(Double.parseDouble(temp.getText().toString()));
									mTrip.tempRecordedAtStop();

									nextScreenCheck();
								}
							});
							alert.setView(temp);
							AlertDialog dialog = alert.create();
							dialog.show();
							// getButton returns the button only once the dialog is shown, so show
							// comes first, and OK starts disabled because the field is empty.
							final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
							button.setEnabled(false);
							temp.addTextChangedListener(new TextWatcher() {
								@Override
								public void afterTextChanged(Editable editable) {
									// A non-empty value such as "." fails to parse and keeps OK
									// disabled until the text becomes a number.
									if (editable.length() > 0) {
										try {
											String text = temp.getText().toString();
											Double.parseDouble(text);
											button.setEnabled(true);
										} catch (NumberFormatException ex) {
											// Disable button while the value isn't a valid double
											if (button.isEnabled()) {
												button.setEnabled(false);
											}
											ex.printStackTrace();
										}
									} else {
										// Disable button while the text field is empty
										if (button.isEnabled()) {
											button.setEnabled(false);
										}
									}
								}

								@Override
								public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}
							});
						} else {
							nextScreenCheck();
						}
					}
				}
			});

			mSelectAllButton = findViewById(R.id.buttonLeft);
			updateSelectAllButton();
			// Select All works only when the transaction enables it; otherwise the button is
			// hidden and the Finish button's layout is changed below.
			if (mTransaction.isEnableSelectAll()) {
				mSelectAllButton.setEnabled(mIsActive);
				mSelectAllButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The current label picks the action: "select all" checks every line and
						// "unselect all" clears them, and both clear the selected product and flip
						// the label.
						if (mSelectAllButton.getText().toString().equalsIgnoreCase(getString(R.string.button_label_select_all))) {
							mInOutQuantityAdapter.setAllProductsChecked(true);
							//un-check selected order
							mInOutQuantityAdapter.clearSelectedProduct();
							mSelectAllButton.setText(R.string.button_label_unselect_all);
						} else {
							mInOutQuantityAdapter.setAllProductsChecked(false);
							//un-check selected order
							mInOutQuantityAdapter.clearSelectedProduct();
							mSelectAllButton.setText(R.string.button_label_select_all);
						}
						updateConfirmOutButton();
					}
				});
			} else {
				mSelectAllButton.setEnabled(false);
				// Passing 0 removes the rules that pinned Finish to the parent's end and right
				// edges, and its right margin is cleared as well.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFinishButton.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.rightMargin = 0;
				mFinishButton.setLayoutParams(params);
				mSelectAllButton.setVisibility(View.GONE);
			}

		} else {
			Log.e("Driver App", "Bundle not delivered to OutQuantityActivity");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		getMenuInflater().inflate(R.menu.activity_quantity, mMenu);
		refreshActionBar();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_undo) {
			// Undo is refused once the transaction is finished.
			if (mTransaction.isFinished()) {
				this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(OutQuantityActivity.this, "Cannot reset quantities on finished transaction", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				AlertDialog.Builder alert =
						new AlertDialog.Builder(new ContextThemeWrapper(OutQuantityActivity.this, android.R.style.Theme_Holo_Dialog));

				alert.setTitle(R.string.alert_title_quantity_undo);
				alert.setMessage(R.string.alert_message_quantity_undo);

				alert.setPositiveButton(R.string.alert_button_positive_quantity_undo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						// Undo resets every transaction in the list, including all merged ones,
						// then redraws the rows and relabels the buttons.
						for (Transaction transaction: mTransactionList) {
							transaction.undoOutQuantityChanges();
						}
						mInOutQuantityAdapter.notifyDataSetChanged();
						updateSelectAllButton();
					}
				});
				alert.setNegativeButton(R.string.alert_button_negative_quantity_undo, null);
				alert.create().show();
			}
			return true;
		} else if (item.getItemId() == R.id.menu_update_geocode) {
			Intent intent = new Intent(this, UpdateGeocodeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			Bundle bundle = new Bundle();
			bundle.putString("customerName", mTransaction.getName());
			// The address is the two address lines and the city, state and zip joined with spaces,
			// and the coordinates are added only when they are non-empty.
			bundle.putString("customerAddress", mStop.getAddr1() + " " + mStop.getAddr2() + " " + mStop.getCityStateZip());
			bundle.putString("tripCompany", mTripCompany);
			bundle.putString("tripNumber", mTripNumber);
			bundle.putInt("stopNumber", mStopNumber);
			if (!Utilities.isNullOrEmpty(mStop.getLatitude())) {
				bundle.putString("currentLatitude", mStop.getLatitude());
			}
			if (!Utilities.isNullOrEmpty(mStop.getLongitude())) {
				bundle.putString("currentLongitude", mStop.getLongitude());
			}
			intent.putExtras(bundle);

			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// mAlreadyShown is inherited; on a later resume the screen closes if its transaction is
		// missing or already finished.
		if (mAlreadyShown) {
			if ((mTransaction == null) || (mTransaction.isFinished())) {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the screen is editable, back asks for confirmation before leaving; otherwise the
		// default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mIsActive) {
			AlertDialog.Builder alert =
					new AlertDialog.Builder(new ContextThemeWrapper(OutQuantityActivity.this, android.R.style.Theme_Holo_Dialog));

			alert.setTitle(R.string.alert_title_quantity_exit);
			alert.setMessage(R.string.alert_message_quantity_exit);
			alert.setPositiveButton(R.string.alert_button_positive_quantity_exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			alert.setNegativeButton(R.string.alert_button_negative_quantity_exit, null);
			alert.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void updateConfirmOutButton() {
		// With TRACK_OUTQTY_TOTALS off the label is left as it is; otherwise counts are summed
		// across transactions, so 3 and 2 give "Confirm 5 Out" and a total of 0 gives "Finish".
		if (Constants.TRACK_OUTQTY_TOTALS) {
			int totalConfirmed = 0;
			for (Transaction transaction: mTransactionList) {
				totalConfirmed += transaction.getOutConfirmedCount();
			}

			if (totalConfirmed <= 0) {
				mFinishButton.setText("Finish");
			} else {
				mFinishButton.setText("Confirm " + totalConfirmed + " Out");
			}
		}
	}

	@Override
	public void updateSelectAllButton() {
		if (mInOutQuantityAdapter.isAllProductsChecked()) {
			mSelectAllButton.setText(R.string.button_label_unselect_all);
		} else {
			mSelectAllButton.setText(R.string.button_label_select_all);
		}

		updateConfirmOutButton();
	}

	private void nextScreenCheck() {
		//check for photos
		if (mTransaction.getProducts().size() > 0) {
			nextScreen();
		} else {
			// Only SO transactions check photos: an empty value or "N" needs none, and enough
			// photos pass. "W" warns but allows continuing, and any other value blocks with an
			// OK-only error. With a minimum of 2, 1 photo taken and "W", the warning shows.
			if (mTransactionTypeCode.equalsIgnoreCase("SO")) {
				String strPhotosRequired = mTransaction.getPhotosRequired();
				int minPhotosNeeded = mTransaction.getMinimumPhotosRequired();
				int currentPhotos = mTransaction.getExistingNumberOfPhotos();
				// Check if photos are required for this transaction
				if (Utilities.isNullOrEmpty(strPhotosRequired) || strPhotosRequired.equalsIgnoreCase("N")) {
					//no photos taken required
					nextScreen();
				} else if (minPhotosNeeded <= currentPhotos) {
					// The minimum number of photos needed have been taken, alert is not needed
					nextScreen();
				} else if (strPhotosRequired.equalsIgnoreCase("W")) {

					final AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(OutQuantityActivity.this, android.R.style.Theme_Holo_Dialog));
					alert.setTitle("Warning: Photos Required");
					alert.setMessage("This transaction should have at least " + minPhotosNeeded + " photo(s) attached to it. Currently, it has " + currentPhotos + ". Make sure that you attach these required photos to the \"Sales Order\".");

					alert.setPositiveButton("Continue anyway", (di, i) -> nextScreen());

					alert.setNegativeButton("Go back", null);

					alert.create().show();
				} else {

					final AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(OutQuantityActivity.this, android.R.style.Theme_Holo_Dialog));
					alert.setTitle("Error: Photos Required");
					alert.setMessage("This transaction needs at least " + minPhotosNeeded + " photo(s) attached to it. Currently, it has " + currentPhotos + ".\n\nPlease make sure all required photos are taken. Make sure that you attach these required photos to the \"Sales Order\".");

					alert.setPositiveButton("OK", null);

					alert.create().show();
				}
			} else {
				nextScreen();
				return;
			}
		}
	}

	/**
	 * The same identifiers are passed on, plus the active-trip and merge flags. Transactions with
	 * products go to the scan or the quantity screen and the rest go to review; finish keeps this
	 * screen off the back stack.
	 */
	private void nextScreen() {

		Bundle extras = new Bundle();
		extras.putString("tripNumber", mTripNumber);
		extras.putString("tripCompany", mTripCompany);
		extras.putInt("stopNumber", mStopNumber);
		extras.putString("transactionNumber", mTransactionNumber);
		extras.putString("transactionCompany", mTransactionCompany);
		extras.putString("transactionTypeCode", mTransactionTypeCode);
		extras.putBoolean("activeTrip", mIsActiveTrip);
		extras.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

		Intent intent;

		if (mTransaction.getProducts().size() > 0) {

			if (mTransaction.isScanningTransaction()) {
				intent = new Intent(OutQuantityActivity.this, QuantityScanActivity.class);
			} else {
				intent = new Intent(OutQuantityActivity.this, QuantityActivity.class);
			}
		}
		else {
			intent = new Intent(OutQuantityActivity.this, ReviewActivity.class);
		}

		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}
}
