/*
 * Holds one check's number and amount. It is built either from a JSON object with the keys number
 * and amount or from plain values, and save writes those same two keys, so save's output can be
 * fed back into the JSON constructor.
 */
package com.beltebex.driver.object;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * A check taken on a COD transaction (CashActivity). Saved and replicated as {number, amount},
 * the form Transaction's clone reads back.
 */
public class Check
{
    private String mCheckNumber;
    private double mAmount;

    public Check(JSONObject check)
    {
        // A missing key falls back to an empty number or an amount of 0 instead of throwing, so a
        // partial object still yields a Check.
        mCheckNumber = check.optString("number", "");
        mAmount = check.optDouble("amount", 0);
    }

    public Check(String checkNumber, double amount)
    {
        mCheckNumber = checkNumber;
        mAmount = amount;
    }

    public String getCheckNumber() { return mCheckNumber; }

    public void setCheckNumber(String checkNumber) {
        mCheckNumber = checkNumber;
    }

    public double getAmount() { return mAmount; }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        // org.json rejects a NaN or infinite double with JSONException. The error is printed and
        // reported to Crashlytics, and the object is returned holding only the keys put before the
        // failure.
        try {
            saveObject.put("number", mCheckNumber);
            saveObject.put("amount", mAmount);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }
}
