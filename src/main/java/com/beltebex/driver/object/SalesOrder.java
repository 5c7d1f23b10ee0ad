/*
 * Represents a sales order as a Room row in the Sales_Orders table, and holds the logic around it:
 * building orders from a JSON object or in the app, totaling line amounts, and moving orders
 * between statuses. Constructors and static helpers reach the database through
 * SessionController.Instance.getAppDatabase() with synchronous DAO calls, so that shared database
 * must be ready before they run. The JSON constructor and UpdateSO also write the order's lines
 * and products. The JSON constructor does not save the order row itself. Totals are recomputed
 * from the stored lines on each call, not taken from totalCost. The nested TypeConverter maps
 * Status and CreationType to the integer codes that the DAO queries compare against.
 */
package com.beltebex.driver.object;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.beltebex.driver.ReportPreviewActivity;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.entity.SalesOrderEntity;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.Report;
import com.beltebex.driver.utility.report.TransactionPDFBuilder;
import com.beltebex.driver.utility.report.TransactionPDFBuilderParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@androidx.room.Entity(tableName = "Sales_Orders")
public class SalesOrder {

    /**
     * Integer copies of the Status and CreationType codes, holding the same numbers as the enums.
     * OPEN and FROM_PPRO share the value 0 but belong to different columns.
     */
    public final static int OPEN = 0;
    public final static int SUBMITTED = 1;
    public final static int PROCESSING = 2;
    public final static int PROCESSED = 3;
    public final static int FROM_PPRO = 0;
    public final static int FROM_APP = 1;

    /**
     * Field names looked up in order JSON objects by the JSON constructor and by UpdateSO.
     */
    public static class Keys {
        public static final String REFERENCE_NUMBER = "refNumber";
        public static final String EXP_DELIVERY_DATE = "deliveryDate";
        public static final String CUSTOMER = "customer";
        public static final String CUSTOMER_DESCRIPTION = "customerDesc";
        public static final String COMPANY = "company";
        public static final String TOTAL_COST = "totalCost";
        public static final String PRODUCTS = "products";
        public static final String TEMP_KEY = "tempKey";
        public static final String PO_NUMBER_ONE = "po1";
        public static final String PO_NUMBER_TWO = "po2";
        public static final String COMMENT = "comment";
        public static final String ADDR1 = "addr1";
        public static final String ADDR2 = "addr2";
        public static final String CITY = "city";
        public static final String STATE = "state";
        public static final String ZIPCODE = "zipcode";
    }

    /**
     * Lifecycle of an order. The code is the integer stored in the status column, and DAO queries
     * filter on these raw numbers: 0 open, 1 submitted, 2 processing, 3 processed.
     */
    public enum Status {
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

    /**
     * Where the order came from. The code is stored in creation_type, which queries test as 0 for
     * orders built from JSON and 1 for orders created in the app.
     */
    public enum CreationType {
        FROM_PPRO(0),
        FROM_APP(1);

        private int code;

        CreationType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Primary key. UpdateSO can rename it through updatePrimaryKey once a reply carries a new
     * reference number.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "ref_number")
    private String referenceNumber;

    @ColumnInfo(name = "delivery_date")
    private String deliveryDate;

    @ColumnInfo(name = "customer")
    private String customer;

    @ColumnInfo(name = "customer_description")
    private String customerDescription;

    /**
     * Stored total read from JSON. The getTotal methods below ignore it and sum the stored lines
     * instead.
     */
    @ColumnInfo(name = "total_cost")
    private double totalCost;

    @ColumnInfo(name = "status")
    private Status status;

    @ColumnInfo(name = "company")
    private String company;

    /**
     * Not persisted. It is a UI selection flag read by containsUnprocessedAndSelected.
     */
    @Ignore
    private boolean selected;

    @ColumnInfo(name = "creation_type")
    private CreationType creationType;

    /**
     * Not persisted. It is set only through the full constructor or its setter.
     */
    @Ignore
    private boolean allowForceSubmit;

    @ColumnInfo(name = "po_number1")
    private String poNumber1;

    @ColumnInfo(name = "po_number2")
    private String poNumber2;

    @ColumnInfo(name = "comment")
    private String comment;

    @ColumnInfo(name = "addr1")
    private String addr1;

    @ColumnInfo(name = "addr2")
    private String addr2;

    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "state")
    private String state;

    @ColumnInfo(name = "zip")
    private String zip;

    /**
     * JSON creation
     */
    public SalesOrder(JSONObject salesOrderItem) {
        // Orders built from JSON count as FROM_PPRO and are given PROCESSED status below, whatever
        // the object contains.
        creationType = CreationType.FROM_PPRO;
        referenceNumber = Utilities.getStringFromJSON(Keys.REFERENCE_NUMBER, salesOrderItem);
        deliveryDate = Utilities.getStringFromJSON(Keys.EXP_DELIVERY_DATE, salesOrderItem);
        customer = Utilities.getStringFromJSON(Keys.CUSTOMER, salesOrderItem);
        customerDescription = Utilities.getStringFromJSON(Keys.CUSTOMER_DESCRIPTION, salesOrderItem);
        totalCost = Utilities.getDoubleFromJSON(Keys.TOTAL_COST, salesOrderItem);
        company = Utilities.getStringFromJSON(Keys.COMPANY, salesOrderItem);
        status = Status.PROCESSED;
        poNumber1 = Utilities.getStringFromJSON(Keys.PO_NUMBER_ONE, salesOrderItem);
        poNumber2 = Utilities.getStringFromJSON(Keys.PO_NUMBER_TWO, salesOrderItem);
        comment = Utilities.getStringFromJSON(Keys.COMMENT, salesOrderItem);
        addr1 = Utilities.getStringFromJSON(Keys.ADDR1, salesOrderItem);
        addr2 = Utilities.getStringFromJSON(Keys.ADDR2, salesOrderItem);
        city = Utilities.getStringFromJSON(Keys.CITY, salesOrderItem);
        state = Utilities.getStringFromJSON(Keys.STATE, salesOrderItem);
        zip = Utilities.getStringFromJSON(Keys.ZIPCODE, salesOrderItem);

        //add products
        JSONArray productsArray = Utilities.getArrayFromJSON(Keys.PRODUCTS, salesOrderItem);
        // With no products, no lines are written. Otherwise each product becomes a stored line
        // plus its product row.
        if(productsArray.length() > 0) {
            AppDatabase db = SessionController.Instance.getAppDatabase();
            for(int p = 0; p < productsArray.length(); p++) {
                try {
                    JSONObject product = productsArray.getJSONObject(p);
                    SalesOrderLine salesOrderLine = new SalesOrderLine(product);
                    // The line DAO inserts with REPLACE, so loading the same order again
                    // overwrites rows with the same key instead of duplicating them.
                    db.salesOrderLineDao().insert(salesOrderLine);
                    OrderProduct op = salesOrderLine.getOrderProduct();
                    db.orderProductDao().insertOrReplace(op);

                    //get credits
                    List<CreditLine> credits = db.creditLineDao().getUnprocessedCreditLinesByRefrNotAsync(salesOrderLine.getRefr(), salesOrderLine.getLine());

                    //update "remaining quantity" on this sales order line
                    for(CreditLine cred : credits) {
                        // Each unprocessed credit on this refr and line pair lowers
                        // remainingQuantity by its quantity. Example: remaining 10 with credits of
                        // 2 and 3 ends at 5.
                        salesOrderLine.setRemainingQuantity(salesOrderLine.getRemainingQuantity() - cred.getQuantity());
                    }

                    // Writes the reduced remaining quantity over the row inserted above.
                    db.salesOrderLineDao().update(salesOrderLine);
                } catch (JSONException e) {
                    // A malformed product entry is skipped and the loop goes on to the next one.
                    // Lines already written stay in the database.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Creation with all fields given
     */
    public SalesOrder(final String referenceNumber,  final String deliveryDate,  final String company,
                      final String customer, final String customerDescription, final double totalCost,
                      final Status status, final CreationType creationType, final boolean selected,
                      final String poNumber1, final String poNumber2, final String comment, final String addr1,
                      final String addr2, final String city, final String state, final String zip,
                      final boolean allowForceSubmit) {
        // Copies every field as given and, unlike the other two constructors, touches no database.
        this.referenceNumber = referenceNumber;
        this.deliveryDate = deliveryDate;
        this.company = company;
        this.customer = customer;
        this.customerDescription = customerDescription;
        this.totalCost = totalCost;
        this.status = status;
        this.creationType = creationType;
        this.selected = selected;
        this.poNumber1 = poNumber1;
        this.poNumber2 = poNumber2;
        this.comment = comment;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.allowForceSubmit = allowForceSubmit;
    }

    /**
     * Creation of a new open order in the app
     */
    public SalesOrder(final String referenceNumber, final String deliveryDate, final String company, final String customer) {
        // Creates an OPEN, FROM_APP order with a zero total and empty PO numbers and comment. The
        // address fields stay null.
        this.referenceNumber = referenceNumber;
        this.deliveryDate = deliveryDate;
        this.company = company;
        this.customer = customer;
        // Synchronous customer lookup to fill the description. An unknown code gives an empty
        // description rather than null.
        Customer cust = SessionController.Instance.getAppDatabase().customerDao().getCustomer(customer);
        if(cust != null) {
            customerDescription = cust.name;
        } else {
            customerDescription = "";
        }
        totalCost = 0;
        status = Status.OPEN;
        creationType = CreationType.FROM_APP;
        poNumber1 = "";
        poNumber2 = "";
        comment = "";
    }

    @NonNull
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(@NonNull String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
        // Refreshes the description from the customer table. If the code is not found, the
        // previous description is kept and may no longer match the customer.
        Customer cust = SessionController.Instance.getAppDatabase().customerDao().getCustomer(customer);
        if(cust != null) {
            customerDescription = cust.name;
        }
    }

    public String getCustomerDescription() {
        return customerDescription;
    }

    public void setCustomerDescription(String customerDescription) {
        this.customerDescription = customerDescription;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public CreationType getCreationType() {
        return creationType;
    }

    /**
     * True for orders built from JSON or rewritten by UpdateSO, since both set FROM_PPRO.
     */
    public boolean isSyncedWithPPro() {
        return creationType == CreationType.FROM_PPRO;
    }

    public void setCreationType(CreationType creationType) {
        this.creationType = creationType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOpen() {
        return status == Status.OPEN;
    }

    public boolean isSubmitted() {
        return status == Status.SUBMITTED;
    }

    public boolean isProcessed() {
        return status == Status.PROCESSED;
    }

    public boolean isProcessing() {
        return status == Status.PROCESSING;
    }

    public String getPoNumber1() {
        return poNumber1;
    }

    public void setPoNumber1(String poNumber1) {
        this.poNumber1 = poNumber1;
    }

    public String getPoNumber2() {
        return poNumber2;
    }

    public void setPoNumber2(String poNumber2) {
        this.poNumber2 = poNumber2;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public boolean isAllowForceSubmit() {
        return allowForceSubmit;
    }

    public void setAllowForceSubmit(boolean allowForceSubmit) {
        this.allowForceSubmit = allowForceSubmit;
    }

    /**
     * Returns true as soon as one order is selected and not PROCESSED. An empty list gives false.
     */
    public static boolean containsUnprocessedAndSelected(List<SalesOrder> orders) {
        for(SalesOrder so : orders) {
            if(!so.isProcessed() && so.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums raw quantity and quantity times unit price over the stored lines, with no rounding,
     * discount or tax. Example: lines of 2 at 1.50 and 3 at 2.00 give (5.0, 9.0).
     */
    public Pair<Double, Double> getTotalQuantityAndPrice() {
        double qty = 0;
        double dollar = 0;
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<SalesOrderLine> lines = db.salesOrderLineDao().getAllLinesForOrderNotAsync(referenceNumber);
        for(SalesOrderLine sol : lines) {
            qty += sol.getOrderQuantity();
            dollar += (sol.getOrderQuantity() * sol.getUnitPrice());
        }

        return new Pair<Double, Double>(qty, dollar);
    }

    public double getTotalPrice() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<SalesOrderLine> lines = db.salesOrderLineDao().getAllLinesForOrderNotAsync(referenceNumber);
        double dollar = 0;
        for(int i = 0; i < lines.size(); i++) {
            SalesOrderLine sol = lines.get(i);
            // Each line amount is rounded to 4 places, and the running sum is rounded to cents
            // after every line. Example: 3 at 1.3333 gives 3.9999, which becomes 4.00.
            dollar += Utilities.round(sol.getOrderQuantity() * sol.getUnitPrice(), 4);
            dollar = Utilities.round(dollar, 2);
        }
        // getTotalTax and getTotalDiscountAmount each query the lines again, so one call reads the
        // lines three times.
        dollar += getTotalTax();
        dollar = Utilities.round(dollar, 2);
        double discount = getTotalDiscountAmount();
        // Discounts under one cent are not subtracted. Example: subtotal 100.00, tax 8.00 and
        // discount 5.00 give 103.00.
        if(discount >= 0.01) {
            dollar = Utilities.round(dollar - discount, 2);
        }

        return dollar;
    }

    /**
     * Sums per-line discount amounts, each rounded to 4 places, then rounds the total to cents. It
     * does not apply the one-cent threshold that getTotalPrice uses.
     */
    public double getTotalDiscountAmount() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<SalesOrderLine> lines = db.salesOrderLineDao().getAllLinesForOrderNotAsync(referenceNumber);
        double discount = 0;
        for(int i = 0; i < lines.size(); i++) {
            discount += Utilities.round(lines.get(i).getDiscountAmount(), 4);
        }
        discount = Utilities.round(discount, 2);
        return discount;
    }

    public double getTotalTax() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<SalesOrderLine> lines = db.salesOrderLineDao().getAllLinesForOrderNotAsync(referenceNumber);
        double tax = 0;
        double tax1 = 0;
        double tax2 = 0;
        for(int i = 0; i < lines.size(); i++) {
            SalesOrderLine sol = lines.get(i);
            double amount = (sol.getUnitPrice() * sol.getOrderQuantity());
            //discount first, then tax
            double discount = sol.getDiscountAmount();
            // As in getTotalPrice, a line discount below one cent is not subtracted before tax.
            if(discount >= 0.01) {
                amount = Utilities.round(amount - discount, 4);
            }

            //keep the running sums at 6 decimal places, round to cents only at the end
            tax1 = Utilities.round(tax1 + sol.getTaxPercent1() * 0.01 * amount, 6);
            // Both rates are percentages of the discounted amount. Example: amount 50.00 at 8% and
            // 2% adds 4.00 to tax1 and 1.00 to tax2.
            tax2 = Utilities.round(tax2 + amount * (sol.getTaxPercent2() * 0.01), 6);
        }

        // Only the combined tax is rounded to cents. The running sums keep six decimals, so
        // rounding to cents happens once for the whole order.
        tax = Utilities.round(tax1 + tax2, 2);

        return tax;
    }

    /**
     * Applies a returned order to a locally stored one. It marks the order PROCESSED and
     * FROM_PPRO, replaces its lines with those in the reply, then renames its key.
     */
    public static void UpdateSO(final String referenceNumber, final JSONObject order) {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        try {
            // The new reference is read first, so a reply without one throws JSONException before
            // anything changes.
            String newRefNumber = order.getString(Keys.REFERENCE_NUMBER);
            SalesOrder s = db.salesOrderDao().getSalesOrder(referenceNumber);
            // Does nothing if no order has the old reference.
            if(s == null) return;
            s.status = Status.PROCESSED;
            s.creationType = CreationType.FROM_PPRO;
            JSONArray products = order.getJSONArray(Keys.PRODUCTS);
            List<SalesOrderLine> newLines = new ArrayList<>();
            // All new lines are built under the new reference before anything is deleted. A bad
            // product entry therefore aborts the update while the old lines are still stored.
            for(int i = 0; i < products.length(); i++) {
                newLines.add(new SalesOrderLine(newRefNumber, products.getJSONObject(i)));
            }
            // Old lines are removed by the old reference. The new ones already carry the new
            // reference.
            SessionController.Instance.getAppDatabase().salesOrderLineDao().deleteAllForOrder(referenceNumber);
            for(SalesOrderLine line : newLines) {
                OrderProduct op = line.getOrderProduct();
                db.orderProductDao().insertOrReplace(op);
                db.salesOrderLineDao().insert(line);
            }

            // The update runs while the row still has its old key, because Room's update matches
            // rows by primary key. The rename follows.
            db.salesOrderDao().update(s);
            // Renames the order row to the returned reference number, under which its lines were
            // already inserted.
            db.salesOrderDao().updatePrimaryKey(referenceNumber, newRefNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends every order with status SUBMITTED (code 1), making one submitSalesOrder call per
     * order.
     */
    public static void syncSubmittedSalesOrders() {
        //resend all sales orders that are marked submitted
        AppDatabase db = SessionController.Instance.getAppDatabase();
        List<SalesOrder> orders = db.salesOrderDao().getAllSubmittedNotAsync();
        for(SalesOrder so : orders) {
            SalesOrderEntity soe = new SalesOrderEntity();
            soe.submitSalesOrder(so, false);
        }
    }

    /**
     * The reference must match a stored order, because the loaded result is used without a null
     * check.
     */
    public static void ResetToOpenStatus(final String referenceNumber) {
        SalesOrder s = SessionController.Instance.getAppDatabase().salesOrderDao().getSalesOrder(referenceNumber);
        s.status = Status.OPEN;
        SessionController.Instance.getAppDatabase().salesOrderDao().update(s);
    }

    /**
     * Shows a confirmation dialog before printing any order that is not PROCESSED. Continue prints
     * and Cancel only closes the dialog. Processed orders print at once.
     */
    public static void ValidateAndAlertOrderSubmitted(final Activity activity, final SalesOrder order) {
        if(!order.isProcessed()) {
            new AlertDialog.Builder(activity)
                    .setTitle("WARNING")
                    .setMessage("This order has not yet been submitted. Ensure that you check the box on the order list page and click the 'Submit Orders' button. The order will turn green once it has been submitted to Produce Pro.")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrintSalesOrder(activity, order);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        } else {
            PrintSalesOrder(activity, order);
        }
    }

    public static void PrintSalesOrder(final Activity activity, final SalesOrder order) {
        Intent intent = new Intent(activity, ReportPreviewActivity.class);

        AppDatabase db = SessionController.Instance.getAppDatabase();
        // Customer fields default to empty strings, so an order with an unknown customer code
        // still prints.
        String customerName = "";
        String customerAddress1 = "";
        String customerAddress2 = "";
        String customerCityStateZip = "";
        Customer cust = db.customerDao().getCustomer(order.getCustomer());
        if(cust != null) {
            customerName = cust.name;
            customerAddress1 = cust.address.getAddress1();
            customerAddress2 = cust.address.getAddress2();
            customerCityStateZip = cust.address.getCityStateZip();
        }

        // Converts the stored delivery date into the display form passed to the PDF builder.
        String date = Utilities.convertDBCDateToDateString(order.getDeliveryDate());
        TransactionPDFBuilderParams params = new TransactionPDFBuilderParams.Builder(order)
                .setCustomerName(customerName)
                .setCustomerAddr1(customerAddress1)
                .setCustomerAddr2(customerAddress2)
                .setCityStateZip(customerCityStateZip)
                .setDriver(SessionController.Instance.getEmployee())
                .setDate(date)
                .create();
        ArrayList<String> reports = new TransactionPDFBuilder(activity).GenerateReport(params);
        // The preview receives its reports as a map keyed by report type. Only TRANSACTION is
        // filled here, with the paths the builder returned.
        HashMap<Report.Type, String[]> reportRefs = new HashMap<>();
        reportRefs.put(Report.Type.TRANSACTION, reports.toArray(new String[0]));
        intent.putExtra("reportRefs", reportRefs);
        intent.putExtra("fromSignature", false);
        activity.startActivity(intent);
    }

    /**
     * Removes every order that has no rows in the line table.
     */
    public static void deleteAllWithNoLines() {
        SessionController.Instance.getAppDatabase().salesOrderDao().deleteAllWithNoLines();
    }

    /**
     * Joins city, state and zip, skipping null or empty parts. Example: Springfield, IL and 62701
     * give "Springfield, IL 62701", while a city alone gives "Springfield, " with the separator
     * left in.
     */
    public String getCityStateZip() {
        StringBuilder sb = new StringBuilder();
        if(city != null && !city.isEmpty()) sb.append(this.city + ", ");
        if(state != null && !state.isEmpty()) sb.append(this.state + " ");
        if(zip != null && !zip.isEmpty()) sb.append(this.zip);
        return sb.toString();
    }

    /**
     * Deletes processed orders and their lines dated after today. Lines go first because their
     * delete finds orders by status, which needs the order rows still present.
     */
    public static void ClearFutureOrders() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        db.salesOrderLineDao().deleteAllProcessedFutureOrderLines(SessionController.DBC_TODAY);
        db.salesOrderDao().deleteAllProcessedFutureOrders(SessionController.DBC_TODAY);
    }

    /**
     * Room converters between the enums and their integer codes, plus Gson helpers for
     * OrderProduct lists.
     */
    public static class TypeConverter {
        public static ArrayList<OrderProduct> fromString(String value) {
            // The anonymous TypeToken subclass keeps the generic ArrayList of OrderProduct type,
            // so Gson builds OrderProduct elements.
            Type listType = new TypeToken<ArrayList<OrderProduct>>() {
            }.getType();
            return new Gson().fromJson(value, listType);
        }

        public static String fromArrayList(ArrayList<OrderProduct> list) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            return json;
        }

        @androidx.room.TypeConverter
        public static Status toType(int index){
            // A code outside 0 to 3 throws IllegalArgumentException, so such a status value fails
            // the whole read.
            if(index == Status.OPEN.getCode()) return Status.OPEN;
            else if(index == Status.SUBMITTED.getCode()) return Status.SUBMITTED;
            else if(index == Status.PROCESSING.getCode()) return Status.PROCESSING;
            else if(index == Status.PROCESSED.getCode()) return Status.PROCESSED;
            else throw new IllegalArgumentException("Could not determine report type");
        }

        @androidx.room.TypeConverter
        public static int toInteger(final Status status){
            return status.getCode();
        }

        @androidx.room.TypeConverter
        public static CreationType toCreationType(int index) {
            // A code other than 0 or 1 throws IllegalArgumentException when the row is read.
            if(index == CreationType.FROM_PPRO.getCode()) return CreationType.FROM_PPRO;
            else if(index == CreationType.FROM_APP.getCode()) return CreationType.FROM_APP;
            else throw new IllegalArgumentException("Could not determine report type");
        }

        @androidx.room.TypeConverter
        public static int toInteger(final CreationType creationType){
            return creationType.getCode();
        }
    }
}
