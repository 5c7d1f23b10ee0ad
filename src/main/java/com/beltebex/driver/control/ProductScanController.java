/*
 * Queues product scans in memory and uploads them together as one submitProductScans request.
 * sendScans sorts the queue, marks each scan processed and sends them all. removeProcessed then
 * drops the processed scans, or resetProcessed clears their flags so the next send includes them
 * again. List access is synchronized, and saved state never holds any scans.
 */
package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.entity.ProductScanEntity;
import com.beltebex.driver.object.ProductScan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ProductScanController {
    Instance;

    private List<ProductScan> mScans;

    ProductScanController() {
        mScans = new ArrayList<>();
    }

    public synchronized void sendScans() {
        // An empty queue returns before any request is built, so no empty submission is ever sent.
        if(mScans.isEmpty()) {
            return;
        }
        JSONObject obj = new JSONObject();
        JSONArray scanJson = new JSONArray();
        // This sorts the shared list in place by ProductScan's natural ordering, so the stored
        // order changes as well as the payload order.
        Collections.sort(mScans);
        for(ProductScan scan : mScans) {
            scanJson.put(scan.getJSONObject());
            // Scans are flagged while they are serialized, so anything added after this loop stays
            // unprocessed and survives removeProcessed.
            scan.setProcessed();
        }
        try {
            obj.put("command", "submitProductScans");
            obj.put("driver", SessionController.Instance.getEmployee());
            obj.put("scans", scanJson);
            obj.put("device", DriverApp.INSTANCE.getDriverDeviceId());
            ProductScanEntity entity = new ProductScanEntity();
            entity.sendScans(obj);
        }catch(JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public synchronized void addScan(ProductScan pp) {
        mScans.add(pp);
    }

    public synchronized void removeProcessed() {
        Iterator<ProductScan> i = mScans.iterator();
        while(i.hasNext()) {
            ProductScan p = i.next();
            if(p.isProcessed()) {
                p.setSynced();
                i.remove();
            }
        }
    }

    public synchronized void resetProcessed() {
        for(ProductScan scan : mScans) {
            scan.setProcessed(false);
        }
    }

    // Restore
    public synchronized void restore(SharedPreferences saved) {
        // This only empties the queue; saved is not read, so no scans come back from preferences.
        mScans.clear();
    }

    // Save
    public void saveState(Bundle outState) {
        outState.putString(getClass().getSimpleName(), getJsonString());
    }

    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState.containsKey(getClass().getSimpleName())) {
            restoreState(savedInstanceState.getString(getClass().getSimpleName()));
        }
    }

    public void restoreState(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Parsed scans are appended to whatever is already queued rather than replacing
                // it.
                mScans.add(new ProductScan(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            DriverApp.log_d("Unable to restore " + this.getClass().getSimpleName() + " data from saved state");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getJsonString() {
        // Scans are not written to the saved state
        JSONArray jsonArray = new JSONArray();
        // This always returns "[]", so saveState stores an empty array and restoreState adds
        // nothing from it.
        return jsonArray.toString();
    }
}
