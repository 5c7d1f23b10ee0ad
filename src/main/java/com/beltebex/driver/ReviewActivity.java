/*
 * Shows a read-only review of a stop's transaction lines with a total price, then sends the driver
 * on to the next screen. onCreate finds the trip, stop and transaction from the intent extras
 * through TripController. It then builds one flat row list for ProductReviewAdapter and sums
 * mTotalPrice. Merged mode lists every unfinished sales order of the stop, with header rows;
 * single mode lists only the one transaction. The review button and the back key both ask for
 * confirmation before goToQuantityReview reopens a quantity or scan screen. The agree button calls
 * gotoNext, which saves finished transactions or opens the cash or signature screen; onResume
 * closes the screen once every listed transaction is finished and mAlreadyShown is set.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.ProductReviewAdapter;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.InOut;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReviewActivity extends BaseActivity {

	/**
	 * Resolved in onCreate from the extras; if any of these three lookups returns null, the
	 * activity finishes before the lists are built.
	 */
	private Trip mTrip;
	private Stop mStop;
	private Transaction mTransaction;
	/**
	 * The transactions under review: all unfinished sales orders of the stop when merged,
	 * otherwise only mTransaction. It stays null when no extras arrive, which onResume checks for.
	 */
	private ArrayList<Transaction> mTransactionList;
	/**
	 * Identity extras are kept so that goToQuantityReview and gotoNext can pass them on unchanged.
	 */
	private String mTripNumber;
	private String mTripCompany;
	private int mStopNumber;
	private String mTransactionNumber;
	private String mTransactionCompany;
	private String mTransactionTypeCode;
	private boolean mIsMergedTransactions;
	private TextView customerNameView;
	/**
	 * Adapter rows of mixed kinds: ProductListHeader rows (merged mode only), Product rows and
	 * InOut rows, in display order.
	 */
	private ArrayList<ProductListItem> mAdapterProductListData;
	private ProductReviewAdapter mProductReviewAdapter;
	private RecyclerView mProductReviewRecyclerView;
	private Button reviewButton;
	private Button agreeButton;
	/**
	 * Sum of the listed transactions' total prices, less each credit amount when
	 * INCLUDE_SO_CREDIT_AMOUNT is on. For example, totals 120.00 and 30.50 with credits 20.00 and
	 * 0 give 130.50.
	 */
	private double mTotalPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quantity);

		// With no extras, nothing is set up and only an error is logged; mTransactionList stays
		// null, so onResume finishes the activity.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			mTripNumber = extras.getString("tripNumber");
			mTripCompany = extras.getString("tripCompany");
			mStopNumber = extras.getInt("stopNumber");
			mTransactionNumber = extras.getString("transactionNumber");
			mTransactionCompany = extras.getString("transactionCompany");
			mTransactionTypeCode = extras.getString("transactionTypeCode");
			mIsMergedTransactions = extras.getBoolean("mergeAllSalesOrderTransactions");
			// Each step returns right after finish(), so the code below can rely on a non-null
			// trip, stop and transaction.
			mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
			if (mTrip == null)
			{
				finish();
				return;
			}
			mStop = mTrip.findStop(mStopNumber);
			if (mStop == null)
			{
				finish();
				return;
			}
			mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
			if (mTransaction == null)
			{
				finish();
				return;
			}

			mTransactionList = new ArrayList<Transaction>();
			mAdapterProductListData = new ArrayList<ProductListItem>();
			mTotalPrice = 0;

			if(mIsMergedTransactions) {
			    try {
					mTransactionList.addAll(mStop.getUnfinishedSalesOrderTransactions());

					// Key of the last header added. A header is inserted only when an item's key
					// differs, so consecutive items with the same key share one header. It is
					// shared across the product and in/out loops, so in/outs with the product's
					// key fall under the same header.
					String previousHeaderKeyFields = "";

					for (Transaction tempTransaction : mTransactionList) {

						// Prices accumulate here; in single mode the total is assigned rather than
						// added.
						mTotalPrice += tempTransaction.getTotalPrice();

						if (Constants.INCLUDE_SO_CREDIT_AMOUNT) {
							//Deduct check or cash amount
							mTotalPrice -= tempTransaction.getCreditAmount();
						}

						//Add header for products
						for (Product tempProduct : tempTransaction.getProducts()) {

							// The owning transaction's company, type and reference are stamped on
							// the product before getHeaderKeyFields is compared, and the header
							// row is built from these stamped values.
							tempProduct.setCompanyNumber(tempTransaction.getCompany());
							tempProduct.setTypeCode(tempTransaction.getTypeCode());
							tempProduct.setReferenceNumber(tempTransaction.getReferenceNumber());

							if (!tempProduct.getHeaderKeyFields().equals(previousHeaderKeyFields)) {
								mAdapterProductListData.add(new ProductListHeader(tempProduct.getCompanyNumber(),
										tempProduct.getTypeCode(),
										tempProduct.getReferenceNumber()));
								previousHeaderKeyFields = tempProduct.getHeaderKeyFields();
							}

							mAdapterProductListData.add(tempProduct);
						}

						//Add header for In Outs
						for (InOut tempInOut : tempTransaction.getInOuts()) {

							// In/outs get the same stamping and header check as products.
							tempInOut.setCompanyNumber(tempTransaction.getCompany());
							tempInOut.setTypeCode(tempTransaction.getTypeCode());
							tempInOut.setReferenceNumber(tempTransaction.getReferenceNumber());

							if (!tempInOut.getHeaderKeyFields().equals(previousHeaderKeyFields)) {
								mAdapterProductListData.add(new ProductListHeader(tempInOut.getCompanyNumber(),
										tempInOut.getTypeCode(),
										tempInOut.getReferenceNumber()));
								previousHeaderKeyFields = tempInOut.getHeaderKeyFields();
							}
							mAdapterProductListData.add(tempInOut);
						}
					}
				}
			    catch(Exception e){
                    // Any exception while building the merged list is recorded to Crashlytics and
                    // the activity is told to finish.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }
            } else {
			    try {
					// Single mode adds no header rows: products come first, then in/outs, all
					// stamped with this transaction's fields.
					mTransactionList.add(mTransaction);

					mTotalPrice = mTransaction.getTotalPrice();

					if (Constants.INCLUDE_SO_CREDIT_AMOUNT) {
						//Deduct check or cash amount
						mTotalPrice -= mTransaction.getCreditAmount();
					}

					//Add products
					for (Product tempProduct : mTransaction.getProducts()) {
						tempProduct.setCompanyNumber(mTransaction.getCompany());
						tempProduct.setTypeCode(mTransaction.getTypeCode());
						tempProduct.setReferenceNumber(mTransaction.getReferenceNumber());
						mAdapterProductListData.add(tempProduct);
					}

					//Add In Outs
					for (InOut tempInOut : mTransaction.getInOuts()) {
						tempInOut.setCompanyNumber(mTransaction.getCompany());
						tempInOut.setTypeCode(mTransaction.getTypeCode());
						tempInOut.setReferenceNumber(mTransaction.getReferenceNumber());
						mAdapterProductListData.add(tempInOut);
					}
				} catch (NullPointerException e) {
			        e.printStackTrace();
			        FirebaseCrashlytics.getInstance().recordException(e);
			        finish();
                }
            }

			//Setup RecyclerView
			mProductReviewRecyclerView = (RecyclerView) findViewById(R.id.productRecyclerView);
			// The adapter receives both the row list and the transaction list, plus this activity.
			mProductReviewAdapter = new ProductReviewAdapter(mAdapterProductListData, mTransactionList, getApplicationContext(), this);
			mProductReviewRecyclerView.setAdapter(mProductReviewAdapter); //Assign it to the adapter here.
			RecyclerView.LayoutManager aLayoutManager = new LinearLayoutManager(this);
			mProductReviewRecyclerView.setHasFixedSize(true);
			mProductReviewRecyclerView.setLayoutManager(aLayoutManager);
			// A null item animator turns off change animations for row updates.
			mProductReviewRecyclerView.setItemAnimator(null);
			DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL);
			mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_row_divider));
			mProductReviewRecyclerView.addItemDecoration(mDividerItemDecoration);

			agreeButton = (Button) findViewById(R.id.finishButton);
			reviewButton = (Button) findViewById(R.id.buttonLeft);
			// Reuses the quantity layout: finishButton becomes Agree and buttonLeft becomes
			// Review.
			agreeButton.setText(R.string.label_button_agree);
			reviewButton.setText(R.string.label_button_review);

			customerNameView = (TextView) findViewById(R.id.customerNameView);

            // The customer name is shown only when it is non-empty; otherwise the view keeps its
            // layout visibility.
            if (!Utilities.isNullOrEmpty(mTransaction.getName()))
            {
                customerNameView.setText(mTransaction.getName());
                customerNameView.setVisibility(View.VISIBLE);
            }
			// "#0.00" always gives two decimals and at least one integer digit, so 5.5 shows
			// "Total: $5.50". A total of exactly 0 shows "Total: " with no amount.
			DecimalFormat totalFormat = new DecimalFormat("#0.00");
			if(mTotalPrice!=0){
                setTitle("Total: " + "$"+totalFormat.format(mTotalPrice));
            } else {
                setTitle("Total: ");
            }

			// Leaving the review needs confirmation; the negative button has no listener, so it
			// only dismisses the dialog.
			reviewButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder (new ContextThemeWrapper(ReviewActivity.this, android.R.style.Theme_Holo_Dialog));
                    builder.setTitle(R.string.alert_title_review_exit);
                    builder.setMessage(R.string.alert_message_review_exit);
                    builder.setPositiveButton(R.string.alert_button_positive_review_exit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goToQuantityReview();
                                }
                            });
                    builder.setNegativeButton(R.string.alert_button_negative_review_exit, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
				}
			});

			agreeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					gotoNext();
				}
			});
		}
		else
		{
			Log.e("Driver App", "Bundle not delivered to QuantityActivity");
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Hides the HOS UI every time the activity becomes visible.
		hideHOSUI();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (mTransactionList == null)
		{
			finish();
			return;
		}

		// Starts true, so an empty transaction list also counts as all finished.
		boolean allFinished = true;
        for (Transaction tempTransaction : mTransactionList)
        {
            if (!tempTransaction.isFinished())
            {
            	allFinished = false;
                break;
            }
        }
        // Closes the screen only when mAlreadyShown is set and every listed transaction is
        // finished.
        if(mAlreadyShown && allFinished)
        {
        	finish();
        }
	}

    // Capture the back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // The back key shows the same confirmation dialog as the review button and returns true to
        // consume the event; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder (new ContextThemeWrapper(ReviewActivity.this, android.R.style.Theme_Holo_Dialog));
            builder.setTitle(R.string.alert_title_review_exit);
            builder.setMessage(R.string.alert_message_review_exit);
            builder.setPositiveButton(R.string.alert_button_positive_review_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { goToQuantityReview(); }
            });
            builder.setNegativeButton(R.string.alert_button_negative_review_exit, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void goToQuantityReview()
	{
        // Set when any listed transaction reports incomplete scans when called with false.
        boolean hasIncompleteScans = false;

		for (Transaction tempTransaction : mTransactionList) {
			if (tempTransaction.hasIncompleteScans(false))
				hasIncompleteScans = true;
			// Clears the review-check flags on every product and in/out so the next review starts
			// unchecked.
			for (Product tempProduct : tempTransaction.getProducts()) {
				tempProduct.setIsReviewChecked(false);
			}
			for (InOut tempInOut : tempTransaction.getInOuts()) {
				tempInOut.setIsOutReviewChecked(false);
			}
		}

		Intent intent;
		Bundle dataBundle = new Bundle();
		dataBundle.putString("tripNumber", mTripNumber);
		dataBundle.putString("tripCompany", mTripCompany);
		dataBundle.putInt("stopNumber", mStopNumber);
		dataBundle.putString("transactionNumber", mTransactionNumber);
		dataBundle.putString("transactionCompany", mTransactionCompany);
		dataBundle.putString("transactionTypeCode", mTransactionTypeCode);
		// This bundle carries activeTrip, while gotoNext's bundle carries totalPrice instead.
		dataBundle.putBoolean("activeTrip", mIsActiveTrip);
		dataBundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

		// The scan screen opens only when the primary transaction is a scanning one and at least
		// one listed transaction has incomplete scans.
		if (this.mTransaction.isScanningTransaction() && hasIncompleteScans)
			intent = new Intent(this, QuantityScanActivity.class);
		else
			intent = new Intent(this, QuantityActivity.class);

        intent.putExtras(dataBundle);
		startActivity(intent);

		// Finishing removes this review from the back stack, so the driver returns to it only by
		// passing through review again.
		finish();
	}

	/**
	 * Routing depends on mTransaction alone, checked in order. A non-"SO" type marks all listed
	 * transactions finished and saves. A COD order opens CashActivity. Otherwise the order may
	 * finish without a signature (see below), or SignatureActivity opens.
	 */
	public void gotoNext() {

		Bundle dataBundle = new Bundle();
		dataBundle.putString("tripNumber", mTripNumber);
		dataBundle.putString("tripCompany", mTripCompany);
		dataBundle.putInt("stopNumber", mStopNumber);
		dataBundle.putString("transactionNumber", mTransactionNumber);
		dataBundle.putString("transactionCompany", mTransactionCompany);
		dataBundle.putString("transactionTypeCode", mTransactionTypeCode);
		dataBundle.putDouble("totalPrice", mTotalPrice);
		dataBundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

		if (!mTransaction.getTypeCode().equals("SO"))
		{
			// for any non sales order transactions, consider finished now
			for (Transaction tempTransaction : mTransactionList){
				tempTransaction.setFinished(true);
			}
			// The stop is written back into the trip and the trip is saved through TripController,
			// so the finished flags are kept.
			this.mTrip.updateStop(this.mStop);
			TripController.SINGLETON.updateTrip(this.mTrip);
			finish();
		}
		// else if is a COD sales order, goto CashActivity
		else if (mTransaction.isCOD()) {
			Intent intent = new Intent(this, CashActivity.class);
			intent.putExtras(dataBundle);
			startActivity(intent);
			finish();
		}
		else if (!mIsMergedTransactions && Constants.SINGLE_SIGNATURE_PER_STOP
				&& !mStop.isAllSalesOrdersFinished(this.mTransaction))
		{
			// if not the last sales order for the stop and only need a single signature per stop, just finish
			for (Transaction tempTransaction : mTransactionList){
				tempTransaction.setFinished(true);
			}
			this.mTrip.updateStop(this.mStop);
			TripController.SINGLETON.updateTrip(this.mTrip);			
			finish();
		}
		else
		{
			// all other sales order type transactions require a signature
			Intent intent = new Intent(this, SignatureActivity.class);
			intent.putExtras(dataBundle);
			startActivity(intent);
			finish();			
		}
	}

	@Override
	protected boolean getShouldShowHosPrompts()
	{
		// HOS prompts are turned off on this screen.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept in mMenu before inflating, so refreshActionBar can update its items.
		mMenu = menu;
		getMenuInflater().inflate(R.menu.activity_review, mMenu);
		refreshActionBar();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		switch(itemId) {
			case R.id.menu_instructions:
				AlertDialog.Builder builder = new AlertDialog.Builder (new ContextThemeWrapper(ReviewActivity.this, android.R.style.Theme_Holo_Dialog));
				builder.setTitle(R.string.alert_title_transaction_instructions);
				// The message joins the instructions of every transaction in mTransactionList, so
				// merged mode shows all of them.
				builder.setMessage(Transaction.getAllInstructionsForTransactions(mTransactionList));
				builder.setPositiveButton(R.string.text_OK, null);
				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
