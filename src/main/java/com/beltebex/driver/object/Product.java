/*
 * Models a product line with shipped, pending and confirmed quantities, catch-weight case weights,
 * reason codes and the scans that confirm units. Edits land in temporary fields and are committed
 * by confirmTempQuantity or reset by undoQuantityChange, while addProductScan checks each scan
 * against the quantity left and sets the pending quantity to the scanned total. Changes go out as
 * deltas: replicate compares a fresh snapshot with the baseline mClone and stores it in mNewClone,
 * and updateClone then promotes it, so the two calls must run in that order. save and the JSON
 * constructor round-trip the full state, and getPropertyValue plus the two column builders feed
 * report tables.
 */
package com.beltebex.driver.object;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.ProductScanController;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.ITabularData;
import com.beltebex.driver.utility.report.TableColumn;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends ProductListItem implements ITabularData
{
    public static final String DESCRIPTION = "description";
    public static final String QUANTITY = "quantity";
    public static final String UPC_CODE = "upcCode";
    public static final String DISPLAY_REFR_CODE = "displayReferenceCode";
    public static final String PRICE = "price";
    public static final String TOTAL = "total";
    /**
     * Formats quantities with up to three decimals and rounds up, so 2.0001 prints as "2.001" and
     * 2.5 prints as "2.5".
     */
    public static DecimalFormat qtyFormatter;

    static
    {
        qtyFormatter = new DecimalFormat("0.###");
        qtyFormatter.setRoundingMode(RoundingMode.CEILING);
    }

    /**
     * Thrown by addProductScan when a non-negative scan sequence is already in the list and the
     * product does not allow a single label per scan.
     */
    public class ProductScanDuplicateException extends Exception
    {
        public ProductScanDuplicateException() {}
        public ProductScanDuplicateException(String error) { super(error); }
    }

    /**
     * Snapshot of the fields that are replicated; replicate compares a fresh snapshot with the
     * stored baseline to decide whether anything changed since the last accepted sync.
     */
    private class Clone implements Comparable<Clone>
    {
        public String reason;
        public double quantity;
        public double weight;
        public String comment;
        public boolean sameDay;
        public String reasonComment;
        public boolean backorder;
        public boolean reasonPhotoTaken;

        /**
         * Captures the outer product's current reason, quantity, weight, comments and flags at the
         * moment of construction.
         */
        public Clone()
        {
            this.reason = mReason;
            this.quantity = mQuantity;
            this.weight = mWeight;
            this.comment = mComment;
            this.sameDay = mSameDay;
            this.reasonComment = mReasonComment;
            this.backorder = mIsBackorder;
        }

        public Clone(Clone other)
        {
            this.reason = other.reason;
            this.quantity = other.quantity;
            this.weight = other.weight;
            this.comment = other.comment;
            this.sameDay = other.sameDay;
            this.reasonComment = other.reasonComment;
            this.backorder = other.backorder;
            this.reasonPhotoTaken = other.reasonPhotoTaken;
        }

        /**
         * Reads the same keys that getReplicationAttributes writes; the productNumber, price and
         * isNewLine keys it may also find are not read back.
         */
        public Clone(JSONObject object)
        {
            this.reason = Utilities.getStringFromJSON(Keys.REASON, object);
            this.quantity = Utilities.getDoubleFromJSON("quantity", object);
            this.weight = Utilities.getDoubleFromJSON(Keys.WEIGHT, object);
            this.comment = Utilities.getStringFromJSON("comment", object);
            this.reasonComment = Utilities.getStringFromJSON("reasonComment", object);
            this.sameDay = Utilities.getBooleanFromJSON("sameDay", object);
            this.backorder = Utilities.getBooleanFromJSON("backorder", object);
        }

        @Override
        public int compareTo(Clone other)
        {
            // Serves only as an equality test: it returns 0 when all seven fields match and -1
            // otherwise, never a positive value, so it gives no ordering. Doubles are compared
            // exactly and Strings through StringUtils.compare.
            if (StringUtils.compare(this.reason, other.reason) == 0 &&
                    this.quantity == other.quantity &&
                    this.weight == other.weight  &&
                    StringUtils.compare(this.comment, other.comment) == 0 &&
                    StringUtils.compare(this.reasonComment, other.reasonComment) == 0 &&
                    this.sameDay == other.sameDay &&
                    this.backorder == other.backorder)
                return 0;
            else
                return -1;
        }

        public JSONObject getReplicationAttributes()
        {
            JSONObject object = new JSONObject();
            try
            {
                object.put(Keys.REASON, this.reason);
                object.put("quantity", this.quantity);
                object.put(Keys.WEIGHT, this.weight);
                object.put("comment", this.comment);
                object.put("sameDay", this.sameDay);
                object.put("reasonComment", this.reasonComment);
                object.put("backorder", this.backorder);
                // Product number, price and the new-line flag are sent only for lines created as
                // new, so the receiver can build a line it does not yet know.
                if (mIsNewLine)
                {
                    object.put("productNumber", mProdNum);
                    object.put("price", mPrice);
                    object.put("isNewLine", mIsNewLine);
                }
            }
            catch (JSONException e)
            {
                // On a JSON error the exception is logged and reported, and the partly filled
                // object is still returned.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return object;
        }
    }

    // JSON Keys
    private static class Keys
    {
        /**
         * Key names shared by the JSON constructor, save and Clone, so a rename here changes both
         * the saved and the loaded format together.
         */
        private static String REASON = "reason";
        private static String TEMP_REASON = "tempReason";
        private static String ORIG_QUANTITY = "origQuantity";
        private static String TEMP_QUANTITY = "tempQuantity";
        private static String ORDER_QUANTITY = "orderQuantity";
        private static String WEIGHT = "weight";
        private static String CATCH_WEIGHT_ITEM = "catchWeightItem";
        private static String PRODUCT_NUMBER = "productNumber";
        private static String QUANTITY_PER_SCAN = "quantityPerScan";
        private static String CASE_WEIGHTS = "caseWeights";
        private static String DISCOUNT_AMOUNT = "discountAmount";
        private static String EXCLUDE_FROM_SCANNING = "excludeFromScanning";
        private static String UPC_CODE = "upcCode";
        private static String CROSS_REFERENCE_CODE = "crossReferenceCode";
    }

    private int mLine;
    private String mDescription;
    private String mPackaging;
    private String mProdNum;
    /**
     * Controls whether Clone.getReplicationAttributes adds product number and price to the delta.
     */
    private boolean mIsNewLine;
    /**
     * Confirmed quantity; set from mTempQuantity by confirmTempQuantity and reset to mShippedQty
     * by undoQuantityChange.
     */
    private double mQuantity;
    /**
     * Baseline shipped quantity; it caps the pending quantity when increases are not allowed and
     * bounds how much may still be scanned.
     */
    private double mShippedQty;
    /**
     * Pending quantity being edited, and set by addProductScan to the scanned total.
     */
    private double mTempQuantity;
    /**
     * Ordered quantity; -1 means none was given, and hasOrderQuantityDifference ignores that
     * value.
     */
    private double mOrderQuantity;
    private double mPrice;
    private double mTaxPercent1;
    private double mTaxPercent2;
    private String mReason;
    /**
     * Pending reason code, copied to mReason only by confirmTempQuantity.
     */
    private String mTempReason;
    private String mComment;
    private boolean mIsPartial;
    private boolean mCatchWeightItem;
    private boolean mSameDay;
    private boolean mIsBackorder;
    private String mReasonComment;
    private double mWeight;
    /**
     * Per-case weights; index i matches index i of mCases, which marks whether that case is
     * counted in the catch weight.
     */
    private List<Double> mCaseWeights = new ArrayList<>();
    private List<Boolean> mCases = new ArrayList<>();
    private List<Boolean> mTempCases = new ArrayList<>();
    /**
     * Scans that confirm units; negative sequences mark manual entries numbered downward from -1.
     */
    private List<ProductScan> mProductScans = new ArrayList<>();
    private List<ProductUnit> mProductUnits = new ArrayList<>();
    /**
     * Baseline snapshot from the last accepted replication.
     */
    private Clone mClone;
    /**
     * Snapshot stored by replicate, waiting to become the baseline through updateClone.
     */
    private Clone mNewClone;
    private boolean mIsQuantityChecked;
    private boolean mIsReviewChecked;
    private boolean mQuantityChangesDisabled;
    private boolean mSingleLabelForScan;
    /**
     * Quantity each scan confirms; loaded with a default of 1 and used for the scans generated for
     * excluded items.
     */
    private double quantityPerScan;
    private double discountAmount;
    /**
     * When set, getScansRemaining fills the scan list itself and always reports nothing left to
     * scan.
     */
    private boolean mExcludeFromScanning;
    private String mUPCCode = "";
    private String mCrossReferenceCode = "";

    public Product(int line, String prodnum, String description, double quantity, double discountAmount,
                   double price, String upcCode, boolean isNewLine, String crossReferenceCode)
    {
        mLine = line;
        mProdNum = prodnum;
        mDescription = description;
        this.discountAmount = discountAmount;
        mPrice = price;
        mShippedQty = quantity;
        mOrderQuantity = 0;
        mUPCCode = upcCode;
        mCrossReferenceCode = crossReferenceCode;
        mIsNewLine = isNewLine;
        // Both snapshots are taken from the fields assigned above this line.
        mClone = new Clone();
        mNewClone = new Clone();
        mQuantity = quantity;
    }

    /**
     * Sets only description, quantity, discount and price; with weight left at 0, getTotalPrice
     * gives quantity times price.
     */
    public Product(String description, double qty, double disc, double price) {
        mDescription = description;
        mQuantity = qty;
        discountAmount = disc;
        mPrice = price;
    }

    public Product(JSONObject object, int mode)
    {
        mLine = Utilities.getIntFromJSON("line", object);
        mDescription = Utilities.getStringFromJSON("description", object);
        mPackaging = Utilities.getStringFromJSON("pack", object);
        mProdNum = Utilities.getStringFromJSON(Keys.PRODUCT_NUMBER, object);
        mQuantity = Utilities.getDoubleFromJSON("quantity", object);
        mWeight = Utilities.getDoubleFromJSON(Keys.WEIGHT, object);
        // A missing order quantity defaults to -1, and a missing shipped or pending quantity
        // defaults to the confirmed quantity read just above.
        mOrderQuantity = Utilities.getDoubleFromJSON(Keys.ORDER_QUANTITY, object, -1);
        mPrice = Utilities.getDoubleFromJSON("price", object);
        mTaxPercent1 = Utilities.getDoubleFromJSON("taxPercent1", object);
        mTaxPercent2 = Utilities.getDoubleFromJSON("taxPercent2", object);
        mShippedQty = Utilities.getDoubleFromJSON(Keys.ORIG_QUANTITY, object, mQuantity);
        mTempQuantity = Utilities.getDoubleFromJSON(Keys.TEMP_QUANTITY, object, mQuantity);
        mReason =  Utilities.getStringFromJSON(Keys.REASON, object);
        mTempReason =  Utilities.getStringFromJSON(Keys.TEMP_REASON, object);
        mIsPartial = Utilities.getBooleanFromJSON("partial", object);
        mCatchWeightItem = Utilities.getBooleanFromJSON(Keys.CATCH_WEIGHT_ITEM, object);
        mComment = Utilities.getStringFromJSON("comment", object);
        mSameDay = Utilities.getBooleanFromJSON("sameDay", object);
        mReasonComment = Utilities.getStringFromJSON("reasonComment", object);
        mIsBackorder = Utilities.getBooleanFromJSON("backorder", object);
        mQuantityChangesDisabled = Utilities.getBooleanFromJSON("quantityChangesDisabled",  object);
        mSingleLabelForScan = Utilities.getBooleanFromJSON("singleLabelForScan", object);
        // Defaults of 1 per scan, no discount and not excluded apply when the keys are absent.
        quantityPerScan = object.optDouble(Keys.QUANTITY_PER_SCAN, 1);
        discountAmount = object.optDouble(Keys.DISCOUNT_AMOUNT, 0);
        mExcludeFromScanning = object.optBoolean(Keys.EXCLUDE_FROM_SCANNING, false);
        mUPCCode = Utilities.getStringFromJSON(Keys.UPC_CODE, object, "");
        mCrossReferenceCode = Utilities.getStringFromJSON(Keys.CROSS_REFERENCE_CODE, object, "");

        JSONArray prodUnitsArr =  Utilities.getArrayFromJSON("productUnits", object);
        // Each array element is parsed on its own; an element that fails is logged, reported and
        // skipped, and the rest still load.
        for (int j=0; j< prodUnitsArr.length(); j++)
        {
            try
            {
                ProductUnit productUnit = new ProductUnit(prodUnitsArr.getJSONObject(j));
                mProductUnits.add(productUnit);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        JSONArray caseWeightsArr = Utilities.getArrayFromJSON(Keys.CASE_WEIGHTS, object);
        for (int k = 0; k< caseWeightsArr.length(); k++ )
        {
            try
            {
                JSONObject caseweightObj = caseWeightsArr.getJSONObject(k);
                mCaseWeights.add(Double.parseDouble(caseweightObj.get(Keys.WEIGHT).toString()));
                // Each loaded case weight starts as counted, so mCases always ends with as many
                // true entries as weights were parsed.
                mCases.add(true);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Both names now refer to the same list object, so a change through either one is seen
        // through the other.
        mTempCases = mCases;

        JSONArray productScanArr = Utilities.getArrayFromJSON("productScans", object);
        for (int i=0; i<productScanArr.length(); i++)
        {
            try
            {
                ProductScan productScan = new ProductScan(productScanArr.getJSONObject(i));
                // Scans go through addProductScan, so duplicates are rejected and mTempQuantity is
                // set to the scanned total, replacing the loaded tempQuantity once any scan is
                // added.
                addProductScan(productScan);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            catch (ProductScanDuplicateException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Mode 0 starts with fresh clones, mode 1 restores the saved ones
        if (mode==0)
        {
            mClone = new Clone();
            mNewClone = new Clone();
        }
        else if(mode==1)
        {
            mClone = getCloneFromJSON("clone", object);
            mNewClone = getCloneFromJSON("newClone", object);
        }
        else
            Log.e("DriverApp", "Reached invalid mode in Stop");
    }

    public String getDescription() {
        return mDescription;
    }
    public String getProdNum() {
        return mProdNum;
    }
    public int getLineNum() { return mLine; }
    public String getPackaging() { return mPackaging; }
    public double getQuantity() { return mQuantity; }
    public double getShippedQuantity() { return mShippedQty; }
    public double getTempQuantity() { return mTempQuantity; };
    public List<Boolean> getTempCases() {return mTempCases;}
    public double getPrice() { return mPrice; }
    public String getReason() { return mReason; }
    public String getTempReason() { return mTempReason; }
    public String getComment() { return mComment; }
    public String getReasonComment() { return mReasonComment; }
    public List<ProductUnit> getProductUnits() { return mProductUnits; }
    public List<Double> getCaseWeights() { return mCaseWeights; }
    public List<ProductScan> getProductScans() { return mProductScans; }
    public boolean hasReason() { return !mTempReason.isEmpty(); }
    public boolean isPartial() { return mIsPartial; }
    public boolean isSameDay() { return mSameDay; }
    public boolean isBackorder() { return mIsBackorder; }
    public boolean isCatchWeightItem() { return mCatchWeightItem; }
    public boolean isQuantityChangesDisabled() { return mQuantityChangesDisabled; }
    public boolean isSingleLabelForScan() { return mSingleLabelForScan; }

    public void setTempQuantity(double qty)
    {
        // Without quantity increases the pending quantity is capped at the shipped amount: shipped
        // 10 and a request of 12 gives 10, while a request of 8 stays 8.
        if (!Constants.ALLOW_QUANTITY_INCREASES)
            mTempQuantity = Math.min(qty, mShippedQty);
        else
            mTempQuantity = qty;
    }

    public boolean hasQuantityChanged()
    {
        // Compares the pending quantity with the shipped baseline, not with the confirmed
        // quantity.
        if (mTempQuantity != mShippedQty)
            return true;
        else
            return false;
    }

    /**
     * Replaces mCases, the list that confirmTempQuantity sums.
     */
    public void setTempCases(List<Boolean> mCases) { this.mCases = mCases; }

    public void setReasonCode(String code) { mTempReason = code; }
    public void setComment(String mComment) {
        this.mComment = mComment;
    }
    public void setSameDay(boolean sameDay) {
        this.mSameDay = sameDay;
    }
    public void setBackorder(boolean backorder) {
        this.mIsBackorder = backorder;
    }
    public void setReasonComment(String comment) { mReasonComment = comment; }

    public boolean isQuantityChecked()
    {
        return mIsQuantityChecked;
    }

    public void setIsQuantityChecked(boolean isChecked) { this.mIsQuantityChecked = isChecked; }

    public boolean isReviewChecked()
    {
        return mIsReviewChecked;
    }

    public void setIsReviewChecked(boolean isChecked) { this.mIsReviewChecked = isChecked; }

    /**
     * Appends a product scan to mProductScans.
     * @param scan the scan to add
     * @throws ProductScanDuplicateException - Indicates there is already a scan with the sequence
     */
    public void addProductScan(ProductScan scan) throws ProductScanDuplicateException, IllegalStateException
    {

        // Only scans not yet synced are checked against what is left; synced scans are accepted as
        // they are. With 5 shipped and 4 scanned, 1 is left, so a new scan of 2 throws
        // IllegalArgumentException and any scan at 0 left throws IllegalStateException.
        double quantityRemaining = getScansRemaining();
        if (!scan.isSynced()) {
            if (quantityRemaining <= 0)
                throw new IllegalStateException("Unable to add scan. " + this.getDescription() + " already fully confirmed.");
            else if (quantityRemaining < scan.getQuantity())
                throw new IllegalArgumentException("Cannot confirm " + scan.getQuantity() + " when remaining is only " + quantityRemaining + " for " + mDescription);
        }

        // A negative sequence marks a manual entry and is renumbered one below the lowest existing
        // sequence: with manual scans -1 and -2 the new one gets -3, and with no negative scans it
        // gets -1.
        if (scan.getSequence() < 0)
        {
            scan.setSequence(getLastManualScanSeqNum()-1);
        }
        else if (!mSingleLabelForScan)
        {
            // Duplicate sequences are rejected only for non-negative scans and only when several
            // labels may be scanned.
            for (int i = 0; i < mProductScans.size(); i++)
            {
                ProductScan currScan = mProductScans.get(i);
                if (currScan.getSequence() == scan.getSequence())
                    throw new ProductScanDuplicateException("Unable to add scan. Item already scanned.");
            }
        }

        mProductScans.add(scan);
        // The pending quantity follows the scanned total, still capped by setTempQuantity.
        setTempQuantity(getScannedQuantity());

        // Sync scan
        if (!scan.isSynced())
            ProductScanController.Instance.addScan(scan);
    }


    private int getLastManualScanSeqNum()
    {
        // Starts at 0, so the result is the lowest sequence when any is negative and 0 otherwise.
        int maxVal = 0;
        for (int i = 0; i < mProductScans.size(); i++)
        {
            ProductScan currScan = mProductScans.get(i);
            if (currScan.getSequence() < maxVal)
                maxVal = currScan.getSequence();
        }
        return maxVal;
    }

    public double getScannedQuantity()
    {
        double totalQty = 0;
        // Sums every scan, manual and labelled alike.
        for (ProductScan scan : mProductScans)
            totalQty += scan.getQuantity();

        return totalQty;
    }


    public double getScansRemaining()
    {
        if (mExcludeFromScanning)
        {
            // Items excluded from scanning are filled with generated scans once
            if (getScannedQuantity() <= 0) {
                // Runs only while nothing is scanned, so the scans are generated once; it adds one
                // scan per started unit of mShippedQty, so 2.5 shipped gives three scans with
                // sequences 0 to 2, each of quantityPerScan.
                for (int i = 0; i < this.mShippedQty; i++) {
                    mProductScans.add(new ProductScan(ProductScan.ENTRYTYPE_SCAN, i, quantityPerScan, this.getLineNum(), this.getTypeCode(), this.getReferenceNumber(), this.getCompanyNumber()));
                }
            }
            return 0;
        }
        // Rounded to two places and never below zero: 10 shipped and 7.5 scanned gives 2.5, and 10
        // scanned of 8 gives 0.
        return Math.max(Utilities.round(mShippedQty - getScannedQuantity(), 2), 0);
    }

    public double getQuantityPerScan()
    {
        return quantityPerScan;
    }

    public void confirmTempQuantity()
    {
        // For catch-weight items with case weights, the weight becomes the sum of the counted
        // cases: weights 10.2, 9.8 and 11 with flags true, false, true give 21.2.
        if (this.mCatchWeightItem && mCaseWeights != null && mCaseWeights.size() > 0)
        {
            double totalWeight = 0;
            for (int i = 0; i < mCases.size(); i++) {
                if (mCases.get(i))
                    totalWeight += this.mCaseWeights.get(i);
            }
            mWeight = totalWeight;
        }
        // Commits the pending quantity and reason; until this call mQuantity and mReason keep
        // their earlier values.
        mQuantity = mTempQuantity;
        mReason = mTempReason;
    }

    public boolean hasOrderQuantityDifference() { return mOrderQuantity != mQuantity && mOrderQuantity != -1; }

    public void undoQuantityChange()
    {
        // Resets both quantities to the shipped amount and clears both reasons and the check
        // flags; weight and case flags are left as they are.
        mTempQuantity = mQuantity = mShippedQty;
        mReason = "";
        mTempReason = "";
        mIsQuantityChecked = false;
        mIsReviewChecked = false;
    }

    public JSONObject replicate()
    {
        JSONObject object = null;
        // Fresh snapshot of the current fields, compared with the baseline from the last accepted
        // replication.
        Clone newClone = new Clone();

        // Returns null when nothing differs from the baseline, so callers send only changed lines.
        if (newClone.compareTo(mClone) != 0)
        {
            object = new JSONObject();
            try
            {
                object.put("line", mLine);
                object.put("quantity", mQuantity);
                object.put(Keys.REASON, mReason);
                object.put("original", mClone.getReplicationAttributes());
                object.put("current", newClone.getReplicationAttributes());
                // Keeps a copy of what was sent; the baseline changes only when updateClone is
                // called after the delta is accepted.
                mNewClone = new Clone(newClone);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return object;
    }

    public void updateClone()
    {
        // Promotes the snapshot kept by replicate to the baseline; called before any replicate, it
        // copies whatever mNewClone held.
        this.mClone = new Clone(mNewClone);
    }

    public JSONObject save()
    {
        JSONObject freightStopObj = new JSONObject();
        try
        {
            freightStopObj.put("line", mLine);
            freightStopObj.put("description", mDescription);
            freightStopObj.put("pack", mPackaging);
            freightStopObj.put(Keys.PRODUCT_NUMBER, mProdNum);
            freightStopObj.put("quantity", mQuantity);
            freightStopObj.put(Keys.ORIG_QUANTITY, mShippedQty);
            freightStopObj.put(Keys.TEMP_QUANTITY, mTempQuantity);
            freightStopObj.put(Keys.ORDER_QUANTITY, mOrderQuantity);
            freightStopObj.put(Keys.WEIGHT, mWeight);
            freightStopObj.put(Keys.CATCH_WEIGHT_ITEM, mCatchWeightItem);
            freightStopObj.put("price", mPrice);
            freightStopObj.put("comment", mComment);
            freightStopObj.put("sameDay", mSameDay);
            freightStopObj.put(Keys.REASON, mReason);
            freightStopObj.put(Keys.TEMP_REASON, mTempReason);
            freightStopObj.put("reasonComment", mReasonComment);
            freightStopObj.put("backorder", mIsBackorder);
            freightStopObj.put("taxPercent1", mTaxPercent1);
            freightStopObj.put("taxPercent2", mTaxPercent2);
            freightStopObj.put(Keys.QUANTITY_PER_SCAN, quantityPerScan);
            freightStopObj.put(Keys.DISCOUNT_AMOUNT, discountAmount);
            freightStopObj.put("partial", mIsPartial);
            freightStopObj.put("quantityChangesDisabled", mQuantityChangesDisabled);
            freightStopObj.put("singleLabelForScan", mSingleLabelForScan);
            freightStopObj.put(Keys.EXCLUDE_FROM_SCANNING, mExcludeFromScanning);
            freightStopObj.put(Keys.UPC_CODE, mUPCCode);
            freightStopObj.put(Keys.CROSS_REFERENCE_CODE, mCrossReferenceCode);
            // Both snapshots are saved so that the JSON constructor in mode 1 can resume
            // replication from the same baseline.
            freightStopObj.put("clone", mClone.getReplicationAttributes());
            freightStopObj.put("newClone", mNewClone.getReplicationAttributes());

            JSONArray productScans = new JSONArray();
            for (ProductScan scan : mProductScans)
                productScans.put(scan.getJSONObject());
            freightStopObj.put("productScans", productScans);

            JSONArray productUnits = new JSONArray();
            for (ProductUnit unit : mProductUnits)
                productUnits.put(new JSONObject().put("ratio", unit.getRatio()).put("option", unit.getOption()));
            freightStopObj.put("productUnits", productUnits);

            // Case weights are written only when present; their counted flags are not saved and
            // load back as all counted.
            if (mCaseWeights!=null && mCaseWeights.size()>0)
            {
                JSONArray caseWeightsJSONArray = new JSONArray();
                for (int i=0;i<mCaseWeights.size(); i++)
                {
                    JSONObject caseWeightJsonObj = new JSONObject();
                    caseWeightJsonObj.put(Keys.WEIGHT,mCaseWeights.get(i));
                    caseWeightsJSONArray.put(caseWeightJsonObj);
                }
                freightStopObj.put(Keys.CASE_WEIGHTS, caseWeightsJSONArray);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return freightStopObj;
    }

    public double getTaxPercent1() { return mTaxPercent1; }
    public double getTaxPercent2() { return mTaxPercent2; }


    private Clone getCloneFromJSON(String cloneName, JSONObject data)
    {
        return getCloneFromJSON(cloneName, data, new Clone());
    }

    private Clone getCloneFromJSON(String cloneName, JSONObject data, Clone defaultClone)
    {
        Clone clone = defaultClone;
        try
        {
            if (data.has(cloneName))
                clone = new Clone(data.getJSONObject(cloneName));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return clone;
    }

    public double getTotalPrice() {
        double total;
        // Catch-weight items are priced by total weight alone, other items with a weight by
        // quantity times weight, and the rest by quantity: quantity 3, weight 2 and price 1.5 give
        // 9.0, while a catch weight of 21.2 at 2 gives 42.4. The result is rounded to four places.
        if (mCatchWeightItem)
            total = mWeight * mPrice;
        else if (mWeight > 0)
            total = mQuantity * mWeight * mPrice;
        else
            total = mQuantity * mPrice;

        return Utilities.round(total, 4);
    }

    public double getTotalDiscount() {
        double total = 0;
        // Uses the same three cases as getTotalPrice, with discountAmount in place of price.
        if (mCatchWeightItem)
            total = mWeight * discountAmount;
        else if (mWeight > 0)
            total = mQuantity * mWeight * discountAmount;
        else
            total = mQuantity * discountAmount;

        return Utilities.round(total, 4);
    }

    @Override
    public String getPropertyValue(String propertyName) {
        // Maps the property names used by the table columns to display strings; the column keys
        // below must match these cases.
        switch (propertyName) {
            case QUANTITY:
                // Uses String.valueOf, so 3 prints as "3.0".
                return String.valueOf(mQuantity);
            case DESCRIPTION:
                return mDescription;
            case UPC_CODE:
                return mUPCCode;
            case DISPLAY_REFR_CODE:
                // Falls back to the product number when the cross reference code is null or empty.
                return (mCrossReferenceCode == null || mCrossReferenceCode.isEmpty())?mProdNum:mCrossReferenceCode;
            case PRICE:
                // Price and total are rounded to two places and then formatted with two decimals,
                // so 1.005 prints as two decimals only.
                return String.format("%.2f", Utilities.round(mPrice, 2));
            case TOTAL:
                return String.format("%.2f", Utilities.round(getTotalPrice(), 2));
            default:
                // Any name not listed above throws, so a column with an unknown property name
                // fails when its value is requested.
                throw new IllegalArgumentException("Property doesn't exist!");
        }
    }

    /**
     * Builds the five columns of the product table; the widths 0.15, 0.2, 0.3, 0.15 and 0.2 add up
     * to 1.0.
     */
    public static ArrayList<TableColumn> buildProductColumns() {
        TableColumn product_qty = new TableColumn.Builder("Qty",
                "quantity", 0.15)
                .setFont("D")
                .setJustification("R")
                .build();

        // Item Number is the cross reference code, or the product number when there is none
        TableColumn product_item_number = new TableColumn.Builder("Item Number", DISPLAY_REFR_CODE, 0.2)
                .setFont("D")
                .setJustification("R")
                .build();

        TableColumn product_description = new TableColumn.Builder("Description", "description", 0.3)
                .setFont("D")
                .build();

        TableColumn product_rate = new TableColumn.Builder("Price", "price", 0.15)
                .setFont("D")
                .setJustification("R")
                .build();

        // The only column marked to carry a total.
        TableColumn product_ext_price = new TableColumn.Builder("Total", "total", 0.2)
                .setFont("D")
                .setJustification("R")
                .setHasTotal(true)
                .build();

        ArrayList<TableColumn> columns = new ArrayList<>();
        columns.add(product_qty);
        columns.add(product_item_number);
        columns.add(product_description);
        columns.add(product_rate);
        columns.add(product_ext_price);

        return columns;
    }

    /**
     * Builds the three columns of the bill-of-lading table, with widths 0.2, 0.2 and 0.6 adding up
     * to 1.0 and no price or total columns.
     */
    public static ArrayList<TableColumn> buildBOLProductColumns() {
        TableColumn product_qty = new TableColumn.Builder("Quantity",
                "quantity", 0.2)
                .setFont("D")
                .setJustification("R")
                .build();

        // Item Number is the cross reference code, or the product number when there is none
        TableColumn product_item_number = new TableColumn.Builder("Item Number", DISPLAY_REFR_CODE, 0.2)
                .setFont("D")
                .setJustification("R")
                .build();

        TableColumn product_description = new TableColumn.Builder("Description", "description", 0.6)
                .setFont("D")
                .build();

        ArrayList<TableColumn> columns = new ArrayList<>();
        columns.add(product_qty);
        columns.add(product_item_number);
        columns.add(product_description);

        return columns;
    }

}
