/*
 * Represents one quantity recorded against a company, reference and line, stamped with the date
 * and time it was created. A ProductScan can be made in three ways: decode parses an 18-character
 * barcode into a scan with quantity 1, the main constructor builds scans or manual entries
 * directly, and the JSON constructor restores a saved one. getJSONObject writes the same keys that
 * the JSON constructor reads, so the two must change together. Restoring an unsynced scan
 * registers it with the shared ProductScanController instance, and compareTo sorts scans by
 * company, reference, line and then sequence.
 */
package com.beltebex.driver.object;

import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.ProductScanController;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductScan implements Comparable<ProductScan>
{
    /**
     * Decoded layout: 8 characters of source id, then 4 of line number, then 6 of sequence number.
     */
    public static final int SCAN_LENGTH = 18;
    public static int ENTRYTYPE_SCAN = 0;
    public static int ENTRYTYPE_MANUAL = 1;

    private double mQuantity;
    private String mDate;
    private String mTime;
    private int mEntryMethod;
    private boolean mProcessed;
    private int mSequenceNumber;

    private String mCompany;
    private int mLine;
    private String mReference;
    private String mTypeCode;

    private boolean mSynced;

    /**
     * The date and time come from the current timestamp, and each new scan starts unprocessed and
     * unsynced.
     */
    public ProductScan(int entryType, int sequence, double quantity, int line, String sourceTypeCode, String referenceNumber, String company)
    {
        Pair<String, String> timestamp = Utilities.getTimestamp();
        this.mDate = timestamp.first;
        this.mTime = timestamp.second;

        this.mSequenceNumber = sequence;
        this.mEntryMethod = entryType;

        this.mQuantity = quantity;
        this.mCompany = company;
        this.mLine = line;
        this.mReference = referenceNumber;
        this.mTypeCode = sourceTypeCode;

        this.mProcessed = false;
        this.mSynced = false;

        // Manual entries carry no scan sequence number.
        if(entryType == ENTRYTYPE_MANUAL)
        {
            mSequenceNumber = -1;
        }
    }

    public static ProductScan decode(String scanData, String source, String sourceId, String company) throws ProductScanInvalidScanException
    {
        if(scanData == null)
        {
            throw new ProductScanInvalidScanException("Scan data is empty.");
        }

        if(scanData.length() != SCAN_LENGTH)
        {
            throw new ProductScanInvalidScanException("Scan data is incorrect length. Expecting " + SCAN_LENGTH + " characters, but received " + scanData.length() + " characters.");
        }

        String tempSourceId = scanData.substring(0, 8);
        String tempLine = scanData.substring(8, 12);
        String tempSequence = scanData.substring(12, scanData.length());

        // The scanned source id must match the transaction being worked on; the comparison is on
        // exact text, so leading zeros count.
        if(!sourceId.equals(tempSourceId))
        {
            throw new ProductScanInvalidScanException("Wrong transaction. Expecting " + sourceId + ", but decoded " + tempSourceId + " from the scan data.");
        }

        int sequenceNumber;
        try
        {
            sequenceNumber = Integer.parseInt(tempSequence);
        }
        catch(NumberFormatException e)
        {
            throw new ProductScanInvalidScanException("Scan sequence number does not decode to a number. Decoded " + tempSequence + " from the scan data.");
        }

        // parseInt accepts a leading sign, so a field such as -00001 parses to -1 and is rejected
        // here.
        if(sequenceNumber < 0)
        {
            throw new ProductScanInvalidScanException("Scan sequence number is a negative number or did not decode to a valid number. Decoded " + tempSequence + " from the scan data.");
        }

        try
        {
            // A non-numeric line field throws here and is reported through the generic error
            // below.
            int line = Integer.parseInt(tempLine);
            // source becomes the type code and sourceId becomes the reference; a decoded barcode
            // always counts as quantity 1.
            return new ProductScan(ENTRYTYPE_SCAN, sequenceNumber, 1, line, source, sourceId, company);
        }
        catch(Exception e)
        {
            throw new ProductScanInvalidScanException("Scan data unhandled error occurred while trying to create new ProductScan. Received "+ scanData + " as the scan data.");
        }
    }

    /**
     * Reads the keys written by getJSONObject. Construction has a side effect: an unsynced scan is
     * added to the controller, so restoring saved scans queues again those still waiting to sync.
     */
    public ProductScan(JSONObject savedScan)
    {
        this.mDate = Utilities.getStringFromJSON("date", savedScan);
        this.mTime = Utilities.getStringFromJSON("time", savedScan);
        this.mSequenceNumber = Utilities.getIntFromJSON("sequenceNumber", savedScan);
        this.mEntryMethod = Utilities.getIntFromJSON("entryMethod", savedScan);
        this.mQuantity = Utilities.getDoubleFromJSON("quantity", savedScan);
        this.mCompany = Utilities.getStringFromJSON("company", savedScan);
        this.mLine = Utilities.getIntFromJSON("line", savedScan);
        this.mReference = Utilities.getStringFromJSON("reference", savedScan);
        this.mTypeCode = Utilities.getStringFromJSON("typeCode", savedScan);
        this.mProcessed = Utilities.getBooleanFromJSON("processed", savedScan);

        this.mSynced = Utilities.getBooleanFromJSON("synced", savedScan);
        if (!mSynced)
            ProductScanController.Instance.addScan(this);
    }

    public int getSequence()
    {
        return this.mSequenceNumber;
    }

    public void setSequence(int sequence)
    {
        this.mSequenceNumber = sequence;
    }

    public String getDate() { return this.mDate; }

    public String getTime() { return this.mTime; }

    public double getQuantity() { return this.mQuantity; }


    public int getEntryMethod()
    {
        return this.mEntryMethod;
    }

    public boolean isProcessed()
    {
        return this.mProcessed;
    }

    public void setProcessed() { this.mProcessed = true; }

    public void setProcessed(boolean processed) { this.mProcessed = processed; }

    public boolean isSynced() { return this.mSynced; }

    public void setSynced() { this.mSynced = true; }
    public void setSynced(boolean sync) { this.mSynced = sync; }


    public String getCompany()
    {
        return this.mCompany;
    }

    public int getLine()
    {
        return this.mLine;
    }

    public String getReferenceNum()
    {
        return this.mReference;
    }

    public void setQuantity(double quantity)
    {
        this.mQuantity = quantity;
    }

    /**
     * On a JSONException the error is logged and reported to Crashlytics, and the partly filled
     * object is still returned.
     */
    public JSONObject getJSONObject()
    {
        JSONObject scanList = new JSONObject();
        try
        {
            scanList.put("sequenceNumber", mSequenceNumber);
            scanList.put("entryMethod", mEntryMethod);
            scanList.put("quantity", mQuantity);
            scanList.put("date", mDate);
            scanList.put("time", mTime);
            scanList.put("processed", mProcessed);
            scanList.put("company", mCompany);
            scanList.put("line", mLine);
            scanList.put("typeCode", mTypeCode);
            scanList.put("reference", mReference);
            scanList.put("synced", mSynced);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return scanList;
    }

    /**
     * Compares by the first field that differs: company, then reference, then line, then sequence.
     * Company and reference are parsed as integers only when they differ, so in that case they
     * must be numeric text; company 2 then sorts before company 10 (2 - 10 = -8), not after it as
     * plain text would.
     */
    @Override
    public int compareTo(ProductScan other)
    {
        int value;
        int otherValue;
        if (getCompany().equals(other.getCompany()))
        {
            if (getReferenceNum().equals(other.getReferenceNum()))
            {
                if (getLine() == other.getLine())
                {
                    value = getSequence();
                    otherValue = other.getSequence();
                }
                else
                {
                    value = getLine();
                    otherValue = other.getLine();
                }
            }
            else
            {
                value = Integer.parseInt(getReferenceNum());
                otherValue = Integer.parseInt(other.getReferenceNum());
            }
        }
        else
        {
            value = Integer.parseInt(getCompany());
            otherValue = Integer.parseInt(other.getCompany());
        }

        return value - otherValue;
    }

    /**
     * Thrown by decode for any scan data that cannot become a ProductScan, with a message naming
     * the part that failed.
     */
    public static class ProductScanInvalidScanException extends Exception
    {
        public ProductScanInvalidScanException()
        {
            super();
        }

        public ProductScanInvalidScanException(String message)
        {
            super(message);
        }
    }

}
