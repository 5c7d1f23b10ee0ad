/*
 * Represents one priced product line for a customer, stored as a Room row and passed between
 * components as a Parcelable. A row is identified by customer and sequence. A line can be built
 * from explicit values, from a JSON object whose key names are in Keys, or from a Parcel. Lists of
 * lines can also be stored as one JSON string through the nested Gson converter. equals and
 * hashCode compare the product content and ignore the sequence.
 */
package com.beltebex.driver.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.beltebex.driver.utility.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Two lines for the same customer with the same sequence share a primary key. An insert with
 * REPLACE overwrites the older one.
 */
@Entity( primaryKeys = {"customer", "sequence"})
public class PriceListLine implements Parcelable {

    @ColumnInfo(name = "customer")
    @NonNull private String customer;

    @ColumnInfo(name = "product_code")
    private String productCode; //sku

    @ColumnInfo(name = "product_number")
    private String productNumber; //part no, SKU

    @ColumnInfo(name = "product_description")
    private String productDescription;

    @ColumnInfo(name = "unit_price")
    private double unitPrice;

    @ColumnInfo(name = "upc")
    private String upc;

    @ColumnInfo(name = "sequence")
    private int sequence;

    @ColumnInfo(name = "customer_desc")
    private String customerDescription;

    // Starts as an empty string rather than null, so lines built with the value constructor still
    // have a cross-reference code.
    @ColumnInfo(name = "cross_reference_code")
    private String crossReferenceCode = "";

    // JSON key names read by the JSON constructor. They are camelCase and differ from the
    // snake_case column names.
    public static class Keys {
        public static final String CUSTOMER = "customer";
        public static final String PRODUCTCODE = "productCode"; //sku
        public static final String PRODUCTNUMBER = "productNumber"; //part no, SKU
        public static final String PRODUCTDESCRIPTION = "productDescription";
        public static final String CUSTOMERDESCRIPTION = "customerDescription";
        public static final String UNIT_PRICE = "unitPrice";
        public static final String UPC = "upc";
        public static final String SEQUENCE = "sequence";
        public static final String CROSSREFERENCECODE = "crossReferenceCode";

    }

    // Lets Room store an ArrayList of lines as a single JSON text value and rebuild it. Gson needs
    // the TypeToken to recover the element type that erasure removes.
    public static class TypeConverter {
        @androidx.room.TypeConverter
        public static ArrayList<PriceListLine> fromString(String value) {
            Type listType = new TypeToken<ArrayList<PriceListLine>>() {}.getType();
            return new Gson().fromJson(value, listType);
        }

        @androidx.room.TypeConverter
        public static String fromArrayList(ArrayList<PriceListLine> list) {
            return new Gson().toJson(list);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field.
        // Here upc comes before unitPrice in both places; swapping one side would misread every
        // later value.
        dest.writeString(customer);
        dest.writeString(productCode);
        dest.writeString(productNumber);
        dest.writeString(productDescription);
        dest.writeString(upc);
        dest.writeDouble(unitPrice);
        dest.writeInt(sequence);
        dest.writeString(customerDescription);
        dest.writeString(crossReferenceCode);
    }

    private PriceListLine(Parcel in) {
        customer = in.readString();
        productCode = in.readString();
        productNumber = in.readString();
        productDescription = in.readString();
        upc = in.readString();
        unitPrice = in.readDouble();
        sequence = in.readInt();
        customerDescription = in.readString();
        crossReferenceCode = in.readString();
    }

    public static final Creator<PriceListLine> CREATOR = new Creator<PriceListLine>() {
        @Override
        public PriceListLine createFromParcel(Parcel in) {
            return new PriceListLine(in);
        }

        @Override
        public PriceListLine[] newArray(int size) {
            return new PriceListLine[size];
        }
    };

    @Ignore
    public PriceListLine(@NonNull String customer, Integer sequence, String productCode, String productNumber,
                         String productDescription, double unitPrice, String upc) {
        this.customer = customer;
        this.productCode = productCode;
        this.productNumber = productNumber;
        this.productDescription = productDescription;
        this.unitPrice = unitPrice;
        this.upc = upc;
        this.sequence = sequence;
    }

    // Each field comes from the key named in Keys, through the Utilities helpers, which decide
    // what a missing key yields.
    @Ignore
    public PriceListLine(JSONObject json) {
        this.customer = Utilities.getStringFromJSON(PriceListLine.Keys.CUSTOMER, json);
        this.productCode = Utilities.getStringFromJSON(PriceListLine.Keys.PRODUCTCODE, json);
        this.productNumber = Utilities.getStringFromJSON(PriceListLine.Keys.PRODUCTNUMBER, json);
        this.productDescription = Utilities.getStringFromJSON(PriceListLine.Keys.PRODUCTDESCRIPTION, json);
        this.unitPrice = Utilities.getDoubleFromJSON(PriceListLine.Keys.UNIT_PRICE, json);
        this.upc = Utilities.getStringFromJSON(PriceListLine.Keys.UPC, json);
        this.sequence = Utilities.getIntFromJSON(PriceListLine.Keys.SEQUENCE, json);
        this.customerDescription = Utilities.getStringFromJSON(PriceListLine.Keys.CUSTOMERDESCRIPTION, json);
        this.crossReferenceCode = Utilities.getStringFromJSON(PriceListLine.Keys.CROSSREFERENCECODE, json);
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice (double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public String getCustomerDescription() {
        return this.customerDescription;
    }

    public void setCustomerDescription(String customerDescription) {
        this.customerDescription = customerDescription;
    }

    public String getCrossReferenceCode() {
        return this.crossReferenceCode;
    }

    public void setCrossReferenceCode(String crossReferenceCode) {
        this.crossReferenceCode = crossReferenceCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PriceListLine that = (PriceListLine) o;
        // Sequence, customerDescription and crossReferenceCode are not compared, so the same
        // product at two sequences counts as equal. Double.compare treats NaN as equal to itself,
        // and treats 0.0 as different from -0.0.
        return Objects.equals(customer, that.customer) &&
                Objects.equals(that.productCode, productCode) &&
                Double.compare(that.unitPrice, unitPrice) == 0 &&
                productDescription.equals(that.productDescription) &&
                productNumber.equals(that.productNumber) &&
                Objects.equals(this.upc, that.upc);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal lines always get equal hash
        // codes.
        return Objects.hash(customer, productCode, productNumber,productDescription,
                unitPrice,upc);
    }

}
