/*
 * Holds one trailer's ID, VIN and description for the driver app. The JSON constructor hands the
 * data to BaseModel. The public setters are the only code in this class that assigns the fields.
 */
package com.beltebex.driver.hosobject;

import org.json.JSONObject;

public class Trailer extends BaseModel {

    /**Trailer ID*/
    protected String trailerId;

    /**Trailer VIN*/
    protected String trailerVin;

    /**Description*/
    protected String description;

    public String getTrailerId() {
        return trailerId;
    }

    public String getTrailerVin() {
        return trailerVin;
    }

    public String getDescription() {
        return description;
    }

    // The setters fill the fields from JSON (BaseModel.setFromJSON)
    public void setTrailerId(String trailerId) {
        this.trailerId = trailerId;
    }

    public void setTrailerVin(String trailerVin) {
        this.trailerVin = trailerVin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * No field is assigned here, so each stays null until a setter runs.
     */
    public Trailer(JSONObject jsonData) {
        super(jsonData);
    }
}
