/*
 * Holds a unit conversion ratio and an option text read from a JSON object, with 0.0 and an empty
 * string as defaults.
 */
package com.beltebex.driver.object;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductUnit
{
    private double mRatio;
    private String mOption;

    /**
     * A missing key or a JSONException gives that field its default. Each field has its own try,
     * so a bad ratio does not stop the option from being read, and errors are reported to
     * Crashlytics.
     */
    public ProductUnit(JSONObject productUnit)
    {
        try
        {
            if(productUnit.has("ratio"))
            {
                this.mRatio = productUnit.getDouble("ratio");
            }
            else
            {
                this.mRatio = 0.00;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            this.mRatio = 0.00;
        }

        try
        {
            if(productUnit.has("option"))
            {
                this.mOption = productUnit.getString("option");
            }
            else
            {
                this.mOption = "";
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            this.mOption = "";
        }
    }

    public double getRatio()
    {
        return this.mRatio;
    }

    public String getOption() { return this.mOption; }
}
