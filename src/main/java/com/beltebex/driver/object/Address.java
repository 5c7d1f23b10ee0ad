/*
 * Holds a postal address as five strings and builds the one-line city, state and zip text from
 * them.
 */
package com.beltebex.driver.object;

/**
 * A postal address. Room stores it as one JSON text column (see {@link CompanyInfo.TypeConverter}).
 */
public class Address {

    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;

    public Address(String address1, String address2, String city, String state, String zip) {
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    // "CITY, STATE ZIP" string; empty parts are skipped
    public String getCityStateZip() {
        // Each part brings its own trailing separator. So "Springfield", "IL" and "62701" give
        // "Springfield, IL 62701", a missing zip leaves "Springfield, IL " with its trailing
        // space, and a missing city gives "IL 62701".
        StringBuilder csz = new StringBuilder();
        if (city != null && !city.isEmpty())
            csz.append(city + ", ");

        if (state != null && !state.isEmpty())
            csz.append(state + " ");

        if (zip != null && !zip.isEmpty())
            csz.append(zip);

        return csz.toString();
    }
}
