/*
 * Models a driver's credit as a Room row under a short string key, and holds the static helpers
 * that create, total, sync, reconcile and delete credits. Totals are computed on demand: the code
 * walks the credit's CreditLine rows and looks up each line's SalesOrderLine by reference number
 * and line, skipping any line with no match. A credit moves through OPEN, SUBMITTED, PROCESSING
 * and PROCESSED. When a JSON reply with creditKey and creditNumber arrives, UpdateCredit or the
 * JSON constructor renames the row from its temporary key to the credit number, stores the
 * returned lines, compares them with the sent ones and then drops the temporary lines. Every
 * helper reaches the database synchronously through SessionController.Instance.
 */
package com.beltebex.driver.object;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.entity.CreditEntity;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class Credit
{
    /**
     * Integer codes matching Status.getCode(). TypeConverter.toType maps stored values back
     * through them and CreditDao's queries use the same literals, so all three must stay in step.
     */
    public static final int OPEN = 0;
    public static final int SUBMITTED = 1;
    public static final int PROCESSING = 2;
    public static final int PROCESSED = 3;

    public static final String FILE_PREFIX = "CREDIT";

    /**
     * Width of keys made by GenerateKey: the index is left-padded with zeros to eight characters.
     */
    public static final int CREDIT_KEY_LENGTH = 8;

    @NonNull
    @PrimaryKey
    private String key;


    @ColumnInfo(name = "driver")
    private String driver;

    @ColumnInfo(name = "customer")
    private String customer;

    @ColumnInfo(name = "company")
    private String company;

    /**
     * Has no ColumnInfo; TypeConverter.toInteger and toType map it to and from the codes 0 to 3
     * that CreditDao compares against.
     */
    private Status status;

    @ColumnInfo(name = "selected")
    private boolean selected;

    @ColumnInfo(name = "signature")
    private String signature;

    @ColumnInfo(name = "customer_reference_number")
    private String customerReferenceNumber;

    /**
     * Shorthand for a new credit in the OPEN status.
     */
    public Credit(@NonNull String key, String driver, String custKey)
    {
       this(key, driver, custKey, Status.OPEN);
    }

    /**
     * Builds a new credit with an empty company, marked as selected. It also generates a reference
     * number, so this constructor reads the database.
     */
    public Credit(@NonNull String key, String driver, String custKey, Status status)
    {
        this.key = key;
        this.driver = driver;
        this.customer = custKey;
        this.status = status;
        this.company = "";
        this.selected = true;

        Trip activeTrip = SessionController.Instance.getActiveTrip();
        // The reference number uses the active trip's number with leading zeros stripped, or a
        // random number below 99999 when no trip is active. The regex keeps a lone zero, so
        // "00420" becomes "420" and "000" becomes "0".
        customerReferenceNumber = GenerateCustomerReferenceNumber(activeTrip != null ? activeTrip.getTripNumber().replaceFirst("^0+(?!$)", "") : String.valueOf(new Random().nextInt(99999)), customer);
    }

    /**
     * Restores a credit from stored values exactly as given; unlike the constructor above, it
     * generates no reference number and touches neither the session nor the database.
     */
    public Credit(@NonNull String key, String customerReferenceNumber, String driver, String customer, String company, Status status, boolean selected, String signature)
    {
        this.key = key;
        this.customerReferenceNumber = customerReferenceNumber;
        this.driver = driver;
        this.customer = customer;
        this.company = company;
        this.status = status;
        this.selected = selected;
        this.signature = signature;
    }

    @NonNull
    public String getKey() { return key; }
    public void setKey(@NonNull String key) { this.key = key; }

    public String getDriver() {
        return driver;
    }
    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCustomer() { return customer; }
    public void setCustomer(String customer) { this.customer = customer; }



    public void setCompany(String company) { this.company = company; }
    public String getCompany() { return company; }

    public void setStatus(Status status)
    {
        this.status = status;
    }

    public Status getStatus() { return this.status; }

    public void setProcessed() { status = Status.PROCESSED; }

    public boolean isSubmitted()
    {
        return status == Status.SUBMITTED;
    }

    /**
     * True for every status except OPEN; a null status also gives false.
     */
    public boolean isFinalized()
    {
        return (isSubmitted() || isProcessing() || isProcessed());
    }

    /**
     * Only builds the dialog, so the caller must show it; its Ok button just dismisses.
     */
    public static AlertDialog CreateModifyCreditError(Context context)
    {
        return new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage("This credit has already been submitted and synced to PPro. If you made a mistake, please create a new credit with the correct items/quantities. This credit must be voided in PPro, or there will be a duplicate credit.")
                .setNegativeButton("Ok", null)
                .create();
    }

    public boolean isProcessing() {return (status == Status.PROCESSING);}

    public boolean isProcessed()
    {
        return status == Status.PROCESSED;
    }
    public boolean isOpen()
    {
        return status == Status.OPEN;
    }

    public boolean isSelected()
    {
        return selected;
    }
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getSignature()
    {
        return signature;
    }
    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getCustomerReferenceNumber() {return customerReferenceNumber;}
    public void setCustomerReferenceNumber(String newCustomerRefNumber)
    {
        customerReferenceNumber = newCustomerRefNumber;
    }

    /**
     * Reads the lines synchronously on each call; the list is not cached on the object.
     */
    public List<CreditLine> getCreditLines()
    {
        return SessionController.Instance.getAppDatabase().creditLineDao().getCreditLinesNotAsync(key);
    }

    /**
     * Sums quantity times unit price over lines that have a matching sales order line, ignoring
     * tax and discounts, and rounds once at the end. Example: 2 at 1.50 plus 1 at 4.25 gives 7.25.
     */
    public Double getTotalCreditAmount() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<CreditLine> creditLines = db.creditLineDao().getCreditLinesNotAsync(key);
        double amount = 0.0;
        for(CreditLine cl : creditLines)
        {
            SalesOrderLine line = db.salesOrderLineDao().getSalesOrderLineNotAsync(cl.getReferenceNumber(), cl.getLine());
            if(line == null)
                continue;
            amount += cl.getQuantity() * line.getUnitPrice();

        }

        return Utilities.round(amount, 2);
    }

    //TODO: Does this need to be capped to 2 decimal places?
    public double getTotalPrice() {
        // Each line total is rounded to 4 places and the running sum to 2 after every line. Tax
        // from getTotalTax is then added, and the discount from getTotalDiscountAmount is
        // subtracted only when it is at least 0.01. Example: lines of 3.00 and 4.25 give 7.25, tax
        // 0.58 makes 7.83, and a 0.50 discount gives 7.33, while a 0.004 discount would leave
        // 7.83. Each helper reloads the lines, so the database is walked three times.
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<CreditLine> creditLines = db.creditLineDao().getCreditLinesNotAsync(key);
        double totalPrice = 0.0;
        for(CreditLine cl : creditLines)
        {
            SalesOrderLine line = db.salesOrderLineDao().getSalesOrderLineNotAsync(cl.getReferenceNumber(), cl.getLine());
            if(line == null)
                continue;
            double lineTotal = Utilities.round(line.getUnitPrice() * cl.getQuantity(), 4);
            totalPrice = Utilities.round(totalPrice + lineTotal, 2);
        }

        //TODO: How does the actual driver app handle cases where the total discount is between 0 and 0.01...
        //TODO: If it subtracts the totalDiscount from totalPrice first then adds tax, driver app costs for tax will likely be different.
        totalPrice = Utilities.round(totalPrice + getTotalTax(), 2);
        double totalDiscount = getTotalDiscountAmount();
        totalPrice = (totalDiscount >= 0.01)
            ? Utilities.round(totalPrice - totalDiscount, 2)
            : totalPrice;

        return totalPrice;
    }

    /**
     * Adds raw credit line quantities, including lines whose sales order line no longer exists,
     * unlike the money totals.
     */
    public double getTotalQuantity()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<CreditLine> lines = db.creditLineDao().getCreditLinesNotAsync(key);
        double quantity = 0.0;
        for(CreditLine line : lines)
        {
            quantity += line.getQuantity();
        }
        return quantity;
    }

    /**
     * Takes each matching sales order line's discount amount as stored, not scaled by the credit
     * line's quantity. Each discount is rounded to 4 places and the sum to 2.
     */
    public double getTotalDiscountAmount() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<CreditLine> creditLines = db.creditLineDao().getCreditLinesNotAsync(key);
        double totalDiscount = 0.0;
        for(CreditLine cl : creditLines)
        {
            SalesOrderLine line = db.salesOrderLineDao().getSalesOrderLineNotAsync(cl.getReferenceNumber(), cl.getLine());
            if(line == null)
                continue;
            totalDiscount += Utilities.round(line.getDiscountAmount(), 4);
        }
        return Utilities.round(totalDiscount, 2);
    }

    /**
     * Per line, the amount is unit price times credit quantity, less the sales order line's
     * discount when that is at least 0.01. The two tax percentages are applied separately, each
     * running total is kept to 6 places, and only the final sum is rounded to 2. Example: 2 at
     * 10.00 with a 1.00 discount gives 19.00; 5% adds 0.95 and 2% adds 0.38, so the result is
     * 1.33.
     */
    public double getTotalTax()
    {
        //TODO: How is tax calculated with price adjustments?
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<CreditLine> creditLines = db.creditLineDao().getCreditLinesNotAsync(key);
        double tax1 = 0.0, tax2 = 0.0;
        for(CreditLine cl : creditLines)
        {
            SalesOrderLine line = db.salesOrderLineDao().getSalesOrderLineNotAsync(cl.getReferenceNumber(), cl.getLine());
            if(line == null)
                continue;
            double amount = line.getUnitPrice() * cl.getQuantity();

            double lineDiscount = line.getDiscountAmount();
            if(lineDiscount >= 0.01) {
                //TODO: Does the incoming discount amount need to be rounded in any way?
                //TODO: Does the incoming discount amount need to be floored if its below 0.01?
                amount = Utilities.round(amount - lineDiscount, 4);
            }

            //TODO: Does this need to be capped to 2 decimal places until the final sum?
            tax1 = Utilities.round(tax1 + line.getTaxPercent1() * 0.01 * amount, 6);
            tax2 = Utilities.round(tax2 + amount * (line.getTaxPercent2() * 0.01), 6);
        }

        return Utilities.round(tax1 + tax2, 2);
    }

    /**
     * Returns the lowest unused key counting up from zero: with 00000000 and 00000001 taken, it
     * returns 00000002. It runs one query per candidate, so the cost grows with the number of low
     * keys already in use.
     */
    public static String GenerateKey()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        int keyIndex = 0;
        String key;
        do{
            // %8s pads the number with spaces on the left, which replace then turns into zeros; 12
            // becomes 00000012.
            key = String.format("%1$" + CREDIT_KEY_LENGTH + "s", keyIndex).replace(' ', '0');
            keyIndex++;
        }while(db.creditDao().getCredit(key) != null);

        return key;
    }

    /**
     * Room converters that store CreditLine lists as Gson JSON text and Status as its integer
     * code.
     */
    public static class TypeConverter
    {
        @androidx.room.TypeConverter
        public static ArrayList<CreditLine> fromString(String value) {
            // The TypeToken subclass keeps the generic element type, so Gson builds CreditLine
            // objects rather than untyped maps.
            Type listType = new TypeToken<ArrayList<CreditLine>>() {}.getType();
            return new Gson().fromJson(value, listType);
        }

        @androidx.room.TypeConverter
        public static String fromArrayList(ArrayList<CreditLine> list) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            return json;
        }

        @androidx.room.TypeConverter
        public static Status toType(int value) {
            // Any value outside 0 to 3 throws IllegalArgumentException, so an unknown stored code
            // fails the read.
            if(value == OPEN)
                return Status.OPEN;
            else if(value == SUBMITTED)
                return Status.SUBMITTED;
            else if(value == PROCESSING)
                return Status.PROCESSING;
            else if(value == PROCESSED)
                return Status.PROCESSED;
            else
                throw new IllegalArgumentException("Could not determine report type");
        }

        @androidx.room.TypeConverter
        public static int toInteger(Status status)
        {
            return status.getCode();
        }

    }

    /**
     * The result is the trip number with leading zeros stripped, followed directly by the second
     * of the day, with no separator.
     */
    public static String GenerateCustomerReferenceNumber(String trip, String customerId)
    {
        //TODO: Does the ID count towards the max length?
        String trimmedTrip = trip.replaceFirst("^0+(?!$)", "");
        // Seconds elapsed since midnight, bumped until the number is unused
        int secondOfDay = (Calendar.getInstance().get(Calendar.SECOND)) + (Calendar.getInstance().get(Calendar.MINUTE) * 60) + (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 * 60);
        AppDatabase db = SessionController.Instance.getAppDatabase();

        // Example: trip 420 at 01:02:03 gives 3 + 2*60 + 1*3600 = 3723, so the result is
        // "4203723"; if that is taken, "4203724" is tried next.
        String base = trimmedTrip + secondOfDay;
        // Each check loads every credit, so each collision costs one full table read.
        while(referenceNumberInUse(db, base)){
            secondOfDay++;
            base = trimmedTrip + secondOfDay;
        }
        return base;
    }

    /**
     * Linear scan over every stored credit; credits with a null reference number never match.
     */
    private static boolean referenceNumberInUse(AppDatabase db, String referenceNumber)
    {
        for(Credit credit : db.creditDao().getAllNotAsync())
        {
            if(referenceNumber.equals(credit.getCustomerReferenceNumber()))
                return true;
        }
        return false;
    }

    /**
     * Credit lines are cleared through the line DAO's own deleteAllProcessed before the PROCESSED
     * credits (status 3) are deleted.
     */
    public static void deleteProcessed()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        db.creditLineDao().deleteAllProcessed();
        db.creditDao().deleteAllProcessed();
    }

    /**
     * Passes each SUBMITTED credit (status 1) to a fresh CreditEntity. resetProcessingToSubmitted
     * returns PROCESSING credits to SUBMITTED, so they are picked up here again.
     */
    public static void syncSubmittedCredits()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<Credit> syncCredits = db.creditDao().getAllSubmittedNotAsync();
        for(Credit credit : syncCredits)
        {
            CreditEntity ent = new CreditEntity();
            ent.submitCredit(credit);
        }
    }

    /**
     * Checks that each of this credit's lines came back in newCredit, finding each one with
     * indexOf, so matching follows CreditLine.equals. Found pairs go to CreditLine.compareWith,
     * and its message is appended when it reports a difference. Lines present only in newCredit
     * are not reported. The result's first value is true whenever anything was appended after the
     * header.
     */
    public Pair<Boolean, String> compareWith(Credit newCredit)
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<CreditLine> sentCreditLines = db.creditLineDao().getCreditLinesNotAsync(key);
        List<CreditLine> returnedCreditLines = db.creditLineDao().getCreditLinesNotAsync(newCredit.key);

        StringBuilder message = new StringBuilder("Credit Key: " + this.key + " --> " + newCredit.key);
        boolean errorsFound = false;
        for(CreditLine line : sentCreditLines)
        {
            int index = returnedCreditLines.indexOf(line);
            if(index != -1)
            {
                CreditLine newLine = returnedCreditLines.get(index);
                Pair<Boolean, String> response = newLine.compareWith(line);
                if(response.first)
                {
                    errorsFound = true;
                    message.append(response.second);
                }
            }
            else
            {
                errorsFound = true;
                SalesOrderLine sLine = db.salesOrderLineDao().getSalesOrderLineNotAsync(line.getReferenceNumber(), line.getLine());
                // The product is null when the sales order line is gone, and string concatenation
                // then prints "null" in the message.
                OrderProduct product = sLine != null ? db.orderProductDao().getProduct(sLine.getProduct()) : null;
                message.append("Credit Line for " + line.getReferenceNumber() + " with " + product + " was not synced with PPro correctly. Check the submitted credit and add the missing line if necessary.\n");
            }
        }

        return new Pair<Boolean, String>(errorsFound, message.toString());
    }

    /**
     * With repair false, each line's quantity is added back to its sales order line's remaining
     * quantity before deletion; for example, remaining 3 plus a credited 2 gives 5. With repair
     * true, rows are deleted without touching remaining quantities. Lines are always removed
     * before the credit row.
     */
    public static void DeleteCredit(String creditKey, boolean repair)
    {
       AppDatabase db = SessionController.Instance.getAppDatabase();

        if(repair == false)
        {
            List<CreditLine> creditLines = db.creditLineDao().getCreditLinesNotAsync(creditKey);
            for(CreditLine line : creditLines)
            {
                //Add back the quantity to the remaining.
                String referenceNumber = line.getReferenceNumber();
                String lineNumber = line.getLine();
                SalesOrderLine salesOrderLine = db.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber, lineNumber);
                if(salesOrderLine != null)
                {
                    salesOrderLine.setRemainingQuantity(salesOrderLine.getRemainingQuantity() + line.getQuantity());
                    db.salesOrderLineDao().update(salesOrderLine);
                }
            }
        }
        db.creditLineDao().deleteAllForCredit(creditKey);
        db.creditDao().delete(creditKey);
    }

    /**
     * Moves every PROCESSING credit back to SUBMITTED in one query.
     */
    public static void resetProcessingToSubmitted()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        db.creditDao().updateProcessingToSubmitted();
    }

    /**
     * Reopens the credit as OPEN; an unknown key returns without doing anything.
     */
    public static void markUnsubmitted(String creditKey)
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        Credit credit = db.creditDao().getCredit(creditKey);
        if(credit == null)
            return;

        credit.setStatus(Credit.Status.OPEN);
        db.creditDao().update(credit);
    }

    /**
     * JSON field names read by the JSON constructor and UpdateCredit: the temporary key the credit
     * was sent under, the assigned credit number and the returned lines.
     */
    public static class Keys
    {
        public final static String TEMP_KEY = "creditKey";
        public final static String CREDIT_NUMBER = "creditNumber";
        public final static String CUSTOMER = "customer";
        public final static String CUSTOMER_REFERENCE_NUMBER = "customerRefNumber";
        public final static String LINES = "lines";
    }

    /**
     * Applies a reply to the credit stored under the temporary key; if none exists, it returns
     * early with only key and status set. Otherwise it renames the stored row to the credit number
     * and stores the returned lines under that number. It then compares them with the
     * still-present temporary lines, and only after that deletes the temporary lines. A
     * JSONException is printed, and anything already written stays.
     */
    public Credit(JSONObject json)
    {

        try {
            String tempKey = json.getString(Keys.TEMP_KEY);
            String creditKey = json.getString(Keys.CREDIT_NUMBER);
            this.key = tempKey;
            status = Status.PROCESSED;

            // Loaded before the rename, so its key still points at the temporary lines that
            // compareWith reads.
            Credit oldCredit = SessionController.Instance.getAppDatabase().creditDao().getCredit(tempKey);
            if(oldCredit == null)
                return;
            SessionController.Instance.getAppDatabase().creditDao().update(oldCredit);
            SessionController.Instance.getAppDatabase().creditDao().insertAll(this);

            SessionController.Instance.getAppDatabase().creditDao().updatePrimaryKey(tempKey, creditKey);
            this.key = creditKey;
            JSONArray creditLines = json.getJSONArray(Keys.LINES);

            CreditLine line;
            for(int i = 0; i < creditLines.length(); i++)
            {
                JSONObject obj = creditLines.getJSONObject(i);
                line = new CreditLine(creditKey, obj);
                SessionController.Instance.getAppDatabase().creditLineDao().insertOrReplace(line);
            }

            Pair<Boolean, String> response = oldCredit.compareWith(this);

            if(response.first)
            {
                // Shown on the calling thread with the current activity, whereas UpdateCredit
                // posts its dialog to the UI thread.
                AlertDialog dialog = new AlertDialog.Builder(SessionController.Instance.getCurrentActivity())
                        .setTitle("Notice")
                        .setMessage(response.second)
                        .setPositiveButton("Ok", null)
                        .create();
                dialog.show();
            }

            SessionController.Instance.getAppDatabase().creditLineDao().deleteAllForCredit(tempKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reconciliation as the JSON constructor, but applied to the stored credit itself, and
     * CreditLine.CompareLines checks the temporary lines against the new ones. Returns null when
     * no credit has the temporary key. After a JSONException it returns whatever was loaded,
     * possibly already changed.
     */
    public static Credit UpdateCredit(JSONObject json)
    {
        Credit uCredit = null;
        AppDatabase db = SessionController.Instance.getAppDatabase();
        try {
            String tempKey = json.getString(Keys.TEMP_KEY);
            String creditKey = json.getString(Keys.CREDIT_NUMBER);
            uCredit = db.creditDao().getCredit(tempKey);

            if(uCredit == null)
                return null;

            // Status is written while the row still has the temporary key, since Room's update
            // matches rows by primary key; after the rename, the in-memory key is set to match.
            uCredit.status = Status.PROCESSED;
            db.creditDao().update(uCredit);

            db.creditDao().updatePrimaryKey(tempKey, creditKey);
            uCredit.key = creditKey;
            JSONArray creditLines = json.getJSONArray(Keys.LINES);

            CreditLine line;
            for(int i = 0; i < creditLines.length(); i++)
            {
                JSONObject obj = creditLines.getJSONObject(i);
                line = new CreditLine(creditKey, obj);
                db.creditLineDao().insertOrReplace(line);
            }

            // Must run before the temporary lines are deleted below, since both lists are read
            // fresh from the database.
            Pair<Boolean, String> response = CreditLine.CompareLines(db.creditLineDao().getCreditLinesNotAsync(tempKey), db.creditLineDao().getCreditLinesNotAsync(creditKey));

            if(response.first)
            {
                Activity activity = SessionController.Instance.getCurrentActivity();
                // A dialog needs an activity and its UI thread; with no current activity, the
                // differences are not shown.
                if(activity != null)
                {
                    Runnable showDialog = () -> {

                        AlertDialog dialog = new AlertDialog.Builder(SessionController.Instance.getCurrentActivity())
                                .setTitle("Notice")
                                .setMessage(response.second)
                                .setPositiveButton("Ok", null)
                                .create();
                        dialog.show();

                    };
                    activity.runOnUiThread(showDialog);
                }
            }

            // The temporary lines served only for comparison; removing them leaves just the lines
            // stored under the credit number.
            db.creditLineDao().deleteAllForCredit(tempKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uCredit;
    }

    /**
     * Delegates to a single SQL delete of credits that have no CreditLine row.
     */
    public static void deleteAllWithNoLines()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        db.creditDao().deleteAllWithNoLines();
    }

    /**
     * Each OPEN credit's lines are deleted before the credit, so no lines stay keyed to a removed
     * credit.
     */
    public static void deleteAllOpenCredits()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<Credit> credits = db.creditDao().getAllOpenNotAsync();
        for(Credit credit : credits)
        {
            db.creditLineDao().deleteAllForCredit(credit.getKey());
            db.creditDao().delete(credit);
        }
    }

    //TODO: Add a delete all credits button which does the following.
    public static void deleteAllInvalidCredits()
    {
        //Deletes every credit that has a line with no matching sales order line.
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<Credit> credits = db.creditDao().getAllNotAsync();
        for(Credit credit : credits)
        {
            List<CreditLine> creditLines = db.creditLineDao().getCreditLinesNotAsync(credit.getKey());
            // A credit with no lines stays valid; the first line whose sales order line is missing
            // marks it invalid and stops the scan.
            boolean valid = true;
            for(CreditLine line : creditLines)
            {
                SalesOrderLine sLine = db.salesOrderLineDao().getSalesOrderLineNotAsync(line.getReferenceNumber(), line.getLine());
                if(sLine == null){
                    valid = false;
                    break;
                }
            }
            if(!valid)
            {
                db.creditLineDao().deleteAllForCredit(credit.getKey());
                db.creditDao().delete(credit);
            }

        }
    }

    /**
     * Codes must match the OPEN to PROCESSED constants above and the literals in CreditDao's
     * queries.
     */
    public enum Status
    {
        OPEN(0),
        SUBMITTED(1),
        PROCESSING(2),
        PROCESSED(3);

        private int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    };
}
