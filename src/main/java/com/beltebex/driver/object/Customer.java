package com.beltebex.driver.object;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Customer {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "code")
    public String code;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "address")
    public Address address;

    public Customer(@NonNull String code, String name, Address address) {
        this.code = code;
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    @NonNull
    @Override
    public String toString() {
        return (name == null || name.isEmpty()) ? code : code + " - " + name;
    }
}
