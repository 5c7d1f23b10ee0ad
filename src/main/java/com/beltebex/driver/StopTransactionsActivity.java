/*
 * Copies the stop's transactions into mTransactions, which the adapter shows, and rebuilds that
 * copy and the buttons each time refresh runs after onCreate. findStop looks the trip and stop up
 * again through TripController, and a stop that can no longer be found closes the screen.
 * showButtons decides from the stop's state whether the merge button, the confirm-all button and
 * their container appear. gotoTransaction passes the trip and stop identifiers and the chosen
 * transaction's keys to TransactionActivity or SignatureActivity.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltebex.driver.adapters.CustomStopTransactionsAdapter;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;

import java.util.ArrayList;

/**
 * Lists the transactions of a stop that has more than one (opened from StopActivity with the
 * tripNumber, tripCompany, stopNumber and activeTrip extras). A row opens TransactionActivity.
 * On a docked stop of the active trip, the merge button opens the stop's unfinished sales orders
 * as one merged transaction, and the confirm-all button takes one signature for all of them.
 */
public class StopTransactionsActivity extends BaseActivity {

    private String mTripNumber, mTripCompany;
    private int mStopNumber;
    private Stop mStop;

    /**
     * This list object is handed to the adapter once, so it is cleared and refilled in place,
     * never replaced.
     */
    private final ArrayList<Transaction> mTransactions = new ArrayList<>();
    private CustomStopTransactionsAdapter mAdapter;
    private LinearLayout mButtonContainer;
    private Button mMergeButton, mConfirmAllButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_transactions);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e("DriverApp", "Bundle not delivered to StopTransactionsActivity");
            finish();
            return;
        }

        mTripNumber = bundle.getString("tripNumber");
        mTripCompany = bundle.getString("tripCompany");
        mStopNumber = bundle.getInt("stopNumber");

        if (!findStop()) {
            finish();
            return;
        }
        setTitle(mStop.getName());

        ListView listView = (ListView) findViewById(R.id.listView1);
        mButtonContainer = (LinearLayout) findViewById(R.id.buttonContainer);
        mMergeButton = (Button) findViewById(R.id.mergeAllUnfisihedSalesOrdersButton);
        mConfirmAllButton = (Button) findViewById(R.id.confirmAllButton);

        mTransactions.addAll(mStop.getTransactions());
        mAdapter = new CustomStopTransactionsAdapter(mTransactions, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A row always opens its own transaction without merging, whatever the state of the
            // stop.
            Transaction transaction = mTransactions.get(position);
            gotoTransaction(TransactionActivity.class, transaction, false);
        });

        mMergeButton.setOnClickListener(v -> {
            // A negative index means no unfinished sales order is left, so the tap does nothing.
            int index = mStop.getIndexOfFirstUnfinishedSalesOrderTransaction();
            if (index >= 0) {
                // The first unfinished sales order opens the screen, and the true flag asks
                // TransactionActivity to merge the stop's unfinished sales orders into it.
                gotoTransaction(TransactionActivity.class, mStop.getTransactions().get(index), true);
            }
        });

        // SignatureActivity finishes every unfinished sales order of the stop once it is signed.
        mConfirmAllButton.setOnClickListener(v -> {
            int index = mStop.getIndexOfFirstUnfinishedSalesOrderTransaction();
            if (index >= 0) {
                gotoTransaction(SignatureActivity.class, mStop.getTransactions().get(index), false);
            }
        });

        showButtons();
    }

    /**
     * Reloads the trip and stop, whose objects replication may replace, and redraws the rows.
     */
    @Override
    protected void refresh() {
        refreshActionBar();

        // Nothing to reload before onCreate has built the list.
        if (mAdapter == null) {
            return;
        }

        if (!findStop()) {
            finish();
            return;
        }

        mTransactions.clear();
        mTransactions.addAll(mStop.getTransactions());
        // The buttons are recomputed as well, since the fresh stop may be undocked or have fewer
        // unfinished sales orders.
        mAdapter.notifyDataSetChanged();
        showButtons();
    }

    private boolean findStop() {
        Trip trip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
        // A missing trip or stop leaves mStop null and returns false, and both callers then finish
        // the activity.
        mStop = trip == null ? null : trip.findStop(mStopNumber);
        return mStop != null;
    }

    private void showButtons() {
        // Both buttons need the active trip and a docked stop; otherwise the whole container
        // hides.
        boolean canDeliver = mIsActiveTrip && mStop.isDocked();

        // Merging needs at least two unfinished sales orders that agree on whom code, scanning and
        // COD and all require quantity confirmation; for example, three orders of which one is COD
        // hide the button.
        boolean canMerge = canDeliver
                && mStop.allowsMergingSalesOrderTransactions()
                && mStop.getUnfinishedSalesOrderTransactions().size() > 1
                && mStop.allSalesOrdersHaveSameWhomCode()
                && mStop.allSalesOrdersHaveSameIsScanning()
                && mStop.allSalesOrdersHaveSameIsCOD()
                && mStop.allSalesOrdersWillRequireQuantityConfirmation();

        // Confirm-all needs only one unfinished sales order, so it can show where merging cannot.
        boolean canConfirmAll = canDeliver
                && mStop.allowsConfirmAllTransactions()
                && !mStop.getUnfinishedSalesOrderTransactions().isEmpty();

        mMergeButton.setVisibility(canMerge ? View.VISIBLE : View.GONE);
        mConfirmAllButton.setVisibility(canConfirmAll ? View.VISIBLE : View.GONE);
        // The container hides when neither button shows, so no empty button bar is left.
        mButtonContainer.setVisibility(canMerge || canConfirmAll ? View.VISIBLE : View.GONE);
    }

    private void gotoTransaction(Class<?> activityClass, Transaction transaction, boolean mergeSalesOrders) {
        Intent intent = new Intent(StopTransactionsActivity.this, activityClass);
        Bundle bundle = new Bundle();
        bundle.putString("tripNumber", mTripNumber);
        bundle.putString("tripCompany", mTripCompany);
        bundle.putInt("stopNumber", mStopNumber);
        bundle.putString("transactionNumber", transaction.getReferenceNumber());
        bundle.putString("transactionCompany", transaction.getCompany());
        bundle.putString("transactionTypeCode", transaction.getTypeCode());
        bundle.putBoolean("activeTrip", mIsActiveTrip);
        // True only from the merge button; rows and confirm-all pass false.
        bundle.putBoolean("mergeAllSalesOrderTransactions", mergeSalesOrders);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
