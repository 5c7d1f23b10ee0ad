/*
 * Turns one JSON transaction record into a mutable object that holds header fields, feature flags
 * and lists of products, in/out entries, checks and contacts. It derives quantity, subtotal, tax,
 * discount, grand total and scan progress from the product list, and it writes the whole state
 * back with save(). Change tracking relies on two Clone snapshots of finished date/time, cash and
 * checks: replicate() compares the last baseline with a fresh snapshot and stores that snapshot as
 * pending, and updateClone() then makes the pending snapshot the new baseline for this object and
 * for each Product and InOut. save() writes both snapshots, so a record built with mode 1 resumes
 * tracking where it stopped. Static helpers merge instruction text across several transactions and
 * find the transaction that a product list item belongs to.
 */
package com.beltebex.driver.object;

import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in this instance: the four lists are final and created empty, so their contents
 * change through the add/clear methods or through callers of the getters, and never by swapping
 * the list.
 */
public class Transaction
{
    /**
     * The AJ type code is shown as TYPE_DESCR_AJ by convertTypeCodeToDescription, and getColor
     * maps it to its own color resource.
     */
    public static final String TYPE_CODE_AJ = "AJ";

    public static final String TYPE_DESCR_AJ = "RMA";

    /**
     * SO is the only type code for which isScanningTransaction can return true, and getColor uses
     * the SO color for every code that is neither PO nor AJ.
     */
    public static final String TYPE_CODE_SO = "SO";

    public static final String TYPE_CODE_PO = "PO";

    //Show the 'TYPE_CODE_AJ' type code as 'RMA' within the UI

    public static String convertTypeCodeToDescription(String transactionTypeCode){

        // Calling equals on the constant means a null code is not dereferenced here; it falls
        // through and is returned unchanged, as is any code other than AJ.
        if (TYPE_CODE_AJ.equals(transactionTypeCode))
            return TYPE_DESCR_AJ;
        else
            return transactionTypeCode; //returns the other types as `Transaction type code`.
    }



    /**
     * Filled from the "checks" array and changed through clearChecks/addCheck; a copy of it goes
     * into every Clone snapshot, so check edits show up as a difference in replicate().
     */
    private final List<Check> mChecks = new ArrayList<>();

    /**
     * getProducts returns this same list and may sort it in place, so the order seen by quantity,
     * tax and scan loops can change after that call.
     */
    private final List<Product> mProducts = new ArrayList<>();

    /**
     * In/out entries read from "inOuts" with the same mode as the transaction;
     * getOutConfirmedCount and the undo methods walk this list.
     */
    private final List<InOut> mInOuts = new ArrayList<>();

    /**
     * Contacts are copied into each Clone snapshot, but Clone.compareTo looks only at date, time,
     * cash and checks.
     */
    private final List<Contact> mContacts = new ArrayList<>();

    private String mCompany;

    private String mType;

    private String mTypeCode;

    private String mReferenceNumber;

    private String mPO1;

    private String mPO2;

    private String mName;

    /**
     * An empty string means the transaction is not finished; isFinished tests exactly that, and
     * setFinished(false) restores it.
     */
    private String mFinishedDate;

    private String mFinishedTime;

    private boolean mIsCOD;

    private boolean mIsReasonRequired;

    private String mInstructions;

    private boolean mInvoicePrinted;

    private boolean mQuantityChangesDisabled;

    /**
     * Kept as the raw string from "outQuantity" and written back unchanged by save(); nothing here
     * parses it.
     */
    private String mOutQuantity;

    private String mTermDescription;

    /**
     * Read from "total" and saved, and replaced only by setTotal; getTotalPrice computes its
     * figure from the products and does not read this field.
     */
    private double mTotal;

    private double mWeight;

    /**
     * Separates a missing "weight" key from a weight of 0, so save() can omit the key again and a
     * reload keeps hasWeight() false.
     */
    private boolean mHasWeight;

    private double mCreditAmount;

    private String mBackorderWhseOverride;

    /**
     * No JSON key sets this in the constructor, so it starts at 0 and changes only through
     * setCashAmount; it is persisted only inside the clone snapshots written by save().
     */
    private double mCash;

    /**
     * Baseline snapshot that replicate() compares against; it changes only when updateClone()
     * promotes mNewClone.
     */
    private Clone mClone;

    /**
     * Snapshot taken by the last replicate() that found a change; updateClone() copies this
     * reference into mClone.
     */
    private Clone mNewClone;
    
    /**
     * Defaults to "I" when absent; isBOL() is true only when this is exactly "B".
     */
    private String mInvoiceType;

    private String mAddr1;

    private String mAddr2;

    private String mCity;

    private String mState;

    private String mZipCode;

    private final boolean mReqSigForPaperCust;

    private final boolean mUseScanningQtyConfirmation;

    /**
     * Final value chosen in the constructor from the JSON key, with a fallback that depends on
     * Constants.CONFIRM_QTY_FOR_PAPER_CUST_RCVD.
     */
    private final boolean confirmQtyForPaperCustomers;

    private final String mCustRatingCode;

    private final String mCustRatingComment;

    private final String mCustRatingColor;

    private final String whomCode;

    private final boolean isKeyDrop;

    private final boolean disallowBackorders;

    /**
     * Set only when the "additionalInstructions" object exists, so it can be null; callers in this
     * class check it with Utilities.isNullOrEmpty before use.
     */
    private String additionalInstructionsTitle;

    private String additionalInstructionsDescription;

    private final boolean enableSelectAll;

    private final boolean allowSignaturePhoto;

    private final boolean autoOpenInstructions;

    private final boolean scanningFailureHardStop;

    private final boolean scanningFailureHardStopExcludeDuplicateScans;

    /**
     * Derived once in the constructor from the app-wide constant and this transaction's own
     * scanning flag, never from a JSON key of its own.
     */
    private final boolean mCanToggleScanning;

    /**
     * Read from JSON with a default of 0 and saved back unchanged; this class never compares it
     * with the photo count.
     */
    private int mMinimumPhotosRequired;

    private String mPhotosRequired;

    /**
     * Starts from the JSON value (0 if absent) and grows through incrementPhotoCount, so save()
     * persists photos added since loading.
     */
    private int mExistingNumberOfPhotos;

    /**
     * Builds the object field by field; mode 0 snapshots the freshly parsed state into both
     * clones, while mode 1 restores the "clone" and "newClone" objects written by save(), and the
     * mode is also passed to every Product and InOut.
     */
    public Transaction(JSONObject jsonObj, int mode)
    {
        try
        {
            // Each field has its own try block, so a bad value only resets that field to its
            // default ("" or false or 0) and is logged to Crashlytics without stopping the rest of
            // the parse.
            if(jsonObj.has("company"))
            {
                mCompany = jsonObj.getString("company");
            }
            else
            {
                mCompany = "";
            }
        }
        catch(JSONException e)
        {
            mCompany = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("type"))
            {
                mType = jsonObj.getString("type");
            }
            else
            {
                mType = "";
            }
        }
        catch(JSONException e)
        {
            mType = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("typeCode"))
            {
                mTypeCode = jsonObj.getString("typeCode");
            }
            else
            {
                mTypeCode = "";
            }
        }
        catch(JSONException e)
        {
            mTypeCode = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("refr"))
            {
                mReferenceNumber = jsonObj.getString("refr");
            }
            else
            {
                mReferenceNumber = "";
            }
        }
        catch(JSONException e)
        {
            mReferenceNumber = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("po1"))
            {
                mPO1 = jsonObj.getString("po1");
            }
            else
            {
                mPO1 = "";
            }
        }
        catch(JSONException e)
        {
            mPO1 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("po2"))
            {
                mPO2 = jsonObj.getString("po2");
            }
            else
            {
                mPO2 = "";
            }
        }
        catch(JSONException e)
        {
            mPO2 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("name"))
            {
                mName = jsonObj.getString("name");
            }
            else
            {
                mName = "";
            }
        }
        catch(JSONException e)
        {
            mName = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("finishedDate"))
            {
                mFinishedDate = jsonObj.getString("finishedDate");
            }
            else
            {
                mFinishedDate = "";
            }
        }
        catch(JSONException e)
        {
            mFinishedDate = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("finishedTime"))
            {
                mFinishedTime = jsonObj.getString("finishedTime");
            }
            else
            {
                mFinishedTime = "";
            }
        }
        catch(JSONException e)
        {
            mFinishedTime = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("cod"))
            {
                // The flag is read as a string and parsed, so "true" in any letter case yields
                // true and any other text yields false; save() writes it back as a string to
                // match.
                mIsCOD = Boolean.parseBoolean(jsonObj.getString("cod"));
            }
            else
            {
                mIsCOD = false;
            }
        }
        catch(JSONException e)
        {
            mIsCOD = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("requireReason"))
            {
                mIsReasonRequired = Boolean.parseBoolean(jsonObj.getString("requireReason"));
            }
            else
            {
                mIsReasonRequired = false;
            }
        }
        catch(JSONException e)
        {
            mIsReasonRequired = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("instructions"))
            {
                mInstructions = jsonObj.getString("instructions");
            }
            else
            {
                mInstructions = "";
            }
        }
        catch(JSONException e)
        {
            mInstructions = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("invoicePrinted"))
            {
                // Unlike the string-parsed flags, this one is read with getBoolean, and save()
                // writes it as a JSON boolean.
                mInvoicePrinted = jsonObj.getBoolean("invoicePrinted");
            }
            else
            {
                mInvoicePrinted = false;
            }
        }
        catch(JSONException e)
        {
            mInvoicePrinted = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("quantityChangesDisabled"))
            {
                // Parsed from a string the same way as "cod", and saved back with Boolean.toString
                // so the round trip keeps the same form.
                mQuantityChangesDisabled = Boolean.parseBoolean(jsonObj.getString("quantityChangesDisabled"));
            }
            else
            {
                mQuantityChangesDisabled = false;
            }
        }
        catch(JSONException e)
        {
            mQuantityChangesDisabled = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("outQuantity"))
            {
                mOutQuantity = jsonObj.getString("outQuantity");
            }
            else
            {
                mOutQuantity = "";
            }
        }
        catch(JSONException e)
        {
            mOutQuantity = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("termDescription"))
            {
                mTermDescription = jsonObj.getString("termDescription");
            }
            else
            {
                mTermDescription = "";
            }
        }
        catch(JSONException e)
        {
            mTermDescription = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            // A malformed element throws inside the loop, so the products before it stay in the
            // list and the ones after it are skipped.
            if(jsonObj.has("products"))
            {
                JSONArray jsonArr = jsonObj.getJSONArray("products");

                for(int i = 0; i < jsonArr.length(); i++)
                    mProducts.add(new Product(jsonArr.getJSONObject(i), mode));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("inOuts"))
            {
                JSONArray jsonArr = jsonObj.getJSONArray("inOuts");

                for(int i = 0; i < jsonArr.length(); i++)
                    mInOuts.add(new InOut(jsonArr.getJSONObject(i), mode));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("checks"))
            {
                JSONArray jsonArr = jsonObj.getJSONArray("checks");

                // Checks are built without the mode, unlike products and in/outs.
                for(int i = 0; i < jsonArr.length(); i++)
                    mChecks.add(new Check(jsonArr.getJSONObject(i)));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("contacts"))
            {
                JSONArray jsonArr = jsonObj.getJSONArray("contacts");

                for(int i = 0; i < jsonArr.length(); i++)
                    mContacts.add(new Contact(jsonArr.getJSONObject(i)));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("total"))
            {
                // Only the total read from JSON is passed through Utilities.round; weight and
                // credit amount are stored as read.
                mTotal = Utilities.round(jsonObj.getDouble("total"));
            }
            else
            {
                mTotal = 0;
            }
        }
        catch(JSONException e)
        {
            mTotal = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            if(jsonObj.has("weight"))
            {
                // A present weight of 0.0 still sets mHasWeight, which is the case the flag exists
                // to tell apart from a missing key.
                mWeight = jsonObj.getDouble("weight");
                mHasWeight = true;
            }
            else
            {
                mWeight = 0;
                mHasWeight = false;
            }
        }
        catch(JSONException e)
        {
            mWeight = 0;
            mHasWeight = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        try
        {
            // Credit amount defaults to 0 when the key is missing or not numeric, and
            // getCreditAmount returns it unchanged.
            if(jsonObj.has(Keys.CREDIT_AMOUNT))
            {
                mCreditAmount = jsonObj.getDouble(Keys.CREDIT_AMOUNT);
            }
            else
            {
                mCreditAmount = 0;
            }
        }
        catch(JSONException e)
        {
            mCreditAmount = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        
        
        try
        {
            if(jsonObj.has(Keys.BACKORDER_WAREHOUSE_OVERRIDE))
            {
                mBackorderWhseOverride = jsonObj.getString(Keys.BACKORDER_WAREHOUSE_OVERRIDE);
            }
            else
            {
                mBackorderWhseOverride = "";
            }
        }
        catch(JSONException e)
        {
            mBackorderWhseOverride = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try
        {
            if(jsonObj.has("invoiceType"))
            {
                mInvoiceType = jsonObj.getString("invoiceType");
            }
            else
            {
                // The "I" default keeps isBOL() false for records that carry no invoice type.
                mInvoiceType = "I";
            }
        }
        catch(JSONException e)
        {
            mCompany = "";
            e.printStackTrace();
        }



        // optBoolean falls back to the app constant only when the key is missing or not a boolean,
        // so an explicit false in the JSON wins over a true constant.
        mReqSigForPaperCust = jsonObj.optBoolean(Keys.REQ_SIG_FOR_PAPER_CUST,
                Constants.REQUIRE_SIGNATURE_FOR_PAPER_CUST);

        if (Constants.CONFIRM_QTY_FOR_PAPER_CUST_RCVD) {

            confirmQtyForPaperCustomers = jsonObj.optBoolean(Keys.CONFIRM_QTY_FOR_PAPER_CUST,
                    Constants.CONFIRM_QUANTITY_FOR_PAPER_CUSTOMERS);

        } else {

            // Without the local switch, the default follows the signature requirement
            confirmQtyForPaperCustomers = jsonObj.optBoolean(Keys.CONFIRM_QTY_FOR_PAPER_CUST, mReqSigForPaperCust);
        }

        mUseScanningQtyConfirmation = Utilities.getBooleanFromJSON(Keys.USE_SCANNING_QTY_CONFIRMATION, jsonObj,
                Constants.USE_SCANNING_QTY_CONFIRMATION);

        mCustRatingCode = Utilities.getStringFromJSON(Keys.CUST_RATING_CODE, jsonObj);

        mCustRatingComment = Utilities.getStringFromJSON(Keys.CUST_RATING_COMMENT, jsonObj);

        mCustRatingColor = Utilities.getStringFromJSON(Keys.CUST_RATING_COLOR, jsonObj);

        // optString yields "" for a missing key, so whomCode is never null.
        whomCode = jsonObj.optString(Keys.WHOM_CODE);

        isKeyDrop = jsonObj.optBoolean(Keys.KEY_DROP);

        // The has() check and optBoolean both give false for a missing key, so the result is true
        // only when the key is present with a true value.
        disallowBackorders = jsonObj.has(Keys.DISALLOW_BACKORDERS) && jsonObj.optBoolean(Keys.DISALLOW_BACKORDERS);

        enableSelectAll = jsonObj.optBoolean(Keys.ENABLE_SELECT_ALL, Constants.ENABLE_SELECT_ALL);

        // When the nested object is absent, both additional-instruction fields stay null instead
        // of "".
        final JSONObject additionalInstructionsObj = Utilities.getJSONObjFromJSON(Keys.ADDITIONAL_INSTRUCTIONS, jsonObj);
        if(additionalInstructionsObj != null) {
            additionalInstructionsTitle = Utilities.getStringFromJSON(Keys.ADDITIONAL_INSTRUCTIONS_TITLE, additionalInstructionsObj);
            additionalInstructionsDescription = Utilities.getStringFromJSON(Keys.ADDITIONAL_INSTRUCTIONS_DESC, additionalInstructionsObj);
        }

        allowSignaturePhoto = jsonObj.optBoolean(Keys.ALLOW_SIGNATURE_PHOTO);

        autoOpenInstructions = jsonObj.optBoolean(Keys.AUTO_OPEN_INSTRUCTIONS);

        scanningFailureHardStop = jsonObj.optBoolean(Keys.SCANNING_FAILURE_HARD_STOP);

        scanningFailureHardStopExcludeDuplicateScans = jsonObj.optBoolean(Keys.SCANNING_FAILURE_HARD_STOP_EXCLUDE_DUPLICATE_SCANS);

        // Example: app constant true and transaction flag false gives true; app constant true and
        // transaction flag true gives false; app constant false always gives false.
        mCanToggleScanning = (Constants.USE_SCANNING_QTY_CONFIRMATION && !mUseScanningQtyConfirmation);


        // Photo settings use 0 and "" as defaults, so records without them need no photos and
        // report none taken.
        mMinimumPhotosRequired = jsonObj.optInt(Keys.MINIMUM_PHOTOS_REQUIRED, 0);

        mPhotosRequired = jsonObj.optString(Keys.PHOTOS_REQUIRED, "");

        mExistingNumberOfPhotos = jsonObj.optInt(Keys.EXISTING_NUMBER_OF_PHOTOS, 0);

        // Address parts default to "", which getCityStateZip treats the same as null and skips.
        mAddr1 = jsonObj.optString("addr1", "");

        mAddr2 = jsonObj.optString("addr2", "");

        mCity = jsonObj.optString("city", "");

        mState = jsonObj.optString("state", "");

        mZipCode = jsonObj.optString("zipcode", "");


        // In mode 0 both snapshots are taken after every other field is set, so they capture the
        // parsed finished date/time, cash (0 here) and checks, and the first replicate() only
        // reports changes made after loading.
        if(mode == 0)
        {
            mClone = new Clone();
            mNewClone = new Clone();
        }
        else if(mode == 1)
        {
            try
            {
                if(jsonObj.has("clone"))
                {
                    mClone = new Clone(jsonObj.getJSONObject("clone"));
                }
                else
                {
                    mClone = new Clone();
                }
            }
            catch(JSONException e)
            {
                mClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }


            try
            {
                if(jsonObj.has("newClone"))
                {
                    mNewClone = new Clone(jsonObj.getJSONObject("newClone"));
                }
                else
                {
                    mNewClone = new Clone();
                }
            }
            catch(JSONException e)
            {
                mNewClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        else
        {
            // Any mode other than 0 or 1 only logs, and both clone fields stay unassigned.
            Log.e("Driver App", "Reached invalid mode in Transaction");
        }
    }


    public String getType()
    {
        return mType;
    }


    public String getTypeCode()
    {
        return mTypeCode;
    }


    public String getReferenceNumber()
    {
        return mReferenceNumber;
    }


    public String getPO1()
    {
        return mPO1;
    }


    public String getPO2()
    {
        return mPO2;
    }

    public String getInstructions()
    {
        return mInstructions;
    }


    public String getName()
    {
        return mName;
    }


    /**
     * Adds each product's quantity into an int; an empty product list yields 0.
     */
    public int getQuantity()
    {
        int quantity = 0;

        Iterator<Product> itr = mProducts.iterator();

        while(itr.hasNext())
        {
            Product product = itr.next();
            quantity += product.getQuantity();
        }

        return quantity;
    }


    public boolean hasWeight()
    {
        return mHasWeight;
    }


    public boolean canToggleScanning()
    {
        return mCanToggleScanning;
    }


    public double getWeight()
    {
        return mWeight;
    }


    /**
     * Sum of product total prices before tax and discount, rounded with a precision of 2 after
     * every addition.
     */
    public double getSubtotal()
    {
        double subtotal = 0;

        for(int i = 0; i < mProducts.size(); i++)
        {
            subtotal = Utilities.round(subtotal + mProducts.get(i).getTotalPrice(), 2);
        }

        return subtotal;
    }




    //method to display FULL amount / total amount
    public double getTotalPrice()
    {
        // Products are summed, tax from getTotalTax is added, then the summed discount is
        // subtracted; example: one product at 10.00 with a 1.00 discount and 8% tax gives 10.00 +
        // 0.72 - 1.00 = 9.72.
        double total = 0;

        for(int i = 0; i < mProducts.size(); i++)
        {
            total = Utilities.round(total + mProducts.get(i).getTotalPrice(), 2);
        }

        total = Utilities.round(total + getTotalTax(), 2);

        //account for discounts at the end
        double totalDiscount = getTotalDiscountAmount();
        // A summed discount under 0.01 is treated as no discount and left out.
        if(totalDiscount >= 0.01)
            total = Utilities.round(total-totalDiscount, 2);

        return total;
    }


    /**
     * Tax is taken on each product's price after its own discount; example: price 10.00, discount
     * 1.00, tax rates 8 and 0 give 9.00 × 0.08 = 0.72 for the first rate and 0 for the second.
     */
    public double getTotalTax()
    {
        double totalTax1 = 0;
        double totalTax2 = 0;

        for(int i = 0; i < mProducts.size(); i++)
        {
            Product product = mProducts.get(i);

            double totalPrice = product.getTotalPrice();
            double totalDiscount = product.getTotalDiscount();
            // Same 0.01 cut-off as getTotalPrice, so a product discount below one cent does not
            // lower the taxed amount.
            if(totalDiscount >= 0.01)
                totalPrice = Utilities.round(totalPrice-totalDiscount, 4);

            // Both running totals keep a precision of 6 so that per-product rounding does not
            // build up before the final rounding to 2 on return.
            totalTax1 = Utilities.round(totalTax1 + product.getTaxPercent1() * 0.01 * totalPrice, 6);
            totalTax2 = Utilities.round(totalTax2 + totalPrice * (product.getTaxPercent2() * 0.01), 6);
        }

        return Utilities.round(totalTax1 + totalTax2, 2);
    }


    public double getTotalDiscountAmount() 
    {
        // Each product discount is rounded to 2 before adding, and the sum is rounded again, so
        // getTotalPrice subtracts a two-place figure.
        double totalDiscount = 0;

        for (int i = 0; i < mProducts.size(); i++)
        {
            totalDiscount += Utilities.round(mProducts.get(i).getTotalDiscount(), 2);
        }

        totalDiscount=Utilities.round(totalDiscount,2);
        return totalDiscount;
    }


    public double getCashAmount()
    {
        return mCash;
    }


    public String getCompany()
    {
        return mCompany;
    }


    public String getOutQuantity()
    {
        return mOutQuantity;
    }


    /**
     * The returned list is mProducts itself, not a copy, so with SORT_LIST_ALPHABETICALLY on, this
     * getter reorders the stored list and callers can change it.
     */
    public List<Product> getProducts()
    {
        List<Product> productList = mProducts;

        if(Constants.SORT_LIST_ALPHABETICALLY)
        {
            // String.compareTo orders by character code, so upper-case descriptions sort before
            // lower-case ones.
            Collections.sort(productList, (product1, product2) -> product1.getDescription().compareTo(product2.getDescription()));
        }

        return productList;
    }


    public String getCustRatingCode() { return mCustRatingCode; }

    public String getCustRatingComment()
    {
        return mCustRatingComment;
    }

    public String getCustRatingColor() {
        return mCustRatingColor;
    }

    public String getWhomCode() {
        return whomCode;
    }

    /**
     * Chooses a color resource from the type code and resolves it through the application context;
     * any code other than PO or AJ, including "", gets the SO color.
     */
    public int getColor()
    {
        int color;

        switch(mTypeCode)
        {
            case TYPE_CODE_PO:
                color = R.color.transaction_type_PO;
                break;
            case TYPE_CODE_AJ:
                color = R.color.transaction_type_AJ;
                break;
            default:
                color = R.color.transaction_type_SO;
                break;
        }

        return ContextCompat.getColor(DriverApp.INSTANCE, color);
    }

    /**
     * Same as passing true, so the scanned quantity is copied into the temp quantity before each
     * product is checked.
     */
    public boolean hasIncompleteScans(){
        return hasIncompleteScans(true);
    }

    /**
     * Visits every product with no early exit, so products that are done still get their reason
     * cleared and temp quantity confirmed even after an incomplete one has been found.
     */
    public boolean hasIncompleteScans(boolean isScanningSuccessful)
    {
        boolean hasIncompleteScans = false;

        for(int i = 0; i < mProducts.size(); i++)
        {
            Product product = mProducts.get(i);

            // With false, the temp quantities already set on the products are used as they stand
            // to work out the scans remaining.
            if(isScanningSuccessful)
            {
                // Sync the scanned quantity to the temp quantity so the scans remaining can be calculated
                product.setTempQuantity(product.getScannedQuantity());
            }

            // Any product with scans still remaining makes the result true; the rest are finalized
            // in the else branch.
            if(product.getScansRemaining() > 0)
            {
                hasIncompleteScans = true;
            }
            else
            {
                // Reset the reason code and comment
                product.setReasonCode("");
                product.setReasonComment("");

                // Confirm the temp quantity now that scans have been taken care of
                product.confirmTempQuantity();
            }
        }

        return hasIncompleteScans;
    }


    /**
     * Each product's remaining scans are rounded to 2 before summing and the total is rounded
     * again; an empty list gives 0.
     */
    public double getTotalScansRemaining()
    {
        double scansRemaining = 0;

        for(Product product : mProducts)
        {
            scansRemaining += Utilities.round(product.getScansRemaining(), 2);
        }

        return Utilities.round(scansRemaining, 2);
    }


    public List<Contact> getContacts()
    {
        return mContacts;
    }


    public List<InOut> getInOuts()
    {
        return mInOuts;
    }


    public List<Check> getChecks()
    {
        return mChecks;
    }


    public String getTermDescription()
    {
        return mTermDescription;
    }


    public boolean isReqSigForPaperCust()
    {
        return mReqSigForPaperCust;
    }

    public boolean isConfirmQtyForPaperCustomers()
    {
        return confirmQtyForPaperCustomers;
    }

    /**
     * mFinishedDate is never null after construction, so this returns false only for the empty
     * string set by default or by setFinished(false).
     */
    public boolean isFinished()
    {
        return !mFinishedDate.isEmpty();
    }


    public boolean isCOD()
    {
        return mIsCOD;
    }

    public boolean isKeyDrop() {return isKeyDrop;}


    public boolean isReasonRequired()
    {
        return mIsReasonRequired;
    }


    public boolean isDocumentPrinted()
    {
        return mInvoicePrinted;
    }


    public boolean isQuantityChangesDisabled()
    {
        return mQuantityChangesDisabled;
    }


    /**
     * Both the scanning flag and the SO type code are needed; a PO or AJ transaction with the flag
     * on is not a scanning transaction.
     */
    public boolean isScanningTransaction()
    {
        return mUseScanningQtyConfirmation && TYPE_CODE_SO.equals(mTypeCode);
    }

    public boolean disallowBackorders() {
        return disallowBackorders;
    }

    public String getAdditionalInstructionsTitle() {
        return additionalInstructionsTitle;
    }

    public String getAdditionalInstructionsDescription() {
        return additionalInstructionsDescription;
    }

    public boolean isEnableSelectAll() {
        return enableSelectAll;
    }

    public String getPhotosRequired() {
        return mPhotosRequired;
    }

    public int getMinimumPhotosRequired() {
        return mMinimumPhotosRequired;
    }

    public int getExistingNumberOfPhotos() {
        return mExistingNumberOfPhotos;
    }

    /**
     * Joins the main and additional instructions with a blank line only when both are present;
     * example: "A" and "B" give "A\n\nB", and a null main text with "B" gives just "B".
     */
    public String getAllInstructions() {
        String allInstructions = "";

        if(!Utilities.isNullOrEmpty(mInstructions)) {
            allInstructions += mInstructions;
            if(!Utilities.isNullOrEmpty(additionalInstructionsDescription)) {
                allInstructions += "\n\n";
            }
        }

        if(!Utilities.isNullOrEmpty(additionalInstructionsDescription)) {
            allInstructions += additionalInstructionsDescription;
        }

        return allInstructions;
    }

    /**
     * True when either the main or the additional instructions are non-empty, because it tests the
     * combined text.
     */
    public boolean hasAnyInstructions() {
        return !Utilities.isNullOrEmpty(getAllInstructions());
    }

    public boolean isAutoOpenInstructions() {
        return autoOpenInstructions;
    }

    public boolean allowSignaturePhoto() {
        return allowSignaturePhoto;
    }

    public boolean isScanningFailureHardStop() {
        return scanningFailureHardStop;
    }

    public boolean isScanningFailureHardStopExcludeDuplicateScans() {
        return scanningFailureHardStopExcludeDuplicateScans;
    }


    /**
     * Marking finished stamps the date and time from Utilities.getTimestamp and only then calls
     * the replication check, so that check sees the new finished state; clearing resets both
     * fields to "".
     */
    public void setFinished(boolean finished)
    {
        if(finished)
        {
            Pair<String, String> timestamp = Utilities.getTimestamp();

            mFinishedDate = timestamp.first;
            mFinishedTime = timestamp.second;

            // Only the finished branch triggers the replication check; clearing the finished state
            // does not.
            ReplicationController.Instance.replicationCheck();
        }
        else
        {
            mFinishedDate = "";
            mFinishedTime = "";
        }
    }


    public void setCashAmount(double cashAmount)
    {
        mCash = cashAmount;
    }


    /**
     * Overwrites the stored total that save() writes; it has no effect on getTotalPrice, which is
     * always recomputed from the products.
     */
    public void setTotal(double totalAmount)
    {
        mTotal = totalAmount;
    }


    /**
     * Clears the list in place; earlier Clone snapshots hold their own copies and keep the old
     * checks, so replicate() sees the removal as a change.
     */
    public void clearChecks()
    {
        mChecks.clear();
    }


    public void addCheck(Check check)
    {
        mChecks.add(check);
    }


    public double getCreditAmount()
    {
        return mCreditAmount;
    }
    
    
    public String getBackorderWhseOverride()
    {
        return mBackorderWhseOverride;
    }


    /**
     * Each product reverts its own quantity change first; in a scanning transaction the temp
     * quantity is then reset to the scanned quantity so the remaining scans match what was
     * scanned.
     */
    public void undoProductQuantityChanges()
    {
        for(Product product : mProducts)
        {
            product.undoQuantityChange();

            if(isScanningTransaction())
            {
                product.setTempQuantity(product.getScannedQuantity());
            }
        }
    }


    /**
     * Out and in changes are undone by separate methods, so reverting one side leaves the other
     * side's edits in place.
     */
    public void undoOutQuantityChanges()
    {
        for(InOut inOut : mInOuts)
        {
            inOut.undoOutQuantityChange();
        }
    }


    public void undoInQuantityChanges()
    {
        for(InOut inOut : mInOuts)
        {
            inOut.undoInQuantityChange();
        }
    }


    /**
     * Only entries whose out quantity is checked count, and each adds its temp out quantity, not a
     * count of 1; example: checked entries with 3 and 2 and an unchecked one with 5 give 5.
     */
    public int getOutConfirmedCount()
    {
        int outConfirmed = 0;

        for(InOut inOut : mInOuts)
        {
            if(inOut.isOutQuantityChecked())
            {
                outConfirmed += inOut.getTempOutQuantity();
            }
        }

        return outConfirmed;
    }


    /**
     * Builds a record with "products", "inOuts" and, when the header snapshot differs from the
     * baseline, a "transaction" entry holding the original and current snapshots.
     */
    public JSONObject replicate()
    {
        JSONObject replication = new JSONObject();
        JSONObject tempJSONObj;
        JSONArray jsonArr1 = new JSONArray();
        JSONArray jsonArr2 = new JSONArray();

        for(Product product : mProducts)
        {
            tempJSONObj = product.replicate();

            // null results from Product.replicate() are skipped, so the "products" array can be
            // shorter than the product list or empty.
            if(tempJSONObj != null)
            {
                try
                {
                    // Each entry is tagged with the transaction's type, reference number and
                    // company, which the Product and InOut replicate objects do not carry from
                    // here.
                    tempJSONObj.put("source", mType);
                    tempJSONObj.put("referenceNumber", mReferenceNumber);
                    tempJSONObj.put("company", mCompany);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                jsonArr1.put(tempJSONObj);
            }
        }


        for(InOut inOut : mInOuts)
        {
            tempJSONObj = inOut.replicate();

            if(tempJSONObj != null)
            {
                try
                {
                    tempJSONObj.put("source", mType);
                    tempJSONObj.put("referenceNumber", mReferenceNumber);
                    tempJSONObj.put("company", mCompany);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                jsonArr2.put(tempJSONObj);
            }
        }


        // null_clone is built by the no-arg constructor, so it holds a snapshot of the current
        // finished date/time, cash, checks and contacts.
        Clone null_clone = new Clone();

        // compareTo returns 0 only when date, time, cash and every check number and amount match
        // in order, so any other result means the header changed since the baseline.
        if(mClone.compareTo(null_clone) != 0)
        {
            tempJSONObj = new JSONObject();

            try
            {
                tempJSONObj.put("typeCode", mTypeCode);
                tempJSONObj.put("referenceNumber", mReferenceNumber);
                tempJSONObj.put("company", mCompany);
                tempJSONObj.put("original", mClone.getReplicationAttributes());
                tempJSONObj.put("current", null_clone.getReplicationAttributes());

                // The current snapshot becomes pending but not the baseline; until updateClone()
                // is called, another replicate() compares against the old mClone and reports the
                // same change again.
                mNewClone = null_clone;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        else
        {
            // With no change, mNewClone keeps whatever it held before, and putting null under
            // "transaction" leaves that key out of the result.
            tempJSONObj = null;
        }

        try
        {
            replication.put("transaction", tempJSONObj);
            replication.put("products", jsonArr1);
            replication.put("inOuts", jsonArr2);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return replication;
    }


    /**
     * Promotes the pending snapshot to the baseline here and in every product and in/out entry;
     * calling it without a replicate() that found a change reinstalls the older pending snapshot.
     */
    public void updateClone()
    {
        mClone = mNewClone;

        for(Product product : mProducts)
        {
            product.updateClone();
        }

        for(InOut inOut : mInOuts)
        {
            inOut.updateClone();
        }
    }


    /**
     * Writes every field under the same keys the constructor reads, including both snapshots, so
     * passing the result back with mode 1 rebuilds the object together with its change-tracking
     * state.
     */
    public JSONObject save()
    {
        JSONObject transaction = new JSONObject();

        try
        {
            transaction.put("type", mType);
            transaction.put("typeCode", mTypeCode);
            transaction.put("refr", mReferenceNumber);
            transaction.put("outQuantity", mOutQuantity);
            transaction.put("company", mCompany);
            transaction.put("po1", mPO1);
            transaction.put("po2", mPO2);
            transaction.put("name", mName);
            transaction.put("finishedDate", mFinishedDate);
            transaction.put("finishedTime", mFinishedTime);
            // cod, requireReason and quantityChangesDisabled go out as strings because the
            // constructor reads them with getString and parses them.
            transaction.put("cod", Boolean.toString(mIsCOD));
            transaction.put("instructions", mInstructions);
            transaction.put("requireReason", Boolean.toString(mIsReasonRequired));
            transaction.put(Keys.REQ_SIG_FOR_PAPER_CUST, mReqSigForPaperCust);
            transaction.put(Keys.USE_SCANNING_QTY_CONFIRMATION, mUseScanningQtyConfirmation);
            transaction.put(Keys.CUST_RATING_CODE, mCustRatingCode);
            transaction.put(Keys.CUST_RATING_COMMENT, mCustRatingComment);
            transaction.put(Keys.CUST_RATING_COLOR, mCustRatingColor);
            transaction.put(Keys.WHOM_CODE, whomCode);
            transaction.put(Keys.CONFIRM_QTY_FOR_PAPER_CUST, confirmQtyForPaperCustomers);
            transaction.put(Keys.KEY_DROP, isKeyDrop);
            transaction.put(Keys.DISALLOW_BACKORDERS, disallowBackorders);
            transaction.put(Keys.ENABLE_SELECT_ALL, enableSelectAll);
            // The nested object is written only when a title or a description is non-empty, so a
            // reload of a record without them leaves both fields null again.
            if(!Utilities.isNullOrEmpty(additionalInstructionsDescription)
                    || !Utilities.isNullOrEmpty(additionalInstructionsTitle)) {
                JSONObject additionalInstructions = new JSONObject();
                additionalInstructions.put(Keys.ADDITIONAL_INSTRUCTIONS_DESC, additionalInstructionsDescription);
                additionalInstructions.put(Keys.ADDITIONAL_INSTRUCTIONS_TITLE, additionalInstructionsTitle);
                transaction.put(Keys.ADDITIONAL_INSTRUCTIONS, additionalInstructions);
            }
            transaction.put(Keys.AUTO_OPEN_INSTRUCTIONS, autoOpenInstructions);
            transaction.put(Keys.ALLOW_SIGNATURE_PHOTO, allowSignaturePhoto);
            transaction.put(Keys.SCANNING_FAILURE_HARD_STOP, scanningFailureHardStop);
            transaction.put(Keys.SCANNING_FAILURE_HARD_STOP_EXCLUDE_DUPLICATE_SCANS, scanningFailureHardStopExcludeDuplicateScans);
            transaction.put(Keys.MINIMUM_PHOTOS_REQUIRED, mMinimumPhotosRequired);
            transaction.put(Keys.PHOTOS_REQUIRED, mPhotosRequired);
            transaction.put(Keys.EXISTING_NUMBER_OF_PHOTOS, mExistingNumberOfPhotos);
            transaction.put("invoiceType", mInvoiceType);
            transaction.put("invoicePrinted", mInvoicePrinted);
            transaction.put("quantityChangesDisabled", Boolean.toString(mQuantityChangesDisabled));
            transaction.put("termDescription", mTermDescription);
            transaction.put("total", mTotal);
            // Omitting the key when there is no weight keeps mHasWeight false after a reload
            // instead of turning a missing weight into 0.
            if (mHasWeight) transaction.put("weight", mWeight);
            transaction.put(Keys.CREDIT_AMOUNT, mCreditAmount);
            transaction.put(Keys.BACKORDER_WAREHOUSE_OVERRIDE, mBackorderWhseOverride);
            transaction.put("addr1", mAddr1);
            transaction.put("addr2", mAddr2);
            transaction.put("city", mCity);
            transaction.put("state", mState);
            transaction.put("zipcode", mZipCode);
            // Only finished date/time, cash and checks are in these objects; when
            // Clone(JSONObject) reads them back, the "contacts" key is absent, so the restored
            // snapshots start with no contacts.
            transaction.put("clone", mClone.getReplicationAttributes());
            transaction.put("newClone", mNewClone.getReplicationAttributes());


            JSONArray productsArray = new JSONArray();
            JSONArray inOutsArray = new JSONArray();
            JSONArray checksArray = new JSONArray();
            JSONArray contactsArray = new JSONArray();

            for(Product product : mProducts)
                productsArray.put(product.save());

            for(InOut inOut : mInOuts)
                inOutsArray.put(inOut.save());

            for(Check check : mChecks)
                checksArray.put(check.save());

            for(Contact contact : mContacts)
                contactsArray.put(contact.save());

            transaction.put("products", productsArray);
            transaction.put("inOuts", inOutsArray);
            transaction.put("checks", checksArray);
            transaction.put("contacts", contactsArray);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return transaction;
    }

    /**
     * Joins the non-empty main instructions of all transactions with blank lines, keeping the
     * first occurrence of each exact text; example: "x", "", "x", "y" give "x\n\ny".
     */
    public static String getInstructionsForTransactions(ArrayList<Transaction> transactions) {
        String instructions = "";
        HashSet<String> seen = new HashSet<>();

        for(Transaction transaction : transactions)
        {
            String newInstructions = transaction.getInstructions();

            // Duplicates are found by exact string match, so texts that differ only in case or
            // spacing each appear.
            if(!Utilities.isNullOrEmpty(newInstructions)
                    && !seen.contains(newInstructions)) {

                seen.add(newInstructions);

                if(!Utilities.isNullOrEmpty(instructions)) {
                    instructions += "\n\n";
                }

                instructions += newInstructions;
            }
        }

        return instructions;
    }

    /**
     * Same merge as getInstructionsForTransactions but over the additional-instruction
     * descriptions, whose null values are skipped by the isNullOrEmpty test.
     */
    public static String getAdditionalInstructionsForTransactions(ArrayList<Transaction> transactions) {
        String instructions = "";
        HashSet<String> seen = new HashSet<>();

        for(Transaction transaction : transactions)
        {
            String newInstructions = transaction.getAdditionalInstructionsDescription();

            if(!Utilities.isNullOrEmpty(newInstructions)
                    && !seen.contains(newInstructions)) {

                seen.add(newInstructions);

                if(!Utilities.isNullOrEmpty(instructions)) {
                    instructions += "\n\n";
                }

                instructions += newInstructions;
            }
        }

        return instructions;
    }

    /**
     * Interleaves per transaction: main text, then additional text, each with its own seen set, so
     * a text found as both a main and an additional instruction appears twice.
     */
    public static String getAllInstructionsForTransactions(ArrayList<Transaction> transactions) {

        String instructions = "";
        HashSet<String> seen = new HashSet<>();
        HashSet<String> seenAdditional = new HashSet<>();

        for(Transaction transaction : transactions)
        {
            String newInstructions = transaction.getInstructions();

            if(!Utilities.isNullOrEmpty(newInstructions)
                    && !seen.contains(newInstructions)) {

                seen.add(newInstructions);

                if(!Utilities.isNullOrEmpty(instructions)) {
                    instructions += "\n\n";
                }

                instructions += newInstructions;
            }

            // The separator check looks at the combined text, so the first additional text gets a
            // blank line before it whenever any main text was added.
            String newAdditionalInstructions = transaction.getAdditionalInstructionsDescription();

            if(!Utilities.isNullOrEmpty(newAdditionalInstructions)
                    && !seenAdditional.contains(newAdditionalInstructions)) {

                seenAdditional.add(newAdditionalInstructions);

                if(!Utilities.isNullOrEmpty(instructions)) {
                    instructions += "\n\n";
                }

                instructions += newAdditionalInstructions;
            }
        }

        return instructions;
    }

    /**
     * Returns the first transaction whose company, type code and reference number all equal the
     * item's, or null when nothing matches or the list is empty.
     */
    public static Transaction getTransactionForProductListItem(ArrayList<Transaction> transactionList, ProductListItem product)
    {
        Transaction transaction = null;

        if(transactionList.size() >= 1)
        {
            try
            {
                for(Transaction transactionCandidate : transactionList)
                {
                    // Any exception during matching, such as a null value on the item, is logged
                    // and ends the search with the result still null.
                    if(transactionCandidate.getCompany().equals(product.getCompanyNumber()) &&
                            transactionCandidate.getTypeCode().equals(product.getTypeCode()) &&
                            transactionCandidate.getReferenceNumber().equals(product.getReferenceNumber())) {
                        transaction = transactionCandidate;
                        break;
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return transaction;
    }

    /**
     * Only the local count changes; the new value is persisted the next time save() runs.
     */
    public void incrementPhotoCount() {
        mExistingNumberOfPhotos++;
    }

    public void addProduct(Product product) {
        mProducts.add(product);
    }

    public String getInvoiceType() {
        return mInvoiceType;
    }

    public void setInvoiceType(String invoiceType)
    {
        mInvoiceType = invoiceType;
    }

    /**
     * Exact and case-sensitive: only "B" counts, and the default "I" does not.
     */
    public boolean isBOL()
    {
        return mInvoiceType.equals("B");
    }


    public String getAddr1() {
        return mAddr1;
    }


    public void setAddr1(String addr1) {
        mAddr1 = addr1;
    }


    public String getAddr2() {
        return mAddr2;
    }


    public void setAddr2(String addr2) {
        mAddr2 = addr2;
    }


    public String getCity() {
        return mCity;
    }


    public void setCity(String city) {
        mCity = city;
    }


    public String getState() {
        return mState;
    }


    public void setState(String state) {
        mState = state;
    }


    public String getZipCode() {
        return mZipCode;
    }


    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }


    /**
     * Each part is added only when non-empty; example: "Springfield", "IL", "62701" give
     * "Springfield, IL 62701", and an empty city gives "IL 62701".
     */
    public String getCityStateZip() {
        StringBuilder csz = new StringBuilder();
        if (mCity != null && !mCity.isEmpty())
            csz.append(mCity + ", ");

        if (mState != null && !mState.isEmpty())
            csz.append(mState + " ");

        if (mZipCode != null && !mZipCode.isEmpty())
            csz.append(mZipCode);

        return csz.toString();
    }


    /**
     * Non-static inner class, so the no-arg constructor reads the enclosing transaction's fields;
     * the lists are copied, so later changes to mChecks or mContacts do not alter a snapshot
     * already taken.
     */
    private class Clone implements Comparable<Clone>
    {
        public String finishedDate;

        public String finishedTime;

        public ArrayList<Check> checks;

        public double cash;

        public ArrayList<Contact> contacts;

        /**
         * Snapshot of the transaction's current state at the moment of construction; replicate()
         * and the mode 0 constructor both rely on this.
         */
        public Clone()
        {
            finishedDate = mFinishedDate;
            finishedTime = mFinishedTime;
            cash = mCash;

            // Copying the list keeps this snapshot fixed, though the Check objects inside are
            // shared with the transaction.
            checks = new ArrayList<>(mChecks);
            contacts = new ArrayList<>(mContacts);
        }

        public Clone(Clone another)
        {
            finishedDate = another.finishedDate;
            finishedTime = another.finishedTime;
            cash = another.cash;

            checks = new ArrayList<>(another.checks);
            contacts = new ArrayList<>(another.contacts);
        }

        /**
         * Each value is read in its own try block; a missing key resets only that value to "" or 0
         * and is logged.
         */
        public Clone(JSONObject jsonObj)
        {
            try
            {
                finishedDate = jsonObj.getString("finishedDate");
            }
            catch(JSONException e)
            {
                finishedDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try
            {
                finishedTime = jsonObj.getString("finishedTime");
            }
            catch(JSONException e)
            {
                finishedTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try
            {
                cash = jsonObj.getDouble("cash");
            }
            catch(JSONException e)
            {
                cash = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            checks = new ArrayList<>();

            try
            {
                JSONArray jsonArr = jsonObj.getJSONArray("checks");

                for(int i = 0; i < jsonArr.length(); i++)
                {
                    JSONObject temp = jsonArr.getJSONObject(i);
                    // A check entry missing "number" or "amount" ends the loop, keeping only the
                    // checks read before it.
                    checks.add(new Check(temp.getString("number"),
                            temp.getDouble("amount")));
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            contacts = new ArrayList<>();

            try
            {
                JSONArray jsonArr = jsonObj.getJSONArray("contacts");

                for(int i = 0; i < jsonArr.length(); i++)
                    contacts.add(new Contact(jsonArr.getJSONObject(i)));
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * Acts as an equality test only: it returns 0 when the snapshots match and -1 otherwise,
         * never a positive value, so it does not give a sort order.
         */
        @Override
        public int compareTo(Clone other)
        {
            // -1 stays the answer unless every test below passes, including the per-check loop,
            // which returns early on the first mismatch.
            int result = -1;

            // Cash is compared with ==, so two amounts count as equal only when they are the exact
            // same double; checks are matched by position, so reordered checks count as a change.
            if(finishedDate.compareTo(other.finishedDate) == 0 &&
                    finishedTime.compareTo(other.finishedTime) == 0 &&
                    cash == other.cash &&
                    (checks.size() == other.checks.size()))
            {
                for(int i = 0; i < checks.size(); i++)
                {
                    Check localCheck = checks.get(i);
                    Check otherCheck = other.checks.get(i);

                    if(localCheck.getCheckNumber().compareTo(otherCheck.getCheckNumber()) != 0 ||
                            localCheck.getAmount() != otherCheck.getAmount())
                    {
                        return result;
                    }
                }

                result = 0;
            }

            return result;
        }

        /**
         * Writes date, time, cash and each check as a number/amount pair; these key names match
         * what Clone(JSONObject) reads, so save() and mode 1 round-trip them.
         */
        public JSONObject getReplicationAttributes()
        {
            JSONObject obj = new JSONObject();
            JSONObject tempJSONObj;
            JSONArray tempJSONArr = new JSONArray();

            try
            {
                obj.put("finishedDate", finishedDate);
                obj.put("finishedTime", finishedTime);
                obj.put("cash", cash);

                Iterator<Check> itr = checks.iterator();

                Check tempCheck;

                while(itr.hasNext())
                {
                    tempCheck = itr.next();
                    tempJSONObj = new JSONObject();
                    tempJSONObj.put("number", tempCheck.getCheckNumber());
                    tempJSONObj.put("amount", tempCheck.getAmount());
                    tempJSONArr.put(tempJSONObj);
                }

                obj.put("checks", tempJSONArr);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return obj;
        }
    }

    /**
     * JSON key names shared by the constructor and save(), so both sides read and write the same
     * keys.
     */
    private static class Keys
    {
        private static final String ADDITIONAL_INSTRUCTIONS = "additionalInstructions";
        private static final String ADDITIONAL_INSTRUCTIONS_TITLE = "title";
        private static final String ADDITIONAL_INSTRUCTIONS_DESC = "description";
        private static final String WHOM_CODE = "whomCode";
        private static final String KEY_DROP = "keyDrop";
        private static final String DISALLOW_BACKORDERS = "disallowBackorders";
        private static final String ENABLE_SELECT_ALL = "enableSelectAll";
        private static final String AUTO_OPEN_INSTRUCTIONS = "autoOpenInstructions";
        private static final String BACKORDER_WAREHOUSE_OVERRIDE = "backorderWhseOverride";
        private static final String CREDIT_AMOUNT = "creditAmount";
        private static final String REQ_SIG_FOR_PAPER_CUST = "requireSignatureForPaperCustomers";
        private static final String CONFIRM_QTY_FOR_PAPER_CUST = "confirmQuantityForPaperCustomers";
        private static final String USE_SCANNING_QTY_CONFIRMATION = "useScanningQuantityConfirmation";
        private static final String SCANNING_FAILURE_HARD_STOP = "scanningFailureHardStop";
        private static final String SCANNING_FAILURE_HARD_STOP_EXCLUDE_DUPLICATE_SCANS = "scanningFailureHardStopExcludeDuplicateScans";
        private static final String CUST_RATING_CODE = "customerRatingCode";
        private static final String CUST_RATING_COMMENT  = "customerRatingComment";
        private static final String CUST_RATING_COLOR = "customerRatingColor";
        private static final String ALLOW_SIGNATURE_PHOTO = "allowSignaturePhoto";
        private static final String MINIMUM_PHOTOS_REQUIRED = "minimumPhotosRequired";
        private static final String EXISTING_NUMBER_OF_PHOTOS = "existingNumberOfPhotos";
        private static final String PHOTOS_REQUIRED = "photosRequired";
    }
}
