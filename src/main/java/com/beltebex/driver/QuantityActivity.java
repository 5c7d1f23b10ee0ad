/*
 * Shows a quantity review list for one delivery transaction, or for every unfinished sales order
 * at the stop when the merge flag is set, and lets the driver confirm lines and move on to the
 * next step. onCreate turns the intent extras into trip, stop and transaction objects through
 * TripController, then flattens their products into one adapter list, adding a header row per
 * transaction in merged mode. The finish button requires every line to be checked and sets
 * needReason from changed sales-order quantities. finishButtonPhotoCheck then applies the photo
 * rules before finishButton either marks the transactions finished or opens the reason or review
 * screen. Menu items undo quantities, show instructions, open geocode editing, switch to the
 * scanning screen, or add price-list lines through a fragment that calls back into
 * onOrderLineAdded.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.ProductQuantityAdapter;
import com.beltebex.driver.control.ProductScanController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.PriceListLine;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements the fragment's callback interface so that a price-list line picked in
 * AddProductLineFragment comes back here as a new product row.
 */
public class QuantityActivity extends BaseActivity implements AddProductLineFragment.IPriceListLine {

    /**
     * Resolved in onCreate from the extras; the methods below read these three without further
     * null checks.
     */
    private Trip mTrip;
    private Stop mStop;
    private Transaction mTransaction;
    /**
     * The raw extras keys are kept so they can be forwarded unchanged to the reason, review and
     * scanning screens.
     */
    private String mTripNumber;
    private String mTripCompany;
    private int mStopNumber;
    private String mTransactionNumber;
    private String mTransactionCompany;
    private String mTransactionTypeCode;
    private Button mSelectAllButton;
    /**
     * True only when the trip is active, the stop is docked and the transaction is not finished;
     * it gates the adapter's editing, both buttons, the add-item menu and the back-key
     * confirmation.
     */
    private boolean mIsActive;
    /**
     * Set by the finish-button handler just before finishButtonPhotoCheck runs, and read by that
     * method and by finishButton, so it is only meaningful after a finish click.
     */
    private boolean needReason;
    /**
     * When true, every unfinished sales order at the stop is reviewed together instead of only
     * mTransaction.
     */
    private boolean mIsMergedTransactions;
    //For mAdapterProductListData only, the product list is based off of this
    ArrayList<ProductListItem> mAdapterProductListData;
    // For getting all of the products to send to the server
    private ArrayList<Transaction> mTransactionList;

    /**
     * The adapter shares mAdapterProductListData and mTransactionList by reference, so appending
     * to them here and notifying the adapter is enough to refresh the rows.
     */
    private ProductQuantityAdapter mProductQuantityAdapter;
    private RecyclerView mProductRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantity);
        setTitle("Review Qty");

        // Without extras none of the fields below are set and the screen only logs the problem.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            mTripNumber = bundle.getString("tripNumber");
            mTripCompany = bundle.getString("tripCompany");
            mStopNumber = bundle.getInt("stopNumber");
            mTransactionNumber = bundle.getString("transactionNumber");
            mTransactionCompany = bundle.getString("transactionCompany");
            mTransactionTypeCode = bundle.getString("transactionTypeCode");
            mIsMergedTransactions = bundle.getBoolean("mergeAllSalesOrderTransactions");
            mProductRecyclerView = findViewById(R.id.productRecyclerView);
            mAdapterProductListData = new ArrayList<>();// for the adapter

            // Each lookup below ends onCreate with finish() and return when it finds nothing, so
            // later steps can rely on mTrip, mStop and mTransaction being non-null.
            mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
            if(mTrip == null) // blank trip -- is this necessary???
            {
                Log.w("Blank Trip", "Quantity" + mTripNumber);
                finish();
                return;
            }

            mStop = mTrip.findStop(mStopNumber);
            if(mStop == null) // blank stop -- is this necessary???
            {
                Log.w("Blank Stop", "Quantity" + mStopNumber);
                finish();
                return;
            }

            mTransaction = mStop.findTransaction(mTransactionNumber, mTransactionCompany, mTransactionTypeCode);
            if(mTransaction == null) // blank transaction -- is this necessary???
            {
                Log.w("Blank Transaction", "Quantity" + mTransactionNumber);
                finish();
                return;
            }

            //get all the sales order transactions for looping in the adapter
            mTransactionList = new ArrayList<>();

            // In merged mode the list holds the stop's unfinished sales orders, and mTransaction
            // only supplies the customer name, photo rules and finish decisions.
            if (this.mIsMergedTransactions) {
                //if we merged all sales order transactions, then we want to compile the product list
                // for each sales order
                try {
                    mTransactionList.addAll(mStop.getUnfinishedSalesOrderTransactions());
                    // Holds the key of the last header emitted; a header row is inserted whenever
                    // a product's key differs from it. Example: transaction A with two products
                    // and B with one gives header A, p1, p2, header B, p3.
                    String headerKeyFields = "";
                    //populate the product list
                    List<Product> allProducts = new ArrayList<>();
                    for (Transaction t : mTransactionList){
                        List<Product> products = t.getProducts();
                        for (Product p : products){
                            //keep track of the company number, type, and reference number, so that we
                            // can have a proper qualified key for collections
                            p.setCompanyNumber(t.getCompany());
                            p.setTypeCode(t.getTypeCode());
                            p.setReferenceNumber(t.getReferenceNumber());
                            allProducts.add(p);

                            // Headers are inserted only on a key change, so they follow the
                            // grouping of consecutive products, not a distinct set of keys.
                            if (!p.getHeaderKeyFields().equals(headerKeyFields)){
                                //add in a new header field
                                mAdapterProductListData.add(new ProductListHeader(p.getCompanyNumber(),
                                        p.getTypeCode(),
                                        p.getReferenceNumber()));
                                headerKeyFields = p.getHeaderKeyFields();
                            }
                            mAdapterProductListData.add(p);
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    finish();
                }
            } else {
                try {
                    //just add the one transaction
                    mTransactionList.add(mTransaction);
                    for (Product p : mTransaction.getProducts()) {
                        //keep track of the company number, type, and reference number, so that we
                        // can have a proper qualified key for collections
                        p.setCompanyNumber(mTransaction.getCompany());
                        p.setTypeCode(mTransaction.getTypeCode());
                        p.setReferenceNumber(mTransaction.getReferenceNumber());
                        mAdapterProductListData.add(p);
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    finish();
                }
            }

            try {
                // mIsActiveTrip comes from the base class; if this evaluation throws a null
                // pointer exception, the screen falls back to view-only.
                mIsActive = mIsActiveTrip && (mStop.isDocked() && !mTransaction.isFinished());
            }catch (NullPointerException ex){
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
                mIsActive = false;
            }

            // The adapter receives the flattened display list for drawing and the transaction list
            // for checking lines, plus the active flag that decides whether rows can be edited.
            mProductQuantityAdapter = new ProductQuantityAdapter(mAdapterProductListData, mTransactionList, mTrip, getApplicationContext(), this, mIsActive);
            mProductRecyclerView.setAdapter(mProductQuantityAdapter);


            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Item animations are turned off so rows rebind in place, without the default change
            // animation, when quantities or check marks update.
            mProductRecyclerView.setHasFixedSize(true);
            mProductRecyclerView.setLayoutManager(layoutManager);
            mProductRecyclerView.setItemAnimator(null);

            DividerItemDecoration itemDecor = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            // The custom divider is applied only if the drawable resolves; otherwise the
            // decoration keeps its default divider.
            Drawable divider = ContextCompat.getDrawable(getApplicationContext(),R.drawable.product_row_divider);
            if (divider != null)
            {
                itemDecor.setDrawable(divider);
            }
            mProductRecyclerView.addItemDecoration(itemDecor);

            TextView textView = findViewById(R.id.customerNameView);
            // The customer name row stays in its layout visibility unless the transaction has a
            // name; in merged mode the name comes from mTransaction.
            if (!Utilities.isNullOrEmpty(mTransaction.getName()))
            {
                textView.setText(mTransaction.getName());
                textView.setVisibility(View.VISIBLE);
            }

            final Button finishButton = findViewById(R.id.finishButton);
            finishButton.setEnabled(mIsActive);
            // A finish press does nothing but show a toast until every line is confirmed in the
            // adapter.
            finishButton.setOnClickListener(v -> {
                if(mProductQuantityAdapter.isAllProductsChecked()){
                    // For scanning transactions the pending scans are sent first, since finishing
                    // here skips the rest of the scanning flow.
                    if (mTransaction.isScanningTransaction()){
                        //send all the scanned items to completed scans since
                        //this is typically the driver jumping to completion
                        ProductScanController.Instance.sendScans();
                    }

                    // Reset on each press so an earlier attempt cannot leave a stale true value.
                    needReason = false;
                    //clear reason codes for all products whose quantity was not changed
                    for(Transaction transaction: mTransactionList){
                        for (Product product : transaction.getProducts()) {
                            // Example: a sales-order line shipped as 10 with a temporary quantity
                            // of 8 sets needReason and keeps its reason fields; a line at 10 and
                            // 10, or any line on a non-SO transaction, has its reason cleared and
                            // its temporary quantity confirmed.
                            if (transaction.getTypeCode().equals("SO") && product.getShippedQuantity() != product.getTempQuantity()) {
                                needReason = true;
                            } else {
                                product.setReasonCode("");
                                product.setReasonComment("");
                                product.confirmTempQuantity();
                            }
                        }
                    }
                    // Photo rules are checked before anything is finished or saved.
                    finishButtonPhotoCheck();
                }else{
                    Toast.makeText(QuantityActivity.this, "You must confirm all lines", Toast.LENGTH_SHORT).show();
                }
            });



            // updateSelectAllButton reads the adapter, so it must run after the adapter is created
            // above.
            mSelectAllButton = (Button)findViewById(R.id.buttonLeft);
            updateSelectAllButton();
            //should we show this button?
            if(mTransaction.isEnableSelectAll())
            {
                mSelectAllButton.setEnabled(mIsActive);
                mSelectAllButton.setOnClickListener(v -> {
                    String label = mSelectAllButton.getText().toString();
                    // The button's current label serves as its state: the text "select all" means
                    // the next press checks every line, any other text unchecks them.
                    if(label.equalsIgnoreCase(getString(R.string.button_label_select_all)))
                    {
                        mProductQuantityAdapter.setAllProductsChecked(true);
                        // The selected row is cleared on both paths, so no single row stays
                        // highlighted after a bulk change.
                        mProductQuantityAdapter.clearSelectedProduct();
                        mSelectAllButton.setText(R.string.button_label_unselect_all);
                    }
                    else
                    {
                        mProductQuantityAdapter.setAllProductsChecked(false);
                        mProductQuantityAdapter.clearSelectedProduct();
                        mSelectAllButton.setText(R.string.button_label_select_all);
                    }
                });
            }
            else
            {
                //we hide the select all button because we don't want store name on two lines,
                //and we want to give store name more horizontal space.
                mSelectAllButton.setEnabled(false);
                // Passing 0 to addRule removes the end and right alignment rules and the right
                // margin, so the finish button is no longer pinned to the right edge once the
                // select-all button is gone.
                RelativeLayout.LayoutParams finishParams = (RelativeLayout.LayoutParams)finishButton.getLayoutParams();
                finishParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                finishParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                finishParams.rightMargin = 0;
                finishButton.setLayoutParams(finishParams);
                mSelectAllButton.setVisibility(View.GONE);
            }
        }
        else
        {
            Log.e("Driver App", "Bundle not delivered to QuantityActivity");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        mMenu = menu;
        // mMenu is kept in a base-class field, and refreshActionBar below is called only after it
        // is set.
        getMenuInflater().inflate(R.menu.activity_quantity, mMenu);
        MenuItem toggleScanningButton = mMenu.findItem(R.id.menu_scanning_toggle);
        if (toggleScanningButton != null) {
            // The toggle is shown only when the transaction allows scanning, and it always shows
            // the enable icon and title because this screen is the non-scanning view.
            toggleScanningButton.setVisible(mTransaction.canToggleScanning());
            toggleScanningButton.setIcon(R.drawable.scanning_enable);
            toggleScanningButton.setTitle(getString(R.string.menu_scanning_toggle_enable));
        }
        AppDatabase db = SessionController.Instance.getAppDatabase();
        MenuItem addItemMenuItem = mMenu.findItem(R.id.menu_additem);
        if (addItemMenuItem != null) {
            boolean showButton = false;
            // The add-item entry needs both the global ALLOW_QUANTITY_INCREASES switch and pricing
            // for this stop's customer in the local database.
            if (Constants.ALLOW_QUANTITY_INCREASES &&
                    db.priceListLineDao().getCustomerHasPricing(mStop.getCustomerCode())) {
                showButton = true;
            }
            addItemMenuItem.setVisible(showButton);
            Log.d("Add item", "setting add button to visible="+showButton);
        }else
        {
            Log.d("Add item", "not setting add button, it is null");
        }

        refreshActionBar();

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Undo is refused on a finished transaction; otherwise it asks for confirmation first.
        if (item.getItemId() == R.id.menu_undo) // undo
        {
            if (mTransaction.isFinished()) {
                runOnUiThread(()->{
                    Toast.makeText(this, "Cannot reset quantities on finished transaction", Toast.LENGTH_SHORT).show();
                });
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                builder.setTitle(R.string.alert_title_quantity_undo);
                builder.setMessage(R.string.alert_message_quantity_undo);
                builder.setPositiveButton(R.string.alert_button_positive_quantity_undo, (dialog, which) -> {
                    // Every transaction in the list is reverted, so in merged mode undo affects
                    // all sales orders shown, then the rows and the select-all label are
                    // refreshed.
                    for (Transaction t : mTransactionList) {
                        //undo the quantity movements for the product list in the transaction
                        t.undoProductQuantityChanges();
                    }
                    mProductQuantityAdapter.notifyDataSetChanged();
                    updateSelectAllButton();
                });
                builder.setNegativeButton(R.string.alert_button_negative_quantity_undo, null);
                builder.create().show();
            }
        }
        else if (item.getItemId() == R.id.menu_instructions) // instructions
        {
            final TextView alertText = new TextView(this);
            // Context.getColor needs API 23 (M); older devices fall back to white text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alertText.setTextColor(getColor(R.color.alert_dialog_text_color));
            } else {
                alertText.setTextColor(Color.WHITE);
            }
            alertText.setPadding(32, 0, 32, 0);
            alertText.setTextSize(16);
            alertText.setMaxLines(13);
            // Instructions are combined from all transactions in the list, cut to 13 lines, and
            // web addresses in them become tappable links.
            alertText.setText(Transaction.getAllInstructionsForTransactions(mTransactionList));
            Linkify.addLinks(alertText, Linkify.WEB_URLS);

            // The alert is built with an empty message because the TextView set below carries the
            // content.
            androidx.appcompat.app.AlertDialog.Builder alert = createAlert(getString(R.string.alert_title_transaction_instructions), "").setPositiveButton(R.string.text_OK, null);

            if (alertText.getParent() != null)
            {
                ((ViewGroup)alertText.getParent()).removeView(alertText);
            }
            alert.setView(alertText);
            alert.show();
        }
        else if (item.getItemId() == R.id.menu_update_geocode)
        {
            // launch geocode activity
            Intent quantityIntent = new Intent(this, UpdateGeocodeActivity.class);
            quantityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();

            String customerName = mTransaction.getName();
            bundle.putString("customerName", customerName);
            // The address is joined with single spaces, so empty parts leave extra spaces in the
            // string.
            String fullAddress = mStop.getAddr1() + " " + mStop.getAddr2() + " " + mStop.getCityStateZip();
            bundle.putString("customerAddress", fullAddress);
            bundle.putString("tripCompany", mTripCompany);
            bundle.putString("tripNumber", mTripNumber);
            bundle.putInt("stopNumber", mStopNumber);

            //get existing coordinates if applicable
            if (!Utilities.isNullOrEmpty(mStop.getLatitude()))
            {
                bundle.putString("currentLatitude", mStop.getLatitude());
            }
            if (!Utilities.isNullOrEmpty(mStop.getLongitude()))
            {
                bundle.putString("currentLongitude", mStop.getLongitude());
            }

            quantityIntent.putExtras(bundle);
            startActivity(quantityIntent);

        } else if (item.getItemId() == R.id.menu_additem){

            // Adding lines is allowed only in active mode; view-only stops get a toast instead.
            if (mIsActive) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Only exit and pop use a fade-out, while entry has no animation.
                transaction.setCustomAnimations(0, android.R.animator.fade_out, 0,
                        android.R.animator.fade_out);

                transaction.replace(R.id.fragment_container, AddProductLineFragment.newInstance(mStop.getCustomerCode()));
                // Adding to the back stack lets the back key close the fragment and return to this
                // list.
                transaction.addToBackStack(null);
                transaction.commit();
            }else{
                Toast.makeText(this, "Stop is in view only mode", Toast.LENGTH_SHORT).show();
            }

        }else if(item.getItemId() == R.id.menu_scanning_toggle){
            // Confirming passes the same extras to the scanning screen and closes this one, so
            // only one quantity screen for the transaction stays open.
            new AlertDialog.Builder(this, android.R.style.Theme_Holo_Dialog)
                    .setTitle("Turn On Scanning?")
                    .setMessage("Turn on scanning for this transaction?")
                    .setPositiveButton("Yes",((dialog, which) -> {

                        //what if trip is active, but stop is finished?
                        //scanning will turn on in view mode... and when they go to turn off or scan an item the app will crash
                        //this might just be an edge case... so we will just do it anyways

                        Bundle bundle = new Bundle();
                        bundle.putString("tripNumber", mTripNumber);
                        bundle.putString("tripCompany", mTripCompany);
                        bundle.putInt("stopNumber", mStopNumber);
                        bundle.putString("transactionNumber", mTransactionNumber);
                        bundle.putString("transactionCompany", mTransactionCompany);
                        bundle.putString("transactionTypeCode", mTransactionTypeCode);
                        bundle.putBoolean("activeTrip", mIsActiveTrip);
                        bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

                        Intent intent = new Intent(this, QuantityScanActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }))
                    .setNegativeButton("No", null)
                    .create().show();
            // This branch returns on its own; the other handled items fall through to the shared
            // return true at the end.
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mAlreadyShown comes from the base class; coming back to this screen after the
        // transaction was finished elsewhere closes it.
        if(mAlreadyShown && mTransaction.isFinished())
        {
            finish();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // In active mode the back key asks before leaving, since unconfirmed edits would be left
        // behind; in view-only mode back behaves normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mIsActive) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
            builder.setTitle(R.string.alert_title_quantity_exit);
            builder.setMessage(R.string.alert_message_quantity_exit);
            builder.setPositiveButton(R.string.alert_button_positive_quantity_exit, (dialog, which) -> finish());
            builder.setNegativeButton(R.string.alert_button_negative_quantity_exit, null);
            builder.create().show();

            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Keeps the button label in step with the adapter's checked state, which the select-all
     * handler relies on to choose the next action.
     */
    public void updateSelectAllButton() {
        if (mProductQuantityAdapter.isAllProductsChecked()) {
            mSelectAllButton.setText(R.string.button_label_unselect_all);
        } else {
            mSelectAllButton.setText(R.string.button_label_select_all);
        }
    }

    /**
     * The rules are checked in a fixed order, and the first match decides whether photos are
     * checked at all. Only mTransaction's photo settings and counts are used, even in merged mode.
     */
    private void finishButtonPhotoCheck() {
        String photosRequired = null;
        int minimumPhotosRequired = 0;
        int existingNumberOfPhotos = 0;
        // A changed quantity on a document that is not printed, or that needs a signature, skips
        // the photo check; finishButton then takes its second branch and opens ReasonActivity.
        if (needReason==true && (mTransaction.isDocumentPrinted() == false || mTransaction.isReqSigForPaperCust() == true)) {
            finishButton();
        } else if (!mTransactionTypeCode.equalsIgnoreCase("SO")) {
            finishButton();
        } else {
            photosRequired = mTransaction.getPhotosRequired();
            minimumPhotosRequired = mTransaction.getMinimumPhotosRequired();
            existingNumberOfPhotos = mTransaction.getExistingNumberOfPhotos();

            // A missing setting or "N" means photos are not required.
            if (Utilities.isNullOrEmpty(photosRequired)==true || photosRequired.equalsIgnoreCase("N") == true) {
                finishButton();
            } else {
                // Example: a minimum of 2 with 3 photos attached proceeds. A minimum of 3 with 1
                // attached shows a warning that can be overridden when the setting is "W". Any
                // other setting shows an error that only goes back.
                if (minimumPhotosRequired <= existingNumberOfPhotos) {
                    finishButton();
                } else if (photosRequired.equalsIgnoreCase("W") == true) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                    builder.setTitle("Warning: Photos Required");
                    builder.setMessage("This transaction should have at least " + minimumPhotosRequired + " photo(s) attached to it. Currently, it has " + existingNumberOfPhotos + ". Make sure that you attach these required photos to the \"Sales Order\".");
                    builder.setPositiveButton("Continue anyway", (dialog, which) -> finishButton());
                    builder.setNegativeButton("Go back", null);
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                    builder.setTitle("Error: Photos Required");
                    builder.setMessage("This transaction needs at least " + minimumPhotosRequired + " photo(s) attached to it. Currently, it has " + existingNumberOfPhotos + ".\n\nPlease make sure all required photos are taken. Make sure that you attach these required photos to the \"Sales Order\".");
                    builder.setPositiveButton("OK", null);
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Reads needReason, so it must only run after the finish-button handler has set it.
     */
    private void finishButton() {
        // set all transactions in list to finished
        if(mTransaction.isDocumentPrinted() && mTransaction.isReqSigForPaperCust() == false)
        {
            for (Transaction t: mTransactionList) {
                t.setFinished(true);
            }
        }

        else {
            // send to next activity
            Bundle bundle = new Bundle();
            bundle.putString("tripNumber", mTripNumber);
            bundle.putString("tripCompany", mTripCompany);
            bundle.putInt("stopNumber", mStopNumber);
            bundle.putString("transactionNumber", mTransactionNumber);
            bundle.putString("transactionCompany", mTransactionCompany);
            bundle.putString("transactionTypeCode", mTransactionTypeCode);
            bundle.putBoolean("activeTrip", mIsActiveTrip);
            bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

            Intent intent;
            // Changed sales-order quantities go to ReasonActivity to collect reason codes;
            // otherwise the driver goes on to ReviewActivity.
            if(needReason)
            {
                intent = new Intent(this, ReasonActivity.class);
            }
            else
            {
                intent = new Intent(this, ReviewActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);

            // The stop is written back into the trip and the trip into the controller after the
            // next screen starts.
            mTrip.updateStop(mStop);
            TripController.SINGLETON.updateTrip(mTrip);
        }
        // The screen closes on both branches, so returning from the next screen never lands back
        // on this list.
        finish();
    }

    @Override
    public void onOrderLineAdded(@NotNull PriceListLine orderLine) {
        //create product from line
        int lineNum;
        if(mTransaction.getProducts().size() > 0){
            lineNum = mTransaction.getProducts().get(mTransaction.getProducts().size()-1).getLineNum() + 10;
        }else{
            lineNum = 10;
        }
        double price = orderLine.getUnitPrice();
        Product product = new Product(lineNum, orderLine.getProductNumber(),
                orderLine.getProductDescription(), 0, 0, price, orderLine.getUpc(), true,
                orderLine.getCrossReferenceCode());

        // Stamped with the same key fields as the loaded products, so it belongs to mTransaction
        // in keyed collections.
        product.setCompanyNumber(mTransaction.getCompany());
        product.setTypeCode(mTransaction.getTypeCode());
        product.setReferenceNumber(mTransaction.getReferenceNumber());
        // The product goes at the end of the display list and into mTransaction, so undo, finish
        // and the line checks all see it.
        mAdapterProductListData.add(product);
        mTransaction.addProduct(product);
        // Only the appended row is notified, and the list scrolls so the driver sees the new line.
        mProductQuantityAdapter.notifyItemInserted(mAdapterProductListData.size()-1);
        mProductRecyclerView.scrollToPosition(mAdapterProductListData.size()-1);
    }

    @Override
    public void onPriceListLineClicked(@NotNull PriceListLine priceListLine, @NotNull Function0<Unit> function0) {

    }

}
