/*
 * Hosts the screen where a driver reviews and confirms incoming quantities for one transaction at
 * a stop, or for all matching sales-order transactions when merging is requested. onCreate
 * resolves trip, stop and transaction from the launch extras through TripController, flattens
 * their InOut lines into one list for InOutQuantityAdapter, and enables the controls only when the
 * stop is docked and the transaction is finished. The adapter owns the checked state that the
 * finish button, the select-all toggle and the undo action read. A back press while active asks
 * for confirmation before leaving.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.InOutQuantityAdapter;
import com.beltebex.driver.control.SessionController;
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

public class InQuantityActivity extends BaseActivity implements InOutQuantityAdapter.InOutQuantityActivity {

    private Stop mStop;
    private Transaction mTransaction;
    /**
     * Holds the single transaction, or every matching sales-order transaction in merge mode; undo
     * walks this list so merged transactions are all reset together.
     */
    private ArrayList<Transaction> mTransactionList;
    private int mStopNumber;
    private String mTripNumber;
    private String mTripCompany;
    private String mTransactionCompany;
    private InOutQuantityAdapter mInOutQuantityAdapter;
    /**
     * True only when the stop is docked and the transaction is finished; it gates the finish
     * button, the select-all button and the back-press confirmation.
     */
    private boolean mIsActive;
    private Button mSelectAllButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quantity);
        setTitle("Review In Qty");

        Bundle data = getIntent().getExtras();
        if (data != null) {
            mTripNumber = data.getString("tripNumber");
            mTripCompany = data.getString("tripCompany");
            mStopNumber = data.getInt("stopNumber");
            String transactionNumber = data.getString("transactionNumber");
            mTransactionCompany = data.getString("transactionCompany");
            String transactionTypeCode = data.getString("transactionTypeCode");
            boolean mergeTransactions = data.getBoolean("mergeAllSalesOrderTransactions");
            ArrayList<String> transactionCompanies = data.getStringArrayList("companies");
            ArrayList<String> transactionTypes = data.getStringArrayList("transactions");

            // Setup Views.
            RecyclerView productRecyclerView = findViewById(R.id.productRecyclerView);

            // Populate Product List.
            ArrayList<ProductListItem> inOutList = new ArrayList<>();
            // Resolves trip, then stop, then transaction; any miss logs and finishes, and the
            // return stops the rest of setup from running on a null object.
            Trip trip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
            if (trip == null) {
                Log.w("Blank Trip", "Quantity" + mTripNumber);
                finish();
                return;
            } else {
                mStop = trip.findStop(mStopNumber);
                if (mStop == null) {
                    Log.w("Blank Stop", "Quantity" + mStopNumber);
                    finish();
                    return;
                } else {
                    mTransaction = mStop.findTransaction(transactionNumber, mTransactionCompany, transactionTypeCode);
                    if (mTransaction == null) {
                        Log.w("Blank Transaction", "Quantity" + transactionNumber);
                        finish();
                        return;
                    }
                }
            }

            mTransactionList = new ArrayList<>();
            // Merge mode puts a ProductListHeader row before each transaction's lines, so two
            // transactions with 3 and 2 lines give 7 rows, or 4 rows when USE_SINGLE_INQTY keeps
            // only the first line of each.
            if (mergeTransactions) {
                try {
                    mTransactionList.addAll(
                            mStop.getMatchingSalesOrderTransactions(transactionCompanies, transactionTypes));
                    for (Transaction transaction : mTransactionList) {
                        inOutList.add(new ProductListHeader(transaction.getCompany(), transaction.getTypeCode(),
                                transaction.getReferenceNumber()));
                        for (InOut productInOut : transaction.getInOuts()) {
                            // Each InOut is stamped with its parent's company, type code and
                            // reference number, so a row in the flat list still identifies the
                            // transaction it came from.
                            productInOut.setCompanyNumber(transaction.getCompany());
                            productInOut.setTypeCode(transaction.getTypeCode());
                            productInOut.setReferenceNumber(transaction.getReferenceNumber());
                            inOutList.add(productInOut);
                            // When USE_SINGLE_INQTY is on, only the first InOut of each
                            // transaction is added.
                            if (Constants.USE_SINGLE_INQTY) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }
            } else {
                try {
                    // The non-merge path shows only the transaction that was looked up, with no
                    // header row.
                    mTransactionList.add(mTransaction);
                    for (InOut productInOut : mTransaction.getInOuts()) {
                        productInOut.setCompanyNumber(mTransaction.getCompany());
                        productInOut.setTypeCode(mTransaction.getTypeCode());
                        productInOut.setReferenceNumber(mTransaction.getReferenceNumber());
                        inOutList.add(productInOut);
                        if (Constants.USE_SINGLE_INQTY)
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }
            }

            try {
                // A NullPointerException here is recorded and treated as inactive, so the screen
                // is read-only rather than crashing.
                mIsActive = mStop.isDocked() && mTransaction.isFinished();
            } catch (NullPointerException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                mIsActive = false;
            }

            mInOutQuantityAdapter = new InOutQuantityAdapter(inOutList, mTransactionList, this.getApplicationContext(), this, mIsActive);
            productRecyclerView.setAdapter(mInOutQuantityAdapter);

            // Setup Layout Manager for RecyclerView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Fixed size lets RecyclerView skip relayout of itself when the adapter contents
            // change; the null item animator turns off item change animations.
            productRecyclerView.setHasFixedSize(true);
            productRecyclerView.setLayoutManager(layoutManager);
            productRecyclerView.setItemAnimator(null);

            // Setup Dividers for RecyclerView.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getApplicationContext(),
                    DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = ContextCompat
                    .getDrawable(this.getApplicationContext(), R.drawable.product_row_divider);
            // When the divider drawable cannot be loaded, the decoration keeps its default
            // divider.
            if (dividerDrawable != null) {
                itemDecoration.setDrawable(dividerDrawable);
            }
            productRecyclerView.addItemDecoration(itemDecoration);

            TextView customerNameView = findViewById(R.id.customerNameView);
            // The customer name view is made visible only when the transaction has a non-empty
            // name; otherwise it keeps its layout visibility.
            if (!Utilities.isNullOrEmpty(mTransaction.getName())) {
                customerNameView.setText(mTransaction.getName());
                customerNameView.setVisibility(View.VISIBLE);
            }

			// Setup Finish Button.
			Button finishButton = findViewById(R.id.finishButton);
			finishButton.setEnabled(mIsActive);
			final InQuantityActivity activity = this;
            finishButton.setOnClickListener(v -> {
                // Finishing is refused with a toast until the adapter reports every product
                // checked; the activity closed is whatever SessionController reports as current.
                if (!mInOutQuantityAdapter.isAllProductsChecked()) {
                    Toast.makeText(activity, "You must confirm all quantities", Toast.LENGTH_SHORT).show();
                    return;
                }
                SessionController.Instance.getCurrentActivity().finish();
            });

			// Setup SelectAll Button.
			mSelectAllButton = findViewById(R.id.buttonLeft);
			// Sets the toggle label from the adapter's current checked state before any click can
			// happen.
			updateSelectAllButton();
			if(mTransaction.isEnableSelectAll()) {
                mSelectAllButton.setEnabled(mIsActive);
                mSelectAllButton.setOnClickListener(v -> {
                    // The toggle decides its direction by comparing its own label to the
                    // select-all string, ignoring case, so label and action must stay in step;
                    // both branches also clear the adapter's selected product.
                    if (mSelectAllButton.getText().toString().equalsIgnoreCase(getString(R.string.button_label_select_all))) {
                        mInOutQuantityAdapter.setAllProductsChecked(true);
                        mInOutQuantityAdapter.clearSelectedProduct();
                        mSelectAllButton.setText(R.string.button_label_unselect_all);
                    } else {
                        mInOutQuantityAdapter.setAllProductsChecked(false);
                        mInOutQuantityAdapter.clearSelectedProduct();
                        mSelectAllButton.setText(R.string.button_label_select_all);
                    }
                });
            } else {
                // Without select-all, the finish button's end and right alignment rules are
                // removed (a subject of 0 clears a RelativeLayout rule), its right margin is
                // zeroed, and the select-all button is hidden with GONE so it takes no space.
                mSelectAllButton.setEnabled(false);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) finishButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.rightMargin = 0;
                finishButton.setLayoutParams(layoutParams);
                mSelectAllButton.setVisibility(View.GONE);
            }
        } else {
            Log.e("Driver App", "Bundle not delivered to QuantityActivity");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu in mMenu before inflating so refreshActionBar can work with it.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.activity_quantity, mMenu);
        refreshActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_undo) {
            // Undo is offered only on a finished transaction; otherwise a toast explains why
            // nothing happens.
            if (!mTransaction.isFinished()) {
                runOnUiThread(() -> Toast
                        .makeText(this, "Cannot reset quantities on unfinished transaction", Toast.LENGTH_SHORT)
                        .show());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                builder.setTitle(R.string.alert_title_quantity_undo);
                builder.setMessage(R.string.alert_message_quantity_undo);
                builder.setPositiveButton(R.string.alert_button_positive_quantity_undo, (dialogInterface, i) -> {
                    // Confirming undo reverts in-quantity changes on every listed transaction,
                    // then redraws all rows and resyncs the select-all label with the adapter's
                    // new checked state.
                    for (Transaction transaction : mTransactionList) {
                        transaction.undoInQuantityChanges();
                    }
                    mInOutQuantityAdapter.notifyDataSetChanged();
                    updateSelectAllButton();
                });
                builder.setNegativeButton(R.string.alert_button_negative_quantity_undo, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_update_geocode) {
            // SINGLE_TOP reuses an UpdateGeocodeActivity already on top instead of stacking
            // another.
            Intent i = new Intent(this, UpdateGeocodeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle b = new Bundle();
            b.putString("customerName", mTransaction.getName());
            // The address is the stop's two address lines and city-state-zip joined with single
            // spaces.
            b.putString("customerAddress", mStop.getAddr1() + " " + mStop.getAddr2() + " " + mStop.getCityStateZip());
            b.putString("tripCompany", mTripCompany);
            b.putString("tripNumber", mTripNumber);
            b.putInt("stopNumber", mStopNumber);
            // Latitude and longitude are put in the bundle only when non-empty, so the receiver
            // sees the key absent rather than blank.
            if (!Utilities.isNullOrEmpty(mStop.getLatitude())) {
                b.putString("currentLatitude", mStop.getLatitude());
            }
            if (!Utilities.isNullOrEmpty(mStop.getLongitude())) {
                b.putString("currentLongitude", mStop.getLongitude());
            }
            i.putExtras(b);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen on return when mAlreadyShown is set and the transaction is finished.
        if (mAlreadyShown && mTransaction.isFinished()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While active, back shows a confirmation dialog and returns true to consume the key; the
        // activity finishes only on the positive button. When inactive, back keeps its default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsActive) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
            builder.setTitle(R.string.alert_title_quantity_exit);
            builder.setMessage(R.string.alert_message_quantity_exit);
            builder.setPositiveButton(R.string.alert_button_positive_quantity_exit, (dialog, id) -> finish());
            builder.setNegativeButton(R.string.alert_button_negative_quantity_exit, null);
            AlertDialog alert = builder.create();
            alert.show();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void updateSelectAllButton() {
        // Shows unselect-all when the adapter reports every product checked, and select-all
        // otherwise, keeping the label the click handler compares against in line with the real
        // state.
        if (mInOutQuantityAdapter.isAllProductsChecked()) {
            mSelectAllButton.setText(R.string.button_label_unselect_all);
        } else {
            mSelectAllButton.setText(R.string.button_label_select_all);
        }
    }

}
