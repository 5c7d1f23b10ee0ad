/*
 * Holds one truck's ID, VIN and description, and finds a truck in the session's truck list by ID
 * or VIN. The no-argument constructor starts every field as an empty string. The JSON constructor
 * leaves filling the fields to BaseModel.
 */
package com.beltebex.driver.hosobject;

import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONObject;

public class Truck extends BaseModel {

    /**Truck ID*/
    protected String truckId;

    /**Truck VIN*/
    protected String truckVin;

    /**Description*/
    protected String description;

    /**
     * Finds the truck of the session's truck list whose ID or VIN matches
     * @param truckIdOrVin truck ID or VIN
     * @return the matching truck, or null
     */
    public static Truck findMatching(String truckIdOrVin) {
        // A null or empty key, or a session whose truck list is still null, returns null before
        // the loop runs, so every caller has to handle a null result.
        if (Utilities.isNullOrEmpty(truckIdOrVin) || HosSession.INSTANCE.getTruckList() == null) {
            return null;
        }

        for (Truck truck : HosSession.INSTANCE.getTruckList()) {
            // Matching ignores case and accepts either field, so "abc123" finds a truck whose ID
            // or VIN is "ABC123". The first match in list order wins, and a truck whose ID or VIN
            // is null simply fails that comparison.
            if (truckIdOrVin.equalsIgnoreCase(truck.getTruckId()) || truckIdOrVin.equalsIgnoreCase(truck.getTruckVin())) {
                return truck;
            }
        }
        return null;
    }

    public String getTruckId() {
        return truckId;
    }

    public String getTruckVin() {
        return truckVin;
    }

    public String getDescription() {
        return description;
    }

    public void setTruckId(String truckId) {
        this.truckId = truckId;
    }

    public void setTruckVin(String truckVin) {
        this.truckVin = truckVin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Truck() {
        this.truckId = "";
        this.truckVin = "";
        this.description = "";
    }

    public Truck(JSONObject jsonData) {
        super(jsonData);
    }
}
