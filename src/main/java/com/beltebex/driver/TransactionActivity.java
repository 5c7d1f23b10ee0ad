/*
 * Shows one transaction of a trip stop, or, in merged mode, all of the stop's unfinished sales
 * orders as one block, and leads the driver to the next step for it. onCreate reads the lookup
 * keys from the launching intent's extras, resolves trip, stop and transaction through
 * TripController, fills the labels, and may open instruction and rating dialogs. It then wires the
 * details button to one of three paths: finish or sign through checkPhotoRequirements and
 * gotoNext, go back, or open a quantity screen with the same extras. gotoNext either hands off to
 * SignatureActivity or marks the transaction finished and saves the trip. The options menu opens a
 * geocode update or builds invoice PDFs for preview.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.InOut;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.TransactionPDFBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TransactionActivity extends BaseActivity {
	private Trip mTrip;
	private Stop mStop;
	private Transaction mTransaction;
	/**
	 * Holds either just mTransaction or, in merged mode, the stop's unfinished sales orders; the
	 * totals, instructions, auto-open check and outbound check all iterate this list, so both
	 * modes share one code path.
	 */
	private ArrayList<Transaction> mTransactionList;
	/**
	 * Lookup keys copied from the extras and sent unchanged to every follow-on screen, so that
	 * screen can resolve the same trip, stop and transaction.
	 */
	private String mTripNumber, mTransactionNumber, mTripCompany, mTransactionCompany, mTransactionTypeCode;
	private int mStopNumber;
	/**
	 * Computed once in onCreate; it picks the details button label and decides whether gotoNext
	 * goes to SignatureActivity or finishes the transaction here.
	 */
	private boolean mSignatureRequiredForPaperCustomer;
	private boolean mIsMergedTransactions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction);

		// Without extras nothing is looked up and the layout stays unfilled, with only an error
		// log.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			mTripNumber = bundle.getString("tripNumber");
			mTripCompany = bundle.getString("tripCompany");
			// getInt yields 0 when the key is absent, so a missing stop number looks up stop 0.
			mStopNumber = bundle.getInt("stopNumber");
			mTransactionNumber = bundle.getString("transactionNumber");
			mTransactionCompany = bundle.getString("transactionCompany");
			mTransactionTypeCode = bundle.getString("transactionTypeCode");
			mIsMergedTransactions = bundle.getBoolean("mergeAllSalesOrderTransactions");

			// Trip, stop and transaction are resolved in that order because each lookup needs the
			// one before; any miss finishes the screen and returns so no later line touches a null
			// object.
			mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
			if (mTrip == null){
				finish();
				return;
			}
			mStop = mTrip.findStop(mStopNumber);
			if (mStop == null){
				finish();
				return;
			}
			mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
			if (mTransaction == null){
				Log.w("Blank Transaction", "Quantity" + mTransactionNumber);
				finish();
				return;
			}
			//with single signature per stop, only require the signature once all sales orders of the stop are finished
			mSignatureRequiredForPaperCustomer = mTransaction.isReqSigForPaperCust() && (!Constants.SINGLE_SIGNATURE_PER_STOP || mStop.isAllSalesOrdersFinished(mTransaction));

			//Merge all remaining transactions to the same block.
			mTransactionList = new ArrayList<>();
			// If fetching the unfinished sales orders throws, the empty list stays, so the merged
			// totals show 0 and the instruction helpers receive an empty list.
			if(mIsMergedTransactions) {
				try {
					mTransactionList = mStop.getUnfinishedSalesOrderTransactions();
				} catch (Exception e) {
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			} else {
				// A single-element list lets the list-based instruction and outbound checks work
				// the same way as in merged mode.
				mTransactionList.add(mTransaction);
			}

			if(mIsMergedTransactions) {
				setTitle("SO #[MULTIPLE]");
			} else {
				setTitle(Transaction.convertTypeCodeToDescription(mTransaction.getTypeCode()) + " #" + mTransaction.getReferenceNumber());
			}

			TextView nameTitle = (TextView) findViewById(R.id.nameTitle);
			TextView po1Title = (TextView) findViewById(R.id.po1Title);
			TextView po2Title = (TextView) findViewById(R.id.po2Title);
			TextView quantityTitle = (TextView) findViewById(R.id.quantityTitle);
			TextView weightTitle = (TextView) findViewById(R.id.weightTitle);
			TextView outQuantityTitle = (TextView) findViewById(R.id.outQuantityTitle);
			TextView cashDueTitle = (TextView) findViewById(R.id.cashDueTitle);
			TextView instructions = (TextView) findViewById(R.id.instructions);
			Button additionalInstructionsButton = (Button) findViewById(R.id.additionalInstructionsButton);
			TextView mergedSOTitle = (TextView) findViewById(R.id.mergedSOTitle);
			TextView mergedSOValues = (TextView) findViewById(R.id.mergedSOValues);

			// The first reference starts the builder so no separator leads; references A, B and C
			// give "A, B, C".
			StringBuilder mergedSOs = new StringBuilder();
			int totalMergedQuantity = 0;
			double totalMergedWeight = 0;
			if(mIsMergedTransactions) {
				mergedSOTitle.setVisibility(View.VISIBLE);
				mergedSOValues.setVisibility(View.VISIBLE);
				for (Transaction thisTransaction : mTransactionList) {
					totalMergedQuantity += thisTransaction.getQuantity();
					totalMergedWeight += thisTransaction.getWeight();
					if (mergedSOs.length() == 0) {
						mergedSOs = new StringBuilder(thisTransaction.getReferenceNumber());
					} else {
						mergedSOs.append(", ").append(thisTransaction.getReferenceNumber());
					}
				}
				mergedSOValues.setText(mergedSOs.toString());
			} else {
				mergedSOTitle.setVisibility(View.GONE);
				mergedSOValues.setVisibility(View.GONE);
			}

			// The name, like cash due below, always comes from mTransaction, the transaction named
			// in the extras, even in merged mode.
			nameTitle.setText(mTransaction.getName());
			if(mIsMergedTransactions) {
				po1Title.setText( getString(R.string.transaction_activity_po1_title, "[MULTIPLE]") );
			} else {
				// An empty PO blanks the label instead of showing the formatted title with no
				// value; PO2 below follows the same rule.
				if(!mTransaction.getPO1().isEmpty()) {
					po1Title.setText( getString(R.string.transaction_activity_po1_title, mTransaction.getPO1()) );
				} else {
					po1Title.setText("");
				}
			}
			if(mIsMergedTransactions) {
				po2Title.setText( getString(R.string.transaction_activity_po2_title, "[MULTIPLE]") );
			} else {
				if(!mTransaction.getPO2().isEmpty()) {
					po2Title.setText( getString(R.string.transaction_activity_po2_title, mTransaction.getPO2()) );
				} else {
					po2Title.setText("");
				}
			}
			if(mIsMergedTransactions) {
				quantityTitle.setText( getString(R.string.transaction_activity_number_of_items, totalMergedQuantity) );
			} else {
				quantityTitle.setText( getString(R.string.transaction_activity_number_of_items, mTransaction.getQuantity()) );
			}
			// In merged mode the summed weight is always shown, even when it is 0; a single
			// transaction shows weight only when hasWeight is true, and GONE otherwise so the row
			// takes no space.
			if(mIsMergedTransactions) {
				weightTitle.setText( getString(R.string.transaction_activity_weight, totalMergedWeight) );
				weightTitle.setVisibility(View.VISIBLE);
			} else if(mTransaction.hasWeight()) {
				weightTitle.setText( getString(R.string.transaction_activity_weight, mTransaction.getWeight()) );
				weightTitle.setVisibility(View.VISIBLE);
			} else {
				weightTitle.setText("");
				weightTitle.setVisibility(View.GONE);
			}
			cashDueTitle.setText( mTransaction.isCOD() ? "Cash due: Yes" : "Cash due: No" );

			String outQtyStr = "";
			// With TRACK_OUTQTY_TOTALS the original out quantities of the in/outs are summed and
			// shown only if above 0, for example 2 and 3 give "Out Quantity: 5"; otherwise the raw
			// out-quantity string is shown unless it is empty or "0".
			if(Constants.TRACK_OUTQTY_TOTALS) {
				// Aggregate the OutQuantity numbers from in/outs
				if(mTransaction.getInOuts().size() > 0) {
					int inoutTotal = 0;
					for(InOut inOut : mTransaction.getInOuts()) {
						inoutTotal += inOut.getOrigOutQuantity();
					}
					if(inoutTotal > 0) {
						outQtyStr = "Out Quantity: " + inoutTotal;
					}
				}
			} else {
				if(!mTransaction.getOutQuantity().isEmpty() && !mTransaction.getOutQuantity().equalsIgnoreCase("0")) {
					outQtyStr = "Pallets Out: " + mTransaction.getOutQuantity() ;
				}
			}

			outQuantityTitle.setText(outQtyStr);

			String combinedSalesOrderInstructions;
			combinedSalesOrderInstructions = Transaction.getInstructionsForTransactions(mTransactionList);
			// The combined instructions are tested with isEmpty, so this helper must return a
			// non-null string; web links are added only when real text is shown.
			if (combinedSalesOrderInstructions.isEmpty()) {
				instructions.setText(R.string.transaction_activity_no_instructions);
			} else {
				instructions.setText(combinedSalesOrderInstructions);
				Linkify.addLinks(instructions, Linkify.WEB_URLS);
			}

			String combinedSalesOrderAdditionalInstructions = Transaction.getAdditionalInstructionsForTransactions(mTransactionList);
			if (Utilities.isNullOrEmpty(combinedSalesOrderAdditionalInstructions)) {
				// INVISIBLE, not GONE, keeps the button's space in the layout.
				additionalInstructionsButton.setVisibility(View.INVISIBLE);
			} else {
				additionalInstructionsButton.setVisibility(View.VISIBLE);
				if(!Utilities.isNullOrEmpty(mTransaction.getAdditionalInstructionsTitle())) {
					additionalInstructionsButton.setText(mTransaction.getAdditionalInstructionsTitle());
				}
				// This text view is built once and reused on every tap of the button.
				final TextView additionalInstructionsTextView = new TextView(this);

				// Context.getColor(int) exists only from API 23, so older devices fall back to
				// white.
				if (Build.VERSION.SDK_INT >= 23) {
					additionalInstructionsTextView.setTextColor(getColor(R.color.alert_dialog_text_color));
				} else {
					additionalInstructionsTextView.setTextColor(Color.WHITE);
				}
				// Padding is in pixels, and the text is capped at 13 lines.
				additionalInstructionsTextView.setPadding(32, 0, 32, 0);
				additionalInstructionsTextView.setTextSize(16);
				additionalInstructionsTextView.setMaxLines(13);

				additionalInstructionsTextView.setText(combinedSalesOrderAdditionalInstructions);
				Linkify.addLinks(additionalInstructionsTextView, Linkify.WEB_URLS);

				additionalInstructionsButton.setOnClickListener(v -> {
					// The dialog title is read from the button's current text, so a custom
					// additional-instructions title also becomes the dialog title.
					AlertDialog.Builder additionalInstructionsAlertBuilder = createAlert(additionalInstructionsButton.getText().toString(),  "")
							.setPositiveButton(R.string.text_OK, null);
					// A view can have only one parent, and the reused text view still sits in the
					// previous dialog's container after a first tap; without detaching it, setView
					// would fail on the second tap.
					if(additionalInstructionsTextView.getParent() != null) {
						((ViewGroup) additionalInstructionsTextView.getParent()).removeView(additionalInstructionsTextView); //must remove from existing parent before adding to new
					}
					additionalInstructionsAlertBuilder.setView(additionalInstructionsTextView);
					additionalInstructionsAlertBuilder.show();
				});
			}

			// If any listed transaction asks for auto-open, one non-cancelable dialog shows the
			// full combined instructions as soon as the screen opens.
			boolean showAllMergedInstructions = false;
			for(Transaction thisTransaction : mTransactionList) {
				if(thisTransaction.isAutoOpenInstructions()) {
					showAllMergedInstructions = true;
					break;
				}
			}
			if(showAllMergedInstructions) {
				String mergedSalesOrderInstructions = Transaction.getAllInstructionsForTransactions(mTransactionList);

				if (!Utilities.isNullOrEmpty(mergedSalesOrderInstructions)) {
					final TextView mergedInstructionsTextView = new TextView(this);
					if (Build.VERSION.SDK_INT >= 23) {
						mergedInstructionsTextView.setTextColor(getColor(R.color.alert_dialog_text_color));
					} else {
						mergedInstructionsTextView.setTextColor(Color.WHITE);
					}
					mergedInstructionsTextView.setPadding(32, 0, 32, 0);
					mergedInstructionsTextView.setTextSize(16);
					mergedInstructionsTextView.setMaxLines(13);
					mergedInstructionsTextView.setText(mergedSalesOrderInstructions);
					Linkify.addLinks(mergedInstructionsTextView, Linkify.WEB_URLS);

					AlertDialog.Builder mergedInstructionsAlertBuilder = createAlert(R.string.alert_title_transaction_instructions, "")
							.setPositiveButton(R.string.text_OK, null)
							.setCancelable(false)
							.setView(mergedInstructionsTextView);
					mergedInstructionsAlertBuilder.show();
				}
			}

			// Show the customer rating comment as a warning so that the driver knows about it.
			if (!Utilities.isNullOrEmpty(mTransaction.getCustRatingComment()))
			{
				// The rating comment uses a non-cancelable dialog, so the driver must tap OK to
				// dismiss it; it can appear together with the instructions dialog above.
				new android.app.AlertDialog.Builder(this)
						.setTitle(R.string.alert_title_cust_rating)
						.setMessage(getString(R.string.alert_msg_cust_rating, mTransaction.getCustRatingComment()))
						.setNegativeButton(R.string.text_OK , null)
						.setCancelable(false)
						.show();
			}

			Button detailsButton = (Button) findViewById(R.id.detailsButton);
			// The transaction is registered as active only when mIsActiveTrip is set.
			if (mIsActiveTrip) SessionController.Instance.setActiveTransaction(mTransaction);
			// A printed document that needs no quantity confirmation takes the finish or sign
			// path, which applies only while the stop is docked and the transaction unfinished,
			// with Back otherwise; every other case makes the button open a quantity screen.
			if (mTransaction.isDocumentPrinted() && !mTransaction.isConfirmQtyForPaperCustomers())
			{
				if (mStop.isDocked() && !mTransaction.isFinished()) {
					if (mSignatureRequiredForPaperCustomer) {
						// We need a signature from a paper document customer.
						detailsButton.setText(R.string.label_btn_get_signature);

						detailsButton.setOnClickListener(view -> checkPhotoRequirements());

					} else {
						detailsButton.setText(R.string.label_btn_finish);

						detailsButton.setOnClickListener(view -> checkPhotoRequirements());

						// Here checkPhotoRequirements runs at once on open, so with no photo rule
						// and no signature needed the transaction is finished and the screen
						// closes without a tap; the button retries after a photo dialog is
						// dismissed.
						checkPhotoRequirements();
					}
				} else {
					detailsButton.setText(R.string.label_btn_back);
					detailsButton.setOnClickListener(view -> finish());
				}
			} else {
				detailsButton.setOnClickListener(new View.OnClickListener() {
					// Rebuilt on every click and read by completeDetailButtonClick, which
					// therefore must only be called after onClick has filled it.
					Bundle bundle;
					public void onClick(View view) {
						bundle = new Bundle();
						bundle.putString("tripNumber", mTripNumber);
						bundle.putString("tripCompany", mTripCompany);
						bundle.putInt("stopNumber", mStopNumber);
						bundle.putString("transactionNumber", mTransactionNumber);
						bundle.putString("transactionCompany", mTransactionCompany);
						bundle.putString("transactionTypeCode", mTransactionTypeCode);
						bundle.putBoolean("activeTrip", mIsActiveTrip);
						bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

						// Any transaction in the list with at least one in/out makes the stop
						// count as outbound.
						boolean outboundSOFound = false;
						for(Transaction thisTransaction : mTransactionList) {
							if (thisTransaction.getInOuts().size() > 0) {
								outboundSOFound = true;
								break;
							}
						}
						//Can update in/out quantities for customer
						if (outboundSOFound) {
							//If the current stop is docked, go straight to the out/in quantities
							if (mStop.isDocked() && !mTransaction.isFinished()) {
								completeDetailButtonClick(OutQuantityActivity.class);
							} else {
								//Otherwise let the driver choose which details to show
								new android.app.AlertDialog.Builder(TransactionActivity.this)
										.setTitle(R.string.alert_title_choose_transaction_details)
										.setItems(R.array.alert_content_choose_transaction_details, (dialog, which) -> {
											// Item 0 opens the out/in quantities and any other
											// index opens plain quantities, so this depends on the
											// order of the array resource.
											if (which == 0) {
												completeDetailButtonClick(OutQuantityActivity.class);
											} else {
												completeDetailButtonClick(QuantityActivity.class);
											}
										}).show();
							}
						}
						//Check if scanning transaction to allow barcode reading
						else if (mStop.isDocked() && !mTransaction.isFinished() && mTransaction.isScanningTransaction()) {
							completeDetailButtonClick(QuantityScanActivity.class);
						} else {
							completeDetailButtonClick(QuantityActivity.class);
						}
					}

					// The target screen gets the shared extras and this screen finishes, so going
					// back from the target does not return here.
					private void completeDetailButtonClick(Class<?> activityClass) {
						Intent intent = new Intent(TransactionActivity.this, activityClass);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});
			}
		} else {
			Log.e("DriverApp", "Bundle not delivered to TransactionActivity");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When mAlreadyShown is set, a transaction marked finished while this screen was hidden
		// closes it on return.
		if (mAlreadyShown) {
			if (mTransaction.isFinished()) {
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept in mMenu and refreshActionBar runs after inflation, so the menu items
		// exist by then.
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_transaction, menu);
		refreshActionBar();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_update_geocode) {
			Intent intent = new Intent(this, UpdateGeocodeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();

			bundle.putString("customerName", mTransaction.getName());

			// Address parts are joined with single spaces; an empty part leaves a double space.
			bundle.putString("customerAddress", mStop.getAddr1() + " " + mStop.getAddr2() + " " + mStop.getCityStateZip());
			bundle.putString("tripCompany", mTripCompany);
			bundle.putString("tripNumber", mTripNumber);
			bundle.putInt("stopNumber", mStopNumber);

			// Pass the stop's known coordinates, if any
			if (!Utilities.isNullOrEmpty(mStop.getLatitude()))
				bundle.putString("currentLatitude", mStop.getLatitude());

			if (!Utilities.isNullOrEmpty(mStop.getLongitude()))
				bundle.putString("currentLongitude", mStop.getLongitude());

			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == R.id.menu_print_invoices) {
			// Invoice PDFs are built for mTransaction alone, even in merged mode, and built before
			// the preview screen starts.
			var reportRefs = TransactionPDFBuilder.BuildPDFsForTransactions(mTrip, mStop, Collections.singletonList(mTransaction));
			Intent intent = new Intent(this, ReportPreviewActivity.class);
			intent.putExtra("reportRefs", reportRefs);
			startActivity(intent);

			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private void checkPhotoRequirements() {
		// Only sales orders ("SO") have photo rules; any other type goes straight to gotoNext.
		if (!mTransactionTypeCode.equalsIgnoreCase("SO")) {
			gotoNext();
			return;
		}

		String photosRequired = mTransaction.getPhotosRequired();
		int minimumPhotosRequired = mTransaction.getMinimumPhotosRequired();
		int existingNumberOfPhotos = mTransaction.getExistingNumberOfPhotos();

		// No code, an empty code or "N" means no photo rule; otherwise the count is checked, "W"
		// only warns, and any other code blocks. For example, a minimum of 2 with 1 photo gives a
		// warning with "Continue anyway" under "W" and a blocking error otherwise.
		if (Utilities.isNullOrEmpty(photosRequired) || photosRequired.equalsIgnoreCase("N")) {
			// Photos are not required for this SalesOrder. Go ahead.
			gotoNext();
			return;
		}

		// Once enough photos exist, the code value no longer matters.
		if (minimumPhotosRequired <= existingNumberOfPhotos) {
			// We have the required number of photos.
			gotoNext();

		} else if (photosRequired.equalsIgnoreCase("W")) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			builder.setTitle("Warning: Photos Required");
			builder.setMessage("This transaction should have at least " + minimumPhotosRequired + " photo(s) attached to it. Currently, it has " + existingNumberOfPhotos + ". " + "Make sure that you attach these required photos to the \"Sales Order\".");
			builder.setPositiveButton("Continue anyway", (dialog, which) -> gotoNext());
			builder.setNegativeButton("Go back", null);
			android.app.AlertDialog dialog = builder.create();
			dialog.show();

		} else {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
			builder.setTitle("Error: Photos Required");
			builder.setMessage("This transaction needs at least " + minimumPhotosRequired + " photo(s) attached to it. Currently, it has " + existingNumberOfPhotos 
				+ ".\n\nPlease make sure all required photos are taken. Make sure that you attach these required photos to the \"Sales Order\".");
			builder.setPositiveButton("OK", null);
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void gotoNext() {
		// When a signature is required, the same extras go to SignatureActivity and this screen
		// closes without flagging anything finished here.
		if (mSignatureRequiredForPaperCustomer) {
			Bundle bundle = new Bundle();
			bundle.putString("tripNumber", mTripNumber);
			bundle.putString("tripCompany", mTripCompany);
			bundle.putInt("stopNumber", mStopNumber);
			bundle.putString("transactionNumber", mTransactionNumber);
			bundle.putString("transactionCompany", mTransactionCompany);
			bundle.putString("transactionTypeCode", mTransactionTypeCode);
			bundle.putBoolean("activeTrip", mIsActiveTrip);
			bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);
			Intent intent = new Intent(this, SignatureActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		} else {
			// Finished is set before updateStop so the stop written back into the trip carries the
			// flag, and updateTrip then saves the trip through the controller; only mTransaction
			// is flagged, even in merged mode.
			mTransaction.setFinished(true);
			mTrip.updateStop(mStop);
			TripController.SINGLETON.updateTrip(mTrip);
			finish();
		}
	}
}
