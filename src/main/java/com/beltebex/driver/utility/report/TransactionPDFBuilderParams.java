/*
 * Carries everything a transaction PDF needs: the stop, transaction, trip or sales order being
 * printed, an optional signature bitmap with the signer's printed name, header strings such as
 * driver, date and customer address, and a PrintType naming the requested layout. Each of the four
 * direct constructors fixes the PrintType from the arguments it takes. The nested Builder starts
 * from one of its own constructors, takes chained setters, then hands itself to the Builder-taking
 * constructor, which copies its fields over. After construction every value can be changed through
 * setters except the PrintType, which has no setter here.
 */
package com.beltebex.driver.utility.report;

import android.graphics.Bitmap;

import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;

public class TransactionPDFBuilderParams extends ReportParams {

    /**
     * Filled by the transaction constructors, here and in the Builder; the Stop constructors leave
     * it null unless setStopNumber is called later.
     */
    private String mStopNumber;
    /**
     * Set by the Stop constructors; null in TRANSACTION and TRANSACTION_SIGNATURE instances unless
     * a setter or the Builder supplies it.
     */
    private Stop mStop;
    private Trip mTrip;
    private Transaction mTransaction;
    /**
     * The printed name and the signature bitmap below are set directly only by the two signature
     * constructors; the others leave both null.
     */
    private String mPrintedName;
    private Bitmap mSignature;
    private String mDriver;
    private String mDate;
    private String mRefrNumber;
    private String mCustomerName;
    private String mCustomerAddr1;
    private String mCustomerAddr2;
    private String cityStateZip;
    private String mRoute;

    /**
     * Assigned once in a constructor and exposed only through getPrintType, so it cannot change
     * after construction.
     */
    private PrintType mPrintType;

    /**
     * STOP_TRANSACTIONS_SIGNATURE has a direct constructor but no matching Builder constructor.
     * SALES_ORDER has a Builder constructor but no direct one. Builder.setPrintType can reach any
     * value.
     */
    public enum PrintType { STOP_TRANSACTIONS, STOP_TRANSACTIONS_SIGNATURE, TRANSACTION, TRANSACTION_SIGNATURE, SALES_ORDER }

    /**
     * Set only through the Builder or setSalesOrder; none of the direct constructors touch it.
     */
    private SalesOrder mSalesOrder;

    /**
     * Single transaction without a signature: stop number and transaction are set, the PrintType
     * is TRANSACTION, and every other field stays null.
     */
    public TransactionPDFBuilderParams(String aStopNumber, Transaction aTransaction) {
        mStopNumber = aStopNumber;
        mTransaction = aTransaction;
        mPrintType = PrintType.TRANSACTION;
    }

    /**
     * Adds the signature and printed name, giving TRANSACTION_SIGNATURE; a null bitmap is stored
     * as given and does not change the type.
     */
    public TransactionPDFBuilderParams(String aStopNumber, Transaction aTransaction, Bitmap aSignature, String aPrintedName) {
        mStopNumber = aStopNumber;
        mTransaction = aTransaction;
        mSignature = aSignature;
        mPrintedName = aPrintedName;
        mPrintType = PrintType.TRANSACTION_SIGNATURE;
    }

    /**
     * Whole stop without a signature: only mStop and the STOP_TRANSACTIONS type are set, so stop
     * number and transaction stay null.
     */
    public TransactionPDFBuilderParams(Stop aStop) {
        mStop = aStop;
        mPrintType = PrintType.STOP_TRANSACTIONS;
    }

    /**
     * Whole stop with a signature, giving STOP_TRANSACTIONS_SIGNATURE.
     */
    public TransactionPDFBuilderParams(Stop aStop, Bitmap aSignature, String aPrintedName) {
        mStop = aStop;
        mSignature = aSignature;
        mPrintedName = aPrintedName;
        mPrintType = PrintType.STOP_TRANSACTIONS_SIGNATURE;
    }

    /**
     * Copies all sixteen Builder fields, so any field the Builder never received stays null here.
     * A new field must be added to the Builder and to this constructor to travel through create().
     * Objects are assigned by reference, so the Stop, Transaction, Bitmap and SalesOrder are
     * shared with the Builder.
     */
    public TransactionPDFBuilderParams(Builder builder) {
        this.mTrip = builder.trip;
        this.mStop = builder.stop;
        this.mStopNumber = builder.stopNumber;
        this.mTransaction = builder.transaction;
        this.mSignature = builder.signature;
        this.mPrintedName = builder.printedName;
        this.mPrintType = builder.printType;
        this.mDriver = builder.driver;
        this.mDate = builder.date;
        this.mRefrNumber = builder.refrNumber;
        this.mCustomerName = builder.customerName;
        this.mCustomerAddr1 = builder.customerAddr1;
        this.mCustomerAddr2 = builder.customerAddr2;
        this.cityStateZip = builder.cityStateZip;
        this.mRoute = builder.route;
        this.mSalesOrder = builder.salesOrder;
    }

    public String getDriver() {
        return mDriver;
    }

    public void setDriver(String driver) {
        mDriver = driver;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getCityStateZip() {
        return cityStateZip;
    }

    public void setCityStateZip(String cityStateZip) {
        this.cityStateZip = cityStateZip;
    }

    public String getRefrNumber() {
        return mRefrNumber;
    }

    public void setRefrNumber(String refrNumber) {
        mRefrNumber = refrNumber;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String customerName) {
        mCustomerName = customerName;
    }

    public String getCustomerAddr1() {
        return mCustomerAddr1;
    }

    public void setCustomerAddr1(String customerAddr1) {
        mCustomerAddr1 = customerAddr1;
    }

    public String getCustomerAddr2() {
        return mCustomerAddr2;
    }

    public void setCustomerAddr2(String customerAddr2) {
        mCustomerAddr2 = customerAddr2;
    }

    public Trip getTrip() {
        return mTrip;
    }

    public void setTrip(Trip trip) {
        mTrip = trip;
    }

    public Stop getStop() {
        return mStop;
    }

    public void setStop(Stop stop) {
        mStop = stop;
    }

    public Transaction getTransaction() {
        return mTransaction;
    }

    public void setTransaction(Transaction transaction) {
        mTransaction = transaction;
    }

    public Bitmap getSignature() {
        return mSignature;
    }

    public void setSignature(Bitmap signature) {
        mSignature = signature;
    }

    public String getPrintedName() {
        return mPrintedName;
    }

    public void setPrintedName(String printedName) {
        mPrintedName = printedName;
    }

    public PrintType getPrintType() {
        return mPrintType;
    }

    /**
     * Lets a Stop-based instance, whose constructors leave the stop number null, receive one
     * afterwards.
     */
    public void setStopNumber(String stopNumber) {
        mStopNumber = stopNumber;
    }

    public String getStopNumber() {
        return mStopNumber;
    }

    public void setRoute(String route) {
        mRoute = route;
    }

    public String getRoute() {
        return mRoute;
    }

    public SalesOrder getSalesOrder() {
        return mSalesOrder;
    }

    /**
     * The parameter shares the field's name, hence the explicit this. The PrintType is not
     * switched to SALES_ORDER by this call.
     */
    public void setSalesOrder(SalesOrder mSalesOrder) {
        this.mSalesOrder = mSalesOrder;
    }

    /**
     * Fluent alternative to the direct constructors. Each constructor picks a starting PrintType,
     * each setter returns the same Builder for chaining, and create() snapshots the current values
     * into a new params object.
     */
    public static class Builder {
        private Trip trip;
        private Stop stop;
        private String stopNumber;
        private Transaction transaction;
        private Bitmap signature;
        private SalesOrder salesOrder;
        private String printedName;
        private PrintType printType;
        private String driver;
        private String date;
        private String refrNumber;
        private String customerName;
        private String customerAddr1;
        private String customerAddr2;
        private String cityStateZip;
        private String route;

        /**
         * Matches the two-argument params constructor, with the PrintType set to TRANSACTION.
         */
        public Builder(String stopNumber, Transaction transaction) {
            this.stopNumber = stopNumber;
            this.transaction = transaction;
            this.printType = PrintType.TRANSACTION;
        }

        /**
         * Gives TRANSACTION_SIGNATURE together with the signature and printed name.
         */
        public Builder(String stopNumber, Transaction transaction, Bitmap signature, String printedName) {
            this.stopNumber = stopNumber;
            this.transaction = transaction;
            this.signature = signature;
            this.printedName = printedName;
            this.printType = PrintType.TRANSACTION_SIGNATURE;
        }

        /**
         * Gives STOP_TRANSACTIONS; there is no Builder counterpart of the Stop-plus-signature
         * constructor, so that type needs setPrintType.
         */
        public Builder(Stop stop) {
            this.stop = stop;
            this.printType = PrintType.STOP_TRANSACTIONS;
        }

        /**
         * The only constructor that yields SALES_ORDER; no stop, stop number or transaction is
         * set.
         */
        public Builder(SalesOrder salesOrder) {
            this.salesOrder = salesOrder;
            this.printType = PrintType.SALES_ORDER;
        }

        public Builder setDriver(String driver) {
            this.driver = driver;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setRefrNumber(String refrNumber) {
            this.refrNumber = refrNumber;
            return this;
        }

        public Builder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public Builder setCustomerAddr1(String customerAddr1) {
            this.customerAddr1 = customerAddr1;
            return this;
        }

        public Builder setCustomerAddr2(String customerAddr2) {
            this.customerAddr2 = customerAddr2;
            return this;
        }

        public Builder setCityStateZip(String cityStateZip) {
            this.cityStateZip = cityStateZip;
            return this;
        }

        /**
         * Set the trip which is to be included on the pdf.
         */
        public Builder setTrip(Trip trip) {
            this.trip = trip;
            return this;
        }

        /**
         * Set the stop on which the pdf is based.
         */
        public Builder setStop(Stop stop) {
            this.stop = stop;
            return this;
        }

        /**
         * Set the stop number for the pdf.
         */
        public Builder setStopNumber(String stopNumber) {
            this.stopNumber = stopNumber;
            return this;
        }

        /**
         * Set the transaction to be included on the pdf.
         */
        public Builder setTransaction(Transaction transaction) {
            this.transaction = transaction;
            return this;
        }

        /**
         * Set the signature bitmap to be included on the pdf.
         */
        public Builder setSignature(Bitmap signature) {
            // Stores the bitmap only. The PrintType stays whatever the constructor or setPrintType
            // chose, so adding a signature to a TRANSACTION builder still yields TRANSACTION
            // unless setPrintType is also called.
            this.signature = signature;
            return this;
        }

        public Builder setSalesOrder(SalesOrder order) {
            salesOrder = order;
            return this;
        }

        /**
         * Set the printed name of the person that signed the signature. This param
         * is separate to the signature bitmap.
         */
        public Builder setPrintedName(String printedName) {
            this.printedName = printedName;
            return this;
        }

        /**
         * Overrides the constructor's choice; the last call before create() wins, and null is
         * stored as given.
         */
        public Builder setPrintType(PrintType printType) {
            this.printType = printType;
            return this;
        }

        public Builder setRoute(String route) {
            this.route = route;
            return this;
        }

        /**
         * Build a new instance of TransactionPDFBuilderParams based on the information
         * provided to this builder.
         */
        public TransactionPDFBuilderParams create() {
            // Each call builds a fresh instance from the Builder's current values, so one Builder
            // can produce several params objects that share the same referenced objects.
            return new TransactionPDFBuilderParams(this);
        }
    }
}
