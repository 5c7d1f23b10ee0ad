/*
 * Room entity for a company's name, address, phone, fax, email and website, keyed by the company
 * string. The Builder collects the values for the all-argument constructor. TypeConverter turns
 * the Address into JSON text for its column and parses it back. The class has no setters, so Room
 * rebuilds rows through the constructor, as CompanyInfoDao_Impl does.
 */
package com.beltebex.driver.object;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

/**
 * A company's letterhead (name, address and contacts) as the server's retrieveCompanyInfo command
 * sends it; the report headers read it by company id.
 */
@Entity
public class CompanyInfo {

    /**
     * The company value is the primary key, so an insert through the DAO's REPLACE strategy with a
     * company already stored overwrites that whole row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "company")
    private String company;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * SQLite has no column type for an Address, so the value is written as a JSON string through
     * TypeConverter and read back the same way.
     */
    @ColumnInfo(name = "address")
    private Address address;

    @ColumnInfo(name = "phone")
    private String phone;

    @ColumnInfo(name = "fax")
    private String fax;

    @ColumnInfo(name = "email")
    private String email;

    @ColumnInfo(name = "website")
    private String website;

    public CompanyInfo(@NonNull String company, String name, Address address, String phone, String fax,
                       String email, String website) {
        this.company = company;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.website = website;
    }

    @NonNull
    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Each setter returns the builder so calls can be chained. Any value not set is still null
     * when create passes it to the constructor.
     */
    public static class Builder {
        private String company;
        private String name;
        private Address address;
        private String phone;
        private String fax;
        private String email;
        private String website;

        public Builder setCompany(String company) {
            this.company = company;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(Address address) {
            this.address = address;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setFax(String fax) {
            this.fax = fax;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public CompanyInfo create() {
            return new CompanyInfo(company, name, address, phone, fax, email, website);
        }
    }

    /**
     * Stores an {@link Address} column (CompanyInfo's and Customer's) as JSON text.
     */
    public static class TypeConverter {
        @androidx.room.TypeConverter
        public static Address fromString(String value) {
            // Gson maps JSON keys onto Address's fields by their names, so address1, address2,
            // city, state and zip form the stored format. Renaming one of those fields leaves that
            // part of rows already saved unread. A null value returns null.
            return new Gson().fromJson(value, Address.class);
        }

        @androidx.room.TypeConverter
        public static String fromAddress(Address address) {
            // A null address becomes the JSON text "null", which fromString reads back as a null
            // Address.
            return new Gson().toJson(address);
        }
    }
}
