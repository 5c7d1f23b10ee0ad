package com.beltebex.driver.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class OrderProduct implements Parcelable {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "product")
    private String product;

    @ColumnInfo(name = "product_number")
    private String productNumber;

    @ColumnInfo(name = "product_description")
    private String productDescription;

    public OrderProduct(@NonNull String product, String productNumber, String productDescription) {
        this.product = product;
        this.productNumber = productNumber;
        this.productDescription = productDescription;
    }

    @NonNull
    public String getProduct() {
        return product;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getProductDescription() {
        return productDescription;
    }

    @NonNull
    @Override
    public String toString() {
        return productNumber + " - " + productDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product);
        dest.writeString(productNumber);
        dest.writeString(productDescription);
    }

    public static final Parcelable.Creator<OrderProduct> CREATOR = new Parcelable.Creator<OrderProduct>() {
        public OrderProduct createFromParcel(Parcel pc) {
            return new OrderProduct(pc);
        }

        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };

    private OrderProduct(Parcel pc) {
        product = pc.readString();
        productNumber = pc.readString();
        productDescription = pc.readString();
    }
}
