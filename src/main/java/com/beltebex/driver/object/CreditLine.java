/*
 * Stores one line of a credit as a Room row, keyed by credit, source, sales order reference and
 * line number, and deleted along with its parent Credit. Lines are built from JSON with source set
 * to "SO", passed between Android components as Parcels, and written back out as JSON under
 * different key names. For reports, each column property is resolved by looking up the matching
 * sales order line and product in the session's AppDatabase, and buildColumns supplies the
 * matching columns. CompareLines and compareWith diff two sets of lines, match them by source,
 * reference and line only, and return a flag plus a readable change message.
 */
package com.beltebex.driver.object;

import static androidx.room.ForeignKey.CASCADE;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.ITabularData;
import com.beltebex.driver.utility.report.TableColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "credit_line",
        primaryKeys = {"credit_key", "source", "referenceNumber", "line"},
        foreignKeys = @ForeignKey( entity = Credit.class,
                                   parentColumns = "id",
                                   childColumns = "credit_key",
                                   onDelete = CASCADE))
public class CreditLine implements Parcelable, ITabularData {

    // JSON key names read by the JSON constructor; getJsonObject writes other names for everything
    // except quantity and the reason code.
    public static class Keys {
        public static final String REFR = "originalSalesOrder";
        public static final String LINE = "originalSalesOrderLine";
        public static final String QUANTITY = "quantity";
        public static final String REASON_CODE = "reasonCode";
        public static final String SOURCE = "source";

    }

    // Part of the composite primary key and the foreign key to Credit.id; deleting that credit
    // removes this row through the CASCADE rule.
    @ColumnInfo(name = "credit_key")
    @NonNull
    private String creditKey;

    @ColumnInfo(name = "source")
    @NonNull
    private String source;

    @ColumnInfo(name = "referenceNumber")
    @NonNull
    private String referenceNumber;

    @ColumnInfo(name = "line")
    @NonNull
    private String line;

    @ColumnInfo(name = "quantity")
    private double quantity;

    @ColumnInfo(name = "reason_code")
    private String reasonCode;

    public CreditLine(@NonNull String creditKey,
                      String source,
                      @NonNull String referenceNumber,
                      @NonNull String line,
                      double quantity,
                      String reasonCode){
        this.creditKey = creditKey;
        this.source = source;
        this.referenceNumber = referenceNumber;
        this.line = line;
        this.quantity = quantity;
        this.reasonCode = reasonCode;

    }

    // source is set to "SO" before any key is read. If a key is missing, the JSONException is only
    // printed and reading stops, so the later fields keep their defaults: null strings and a
    // quantity of 0. For example, a JSON object without reasonCode leaves reasonCode null.
    public CreditLine(@NonNull String creditKey, JSONObject json) {
        this.creditKey = creditKey;
        try {
            source = "SO";
            referenceNumber = json.getString(Keys.REFR);
            line = json.getString(Keys.LINE);
            quantity = json.getDouble(Keys.QUANTITY);
            reasonCode = json.getString(Keys.REASON_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public String getCreditKey() {
        return creditKey;
    }

    public void setCreditKey(@NonNull String creditKey) {
        this.creditKey = creditKey;
    }

    public @NonNull String getSource() {
        return source;
    }

    public void setSource(@NonNull String source) {
        this.source = source;
    }

    @NonNull
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(@NonNull String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    @NonNull
    public String getLine() {
        return line;
    }

    public void setLine(@NonNull String line) {
        this.line = line;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must match the read order in the Parcel constructor below, or fields land in
    // the wrong members on the receiving side.
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(creditKey);
        dest.writeString(source);
        dest.writeString(referenceNumber);
        dest.writeString(line);
        dest.writeDouble(quantity);
        dest.writeString(reasonCode);

    }

    public static final Parcelable.Creator<CreditLine> CREATOR = new Parcelable.Creator<CreditLine>() {
        public CreditLine createFromParcel(Parcel pc) {
            return new CreditLine(pc);
        }

        public CreditLine[] newArray(int size) {
            return new CreditLine[size];
        }
    };

    private CreditLine(Parcel pc) {
        creditKey = pc.readString();
        source = pc.readString();
        referenceNumber = pc.readString();
        line = pc.readString();
        quantity = pc.readDouble();
        reasonCode = pc.readString();
    }

    // Uses the keys "srce", "refr" and "line" instead of the Keys names, so the result is not in
    // the shape the JSON constructor reads. A failed put, such as a NaN quantity, is printed and
    // the partly filled object is still returned.
    public JSONObject getJsonObject() {
        final JSONObject object = new JSONObject();
        try {
            object.put("srce", source);
            object.put("refr", referenceNumber);
            object.put("line", line);
            object.put(Keys.REASON_CODE, reasonCode);
            object.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    // Property names that the TableColumns from buildColumns pass back into getPropertyValue.
    public static final String TOTAL = "total";
    public static final String DESCRIPTION = "description";
    public static final String LOT = "lot";
    public static final String PRICE = "price";
    public static final String UPC_CODE = "upcCode";
    public static final String QUANTITY = "quantity";

    // Every property except QUANTITY needs the sales order line with this referenceNumber and
    // line. When none exists the result is "", even for an unknown property name, which only
    // throws once the order line is found. Each case queries the database again on the calling
    // thread.
    @Override
    public String getPropertyValue(String property) {
        final AppDatabase appDatabase = SessionController.Instance.getAppDatabase();
        SalesOrderLine salesOrderLine;
        if (!QUANTITY.equals(property) && appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber, line) == null)
            return "";
        switch (property) {
            case TOTAL:
                salesOrderLine = appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber,line);
                double unitPrice = salesOrderLine.getUnitPrice();
                double amount = quantity * unitPrice;

                // For example, quantity 3 at unit price 2.5 gives 7.5, returned as "-7.50", so
                // this value always carries a minus sign. String.format uses the default locale,
                // so the decimal separator can differ.
                return "-" + String.format("%.2f", Utilities.round(amount, 2));
            case DESCRIPTION:
                salesOrderLine = appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber,line);
                final OrderProduct product = appDatabase.orderProductDao().getProduct(salesOrderLine.getProduct());
                // String.valueOf turns a null description into the text "null".
                return String.valueOf(product.getProductDescription());
            case LOT:
                return appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber,line).getLot();
            case QUANTITY:
                return String.valueOf(quantity);
            case PRICE:
                return String.format("%.2f",appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber,line).getUnitPrice());
            case UPC_CODE:
                return appDatabase.salesOrderLineDao().getSalesOrderLineNotAsync(referenceNumber,line).getUpc();
            default:
                throw new IllegalArgumentException("Property doesn't exist!");
        }
    }

    // The fractional Builder arguments .1, .3, .2, .2 and .2 add up to 1.0. Each column's property
    // key picks its value from getPropertyValue, and only the Total column has setHasTotal.
    public static ArrayList<TableColumn> buildColumns()
    {
        final TableColumn quantityColumn = new TableColumn.Builder("Qty", QUANTITY, .1)
                .setFont("D")
                .setJustification("R")
                .build();

        final TableColumn description = new TableColumn.Builder("Description", DESCRIPTION, .3)
                .setFont("D")
                .build();

        final TableColumn lot = new TableColumn.Builder("Lot #", LOT, .2)
                .setFont("D")
                .build();

        final TableColumn unitPrice = new TableColumn.Builder("Unit Price", PRICE, .2)
                .setFont("D")
                .setJustification("R")
                .build();

        final TableColumn total = new TableColumn.Builder("Total", TOTAL, .2)
                .setFont("D")
                .setJustification("R")
                .setHasTotal(true)
                .build();


        final ArrayList<TableColumn> columns = new ArrayList<>();

        columns.add(quantityColumn);
        columns.add(description);
        columns.add(lot);
        columns.add(unitPrice);
        columns.add(total);

        return columns;
    }

    // Walks only oldLines and finds each one in newLines with indexOf. Because indexOf uses
    // equals, the match ignores creditKey, quantity and reason code. A matched pair adds
    // compareWith's message only when its flag is true. An old line missing from newLines adds a
    // not-synced warning. Lines found only in newLines are never reported, and an empty oldLines
    // gives (false, "").
    public static Pair<Boolean,String> CompareLines(List<CreditLine> oldLines, List<CreditLine> newLines) {

        final AppDatabase db = SessionController.Instance.getAppDatabase();

        boolean isDifferent = false;

        StringBuilder resultMessage = new StringBuilder();

        for (CreditLine line: oldLines) {

            int newIndex = newLines.indexOf(line);

            if(newIndex != -1){
                CreditLine newLine = newLines.get(newIndex);
                final Pair<Boolean, String> stringPair = line.compareWith(newLine);

                if(!stringPair.first) continue;

                resultMessage.append(stringPair.second);

                isDifferent = true;
            } else {

                // The order line and its product must exist here; the product is put into the
                // message through its toString.
                final SalesOrderLine existingOrderLine = db.salesOrderLineDao()
                        .getSalesOrderLineNotAsync(line.getReferenceNumber(), line.getLine());

                final OrderProduct product = db.orderProductDao().getProduct(existingOrderLine.getProduct());

                resultMessage.append("Credit Line for "+ line.getReferenceNumber() + " with " +
                        product + " was not synced with PPro correctly. Check the submitted credit and add the missing line if necessary.\n");

                isDifferent = true;
            }

        }

        return new Pair<Boolean, String>(isDifferent,resultMessage.toString());
    }

    // Requires the sales order line and its product to exist, and this line's reasonCode to be
    // non-null; newLine's reasonCode may be null. The header naming product, order and line is
    // always in the message, even when the flag is false, so callers read second only when first
    // is true.
    public Pair<Boolean, String> compareWith(CreditLine newLine) {

        final SalesOrderLine existingOrderLine = SessionController.Instance.getAppDatabase().salesOrderLineDao()
                .getSalesOrderLineNotAsync(referenceNumber, line);


        final String salesOrderLineDescription =
                SessionController.Instance.getAppDatabase().orderProductDao().getProduct(existingOrderLine.getProduct()).getProductDescription() +
                        " on SO#" + referenceNumber + "\nLine #" + line + "\n";

        final StringBuilder messageBuilder = new StringBuilder();

        messageBuilder.append(salesOrderLineDescription);

        boolean isChanged = false;

        // Exact double comparison: 1.0 against 1.0000001 counts as a change.
        if(quantity != newLine.quantity){
            isChanged = true;
            messageBuilder.append(" - Credited quantity: " + quantity + " -> " +
                    newLine.quantity + "\n");
        }

        if(!reasonCode.equals(newLine.reasonCode)){
            isChanged = true;
            messageBuilder.append(" - Reason code: " + reasonCode + " -> " +
                    newLine.reasonCode + "\n");
        }

        messageBuilder.append("\n");

        return new Pair<Boolean, String>(isChanged,messageBuilder.toString());

    }

    // Equality uses only source, referenceNumber and line, so the same order line under two
    // credits is equal. hashCode hashes the same three fields to stay consistent, and CompareLines
    // relies on this to pair old and new lines.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreditLine that = (CreditLine) o;
        return source.equals(that.source) &&
                referenceNumber.equals(that.referenceNumber) &&
                line.equals(that.line);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, referenceNumber, line);
    }
}
