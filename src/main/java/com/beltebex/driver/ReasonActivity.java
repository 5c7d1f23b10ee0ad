/*
 * Lets the driver give a reason for each product whose temp quantity has dropped below its shipped
 * quantity, then moves on to the review screen. onCreate loads the trip, stop and transaction
 * named in the intent extras. It gathers either that one transaction or every unfinished sales
 * order at the stop, and lists the short products in a RecyclerView, adding header rows in merged
 * mode. The finish button checks reasons and comments, confirms temp quantities and may run
 * backorder and same-day dialogs. gotoReviewCheck then applies the photo rules before
 * gotoReviewScreen saves the trip and opens ReviewActivity.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.adapters.ProductReasonAdapter;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductListHeader;
import com.beltebex.driver.object.ProductListItem;
import com.beltebex.driver.object.ReasonCode;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Extends BaseActivity, which supplies the photo fields, permission checks, takePhoto and the
 * mIsActiveTrip flag used below.
 */
public class ReasonActivity extends BaseActivity
{
    private Trip mTrip;
    private Stop mStop;
    /**
     * Transactions whose products are checked and confirmed on finish: the single named
     * transaction, or in merged mode every unfinished sales order at the stop.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * The transaction named by the extras; even in merged mode it alone supplies the customer
     * name, the backorder permission and the photo requirements.
     */
    private Transaction mTransaction;
    private String mTripNumber;
    private String mTripCompany;
    private String mTransactionTypeCode;
    private String mTransactionNumber;
    private String mTransactionCompany;
    private int mStopNumber;
    /**
     * Set once either answer is given in the backorder dialog; the finish handler resets it to
     * false on each click before it is tested.
     */
    private boolean mAskedBackorderAlready;
    /**
     * True when the caller asked to merge all sales order transactions; it is passed on unchanged
     * to ReviewActivity.
     */
    private boolean mIsMergedTransactions;
    /**
     * Product and spinner remembered by takeReasonPhoto; only the spinner is read back, in
     * onActivityResult.
     */
    private Product mCurrentProduct = null;
    private Spinner mReasonSpinner = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the quantity screen's layout; the finish and left buttons are adjusted further
        // down to suit this screen.
        setContentView(R.layout.activity_quantity);
        setTitle("Provide Reasons");

        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            mTripNumber = bundle.getString("tripNumber");
            mTripCompany = bundle.getString("tripCompany");
            mStopNumber = bundle.getInt("stopNumber");
            mTransactionNumber = bundle.getString("transactionNumber");
            mTransactionCompany = bundle.getString("transactionCompany");
            mTransactionTypeCode = bundle.getString("transactionTypeCode");
            mIsMergedTransactions = bundle.getBoolean("mergeAllSalesOrderTransactions");

            // Each lookup below finishes the activity and returns when it finds nothing, so the
            // code after it can rely on mTrip, mStop and mTransaction being non-null.
            mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
            if (mTrip == null)
            {
                Log.w("Blank Trip", "Quantity" + mTripNumber);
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

            // reasonCompanyMap maps a company number to its reason descriptions, and productList
            // mixes ProductListHeader rows with Product rows for the adapter.
            mTransactionList = new ArrayList<>();
            HashMap<String, ArrayList<String>> reasonCompanyMap = new HashMap<>();
            ArrayList<ProductListItem> productList = new ArrayList<>();

            if (mIsMergedTransactions)
            {
                try
                {
                    // Merged mode handles every unfinished sales order at the stop together; any
                    // exception in this block is recorded with Crashlytics and the activity is
                    // finished.
                    mTransactionList.addAll(mStop.getUnfinishedSalesOrderTransactions());

                    // Holds the header key fields of the last listed product; a new header row is
                    // emitted whenever the next listed product's key fields differ.
                    String previousHeaderFields = "";
                    HashSet<String> checkedCompanies = new HashSet<>();

                    for (Transaction transaction : mTransactionList)
                    {
                        for (Product product : transaction.getProducts())
                        {
                            // Each product is stamped with its transaction's company, type code
                            // and reference number, so rows and reason code lookups can still tell
                            // transactions apart after merging.
                            product.setCompanyNumber(transaction.getCompany());
                            product.setTypeCode(transaction.getTypeCode());
                            product.setReferenceNumber(transaction.getReferenceNumber());

                            // Only shortages need a reason: temp 8 and shipped 10 give -2 and the
                            // product is listed, while temp 10 and shipped 10 give 0 and it is
                            // skipped.
                            double diff = Utilities.round(product.getTempQuantity() - product.getShippedQuantity(), 2);

                            if (diff < 0)
                            {
                                // A header row starts each new transaction group
                                if (!product.getHeaderKeyFields().equals(previousHeaderFields))
                                {
                                    // For short products from transactions A, A and B with
                                    // differing key fields, the list becomes header A, A1, A2,
                                    // header B, B1.
                                    productList.add(
                                            new ProductListHeader(
                                                    product.getCompanyNumber(),
                                                    product.getTypeCode(),
                                                    product.getReferenceNumber()
                                            )
                                    );
                                    previousHeaderFields = product.getHeaderKeyFields();
                                }

                                productList.add(product);
                            }
                        }

                        // Reason descriptions are fetched once per company; checkedCompanies
                        // prevents repeat lookups when several transactions share a company.
                        if (!checkedCompanies.contains(transaction.getCompany()))
                        {
                            checkedCompanies.add(transaction.getCompany());
                            reasonCompanyMap.put(
                                transaction.getCompany(),
                                SessionController.Instance.getReasonDescriptions(transaction.getCompany())
                            );
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }
            }
            else
            {
                try
                {
                    // Single mode: the list holds only the named transaction and no header rows
                    // are added.
                    mTransactionList.add(mTransaction);
                    reasonCompanyMap.put(
                        mTransaction.getCompany(),
                        SessionController.Instance.getReasonDescriptions(mTransaction.getCompany())
                    );

                    for (Product product : mTransaction.getProducts())
                    {
                        product.setCompanyNumber(mTransaction.getCompany());
                        product.setTypeCode(mTransaction.getTypeCode());
                        product.setReferenceNumber(mTransaction.getReferenceNumber());
                        double qtyDelta = Utilities.round(product.getTempQuantity() - product.getShippedQuantity(), 2);

                        if (qtyDelta < 0)
                        {
                            productList.add(product);
                        }
                    }
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }
            }

            RecyclerView productRecyclerView = findViewById(R.id.productRecyclerView);
            Button finishButton = findViewById(R.id.finishButton);
            TextView textCustomerName = findViewById(R.id.customerNameView);

            // The customer name view is made visible only when the transaction has a non-empty
            // name.
            if (!Utilities.isNullOrEmpty(mTransaction.getName()))
            {
                textCustomerName.setText(mTransaction.getName());
                textCustomerName.setVisibility(View.VISIBLE);
            }

            // Check pass: the first short product with no reason, or with an empty comment while
            // comments are required, stops the handler with a toast; confirmTempQuantity has
            // already run for each product the loop passed before that point.
            finishButton.setOnClickListener(v ->
            {
                mAskedBackorderAlready = false;
                boolean needsBackorder = false;
                // Gets one bullet line per backorderable product, for example two products give "-
                // Desc1 Pack1" and "- Desc2 Pack2" joined by a newline, shown in a dialog message.
                String orderData = "";

                for (Transaction transaction : mTransactionList) {
                    for (Product product : transaction.getProducts()) {
                        double qtyDelta = Utilities.round(product.getTempQuantity() - product.getShippedQuantity(), 2);

                        if (qtyDelta < 0) {
                            if (!product.hasReason()) {
                                Toast.makeText(this, "All changes must have reasons", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (Constants.ASK_REASON_COMMENTS && product.getReasonComment().isEmpty()) {
                                Toast.makeText(this, "All reasons must have a comment", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (!transaction.getBackorderWhseOverride().equals("N")) {
                                boolean isBackorder = false;

                                // A reason code lookup that throws ArrayIndexOutOfBoundsException
                                // is recorded, and the product is then treated as not a backorder.
                                try {
                                    ReasonCode reasonCode = SessionController.Instance.getReasonCode(product.getCompanyNumber(), product.getTempReason());

                                    if (reasonCode != null) {
                                        isBackorder = reasonCode.isBackorder();
                                    }
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                                // Same-day products still need a reason, but they stay out of the
                                // backorder list and cannot set needsBackorder.
                                if (isBackorder && !product.isSameDay()) {
                                    if (orderData.isEmpty()) {
                                        orderData = "- " + product.getDescription() + " " + product.getPackaging();
                                    } else {
                                        orderData += "\n- " + product.getDescription() + " " + product.getPackaging();
                                    }

                                    needsBackorder = true;
                                }
                            }
                        }

                        // Runs for every product of every transaction once its checks pass,
                        // whether or not the product is short.
                        product.confirmTempQuantity();
                    }
                }

                // The dialogs run only when some short product has a backorder reason, the named
                // transaction allows backorders and the flag is unset; in every other case the
                // flow goes straight to the photo check.
                if (needsBackorder && !mTransaction.disallowBackorders() && !mAskedBackorderAlready)
                {
                    // With ASK_BACKORDER the driver first confirms the backorder and then answers
                    // the same-day question; without it, products are flagged without asking and
                    // only the same-day question is shown.
                    if (Constants.ASK_BACKORDER)
                    {
                        AlertDialog.Builder backorderBuilder = new AlertDialog.Builder(new ContextThemeWrapper(ReasonActivity.this, android.R.style.Theme_Holo_Dialog));
                        backorderBuilder.setTitle("Backorder");
                        backorderBuilder.setMessage("Do these items need to be backordered?\n" + orderData);
                        backorderBuilder.setPositiveButton("Yes", (dialog, which) ->
                        {
                            mAskedBackorderAlready = true;

                            // Flags as backorder every short product whose reason code is a
                            // backorder code; unlike the list in the message, this pass does not
                            // skip same-day products and uses the unrounded difference.
                            for (Transaction transaction : mTransactionList)
                            {
                                for (Product product : transaction.getProducts())
                                {
                                    double qtyDelta = product.getTempQuantity() - product.getShippedQuantity();

                                    boolean isBackorder = false;

                                    if (qtyDelta < 0)
                                    {
                                        try
                                        {
                                            ReasonCode reasonCode = SessionController.Instance.getReasonCode(product.getCompanyNumber(), product.getTempReason());

                                            if (reasonCode != null)
                                            {
                                                isBackorder = reasonCode.isBackorder();
                                            }
                                        }
                                        catch (ArrayIndexOutOfBoundsException e)
                                        {
                                            e.printStackTrace();
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }

                                        if (isBackorder)
                                        {
                                            product.setBackorder(true);
                                        }
                                    }
                                }
                            }

                            AlertDialog.Builder sameDayBuilder = new AlertDialog.Builder(new ContextThemeWrapper(ReasonActivity.this, android.R.style.Theme_Holo_Dialog));
                            sameDayBuilder.setTitle("Backorder requested");
                            sameDayBuilder.setMessage("Request these items for same day delivery, if available?");
                            sameDayBuilder.setPositiveButton("Yes", (dialog1, which1) ->
                            {
                                // Sets same-day on every product whose backorder flag is set,
                                // across all transactions in the list.
                                for (Transaction transaction : mTransactionList)
                                {
                                    for (Product product : transaction.getProducts())
                                    {
                                        if (product.isBackorder())
                                        {
                                            product.setSameDay(true);
                                        }
                                    }
                                }

                                gotoReviewCheck();
                            });

                            // Either answer ends in gotoReviewCheck; only Yes changes the
                            // products.
                            sameDayBuilder.setNegativeButton("No", (dialog1, which1) -> gotoReviewCheck());
                            sameDayBuilder.create().show();
                        });

                        // Declining leaves the backorder flags as they were and skips the same-day
                        // question.
                        backorderBuilder.setNegativeButton("No", (dialog, which) ->
                        {
                            mAskedBackorderAlready = true;
                            gotoReviewCheck();
                        });

                        backorderBuilder.create().show();
                    }
                    else
                    {
                        // Same flagging pass as in the Yes branch above, run here without asking.
                        for (Transaction transaction : mTransactionList)
                        {
                            for (Product product : transaction.getProducts())
                            {
                                double qtyDelta = product.getTempQuantity() - product.getShippedQuantity();

                                boolean isBackorder = false;

                                if (qtyDelta < 0)
                                {
                                    try
                                    {
                                        ReasonCode reasonCode = SessionController.Instance.getReasonCode(product.getCompanyNumber(), product.getTempReason());
                                        if (reasonCode != null)
                                        {
                                            isBackorder = reasonCode.isBackorder();
                                        }
                                    }
                                    catch (ArrayIndexOutOfBoundsException e)
                                    {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }

                                    if (isBackorder)
                                    {
                                        product.setBackorder(true);
                                    }
                                }
                            }
                        }

                        AlertDialog.Builder sameDayBuilder = new AlertDialog.Builder(new ContextThemeWrapper(ReasonActivity.this, android.R.style.Theme_Holo_Dialog));
                        sameDayBuilder.setTitle("Backorder requested");
                        // This message carries the item list because no earlier dialog has shown
                        // it.
                        sameDayBuilder.setMessage("Request these items for same day delivery, if available?\n" + orderData);
                        sameDayBuilder.setPositiveButton("Yes", (dialog1, which1) ->
                        {
                            for (Transaction transaction : mTransactionList)
                            {
                                for (Product product : transaction.getProducts())
                                {
                                    if (product.isBackorder())
                                    {
                                        product.setSameDay(true);
                                    }
                                }
                            }

                            gotoReviewCheck();
                        });

                        sameDayBuilder.setNegativeButton("No", (dialog1, which1) -> gotoReviewCheck());
                        sameDayBuilder.create().show();
                    }
                }
                else
                {
                    gotoReviewCheck();
                }
            });

            // Removes the end and right parent alignment and the right margin from the shared
            // layout's finish button, then hides the left button, which this screen does not use.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) finishButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.rightMargin = 0;
            finishButton.setLayoutParams(layoutParams);

            Button leftButton = (Button)findViewById(R.id.buttonLeft);
            leftButton.setVisibility(View.GONE);

            // The adapter receives the mixed header and product rows, the transactions, the
            // per-company reason descriptions and this activity.
            RecyclerView.Adapter mProductReasonAdapter = new ProductReasonAdapter(productList, mTransactionList, reasonCompanyMap, getApplicationContext(), this);
            RecyclerView.LayoutManager mProductReasonLayoutManager = new LinearLayoutManager(this);

            productRecyclerView.setAdapter(mProductReasonAdapter);
            productRecyclerView.setHasFixedSize(true);
            productRecyclerView.setLayoutManager(mProductReasonLayoutManager);

            DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            // The custom divider drawable is applied only if it resolves; if it does not, the
            // decoration keeps its default drawable.
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.product_row_divider);

            if (drawable != null)
            {
                divider.setDrawable(drawable);
            }

            productRecyclerView.addItemDecoration(divider);
        }
        else
        {
            // Without extras the activity only logs; nothing is loaded and no views are wired.
            Log.e("Driver App", "Bundle not delivered to ReasonActivity");
        }
    }

    /**
     * Remembers the product and its reason spinner, records photoType in mRequiredPhotoAttachedTo
     * and clears mShouldIncrementPhotoCounter, then takes the photo if the permissions are granted
     * or requests them if not.
     */
    public void takeReasonPhoto(Product product, Spinner reasonSpinner, String photoType)
    {
        mCurrentProduct = product;
        mReasonSpinner = reasonSpinner;
        mRequiredPhotoAttachedTo = photoType;
        mShouldIncrementPhotoCounter = false;

        if (takePhotoPermissionsCheck())
        {
            takePhoto();
        }
        else
        {
            requestPhotoPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo capture cancelled: reset the reason selection
        if (requestCode == 1)
        {
            // Any result other than RESULT_OK moves the remembered spinner back to position 0.
            if (resultCode != RESULT_OK && mReasonSpinner != null)
            {
                mReasonSpinner.setSelection(0);
            }
        }
    }

    /**
     * Photo rules apply only to SO transactions and read only the named transaction. If the
     * requirement is null, empty or "N", or enough photos already exist, it proceeds. If photos
     * are short, "W" shows a warning that can be overridden and any other value shows a blocking
     * error. For example, a minimum of 2 with 1 existing warns under "W" and blocks otherwise.
     */
    private void gotoReviewCheck()
    {
        if (!mTransactionTypeCode.equalsIgnoreCase("SO"))
        {
            gotoReviewScreen();
        }
        else
        {
            String photoReq = mTransaction.getPhotosRequired();
            int minimumPhotos = mTransaction.getMinimumPhotosRequired();
            int existingPhotos = mTransaction.getExistingNumberOfPhotos();

            if (Utilities.isNullOrEmpty(photoReq) || photoReq.equalsIgnoreCase("N"))
            {
                gotoReviewScreen();
            }
            else if (minimumPhotos > existingPhotos)
            {
                if (photoReq.equalsIgnoreCase("W"))
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                    dialog.setTitle("Warning: Photos Required");
                    dialog.setMessage("This transaction should have at least " + minimumPhotos + " photo(s) attached to it. This excludes mistake reason code photos. Currently, it has " + existingPhotos + ". Make sure that you attach these required photos to the \"Sales Order\".");
                    dialog.setPositiveButton("Continue anyway", (dialog1, which1) -> gotoReviewScreen());
                    // Go back only dismisses the dialog and leaves the driver on this screen.
                    dialog.setNegativeButton("Go back", null);
                    dialog.create().show();
                } else
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
                    dialog.setTitle("Error: Photos Required");
                    dialog.setMessage("This transaction needs at least " + minimumPhotos + " photo(s) attached to it. This excludes mistake reason code photos. Currently, it has " + existingPhotos + ".\n\nPlease make sure all required photos are taken. Make sure that you attach these required photos to the \"Sales Order\".");
                    // This dialog offers no way forward: the driver stays here until the
                    // transaction has enough photos.
                    dialog.setPositiveButton("OK", null);
                    dialog.create().show();
                }
            }
            else
            {
                gotoReviewScreen();
            }
        }
    }

    /**
     * Stores the stop in the trip and the trip in TripController before opening ReviewActivity
     * with the same lookup keys plus the activeTrip flag.
     */
    private void gotoReviewScreen()
    {
        mTrip.updateStop(mStop);
        TripController.SINGLETON.updateTrip(mTrip);

        Intent intent = new Intent(ReasonActivity.this, ReviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tripNumber", mTripNumber);
        bundle.putString("tripCompany", mTripCompany);
        bundle.putInt("stopNumber", mStopNumber);
        bundle.putString("transactionNumber", mTransactionNumber);
        bundle.putString("transactionCompany", mTransactionCompany);
        bundle.putString("transactionTypeCode", mTransactionTypeCode);
        bundle.putBoolean("activeTrip", mIsActiveTrip);
        bundle.putBoolean("mergeAllSalesOrderTransactions", mIsMergedTransactions);

        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so pressing Back on the review screen
        // does not return here.
        finish();
    }
}
