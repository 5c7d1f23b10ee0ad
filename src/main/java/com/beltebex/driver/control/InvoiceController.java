/*
 * Keeps a process-wide list of invoice records, each holding the signature, invoice number,
 * company and printed name, and builds the JSON request that InvoiceEntity sends. When the app
 * reports it is online an invoice goes out at once. When it is offline, a record is kept only in
 * demo mode, while addInvoice stores one unconditionally. The list is written to SharedPreferences
 * by save and read back by restore, and is written to a Bundle or string by saveState and
 * getJsonString and read back by restoreState. sendUnsentInvoices replays stored records through
 * sendInvoice, and removeInvoice drops one by number.
 */
package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import com.google.common.base.Splitter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.SignatureActivity;
import com.beltebex.driver.entity.InvoiceEntity;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Tuple;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum InvoiceController {

    Instance;

    /**
     * These JSON field names are shared by the outgoing request and the saved state, so renaming
     * one breaks reading back state written before the change.
     */
    private class Keys {
        private static final String signature = "signature";
        private static final String invoiceNum = "invoiceNumber";
        private static final String printedName = "printedName";
        private static final String savedInvoices = "savedInvoices";
        private static final String company = "company";

        private static final String IMAGE_TYPE = "imageType";
        private static final String IMAGE_TYPE_PNG = "png";
        private static final String IMAGE_TYPE_JPG = "jpg";

        private static final String INVOICE_DATE = "invoiceDate";
        private static final String INVOICE_TIME = "invoiceTime";
    }

    /**
     * Tuple positions are fixed everywhere in this class: first is the signature, second the
     * invoice number, third the company, fourth the printed name.
     */
    private ArrayList<Tuple<String, String, String, String>> mSavedInvoices = new ArrayList<>();

    public void sendInvoice(String signature, String invoiceNum, String company, String printedName)
    {
        // The date and time fields come from Utilities.getTimestamp at the moment of this call.
        sendInvoice(signature, invoiceNum, company, printedName, Utilities.getTimestamp());
    }

    public void sendInvoice(String signature, String invoiceNum, String company, String printedName, Pair<String, String> invoiceTimestamps) {

        // When offline and not in demo mode the invoice is neither sent nor stored by this method.
        if(DriverApp.INSTANCE.isOnline())
        {
            JSONObject data = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // The encoded signature is sent in chunks of 3000 characters
            Iterable<String> messageBreakdown = Splitter.fixedLength(3000).split(signature);
            // Chunks keep their order in the array, so joining the elements gives the signature
            // back; for example, 7000 characters give pieces of 3000, 3000 and 1000.
            for (String s : messageBreakdown) {
                jsonArray.put(s);
            }
            try {
                data.put("command", "sendInvoice");
                data.put(Keys.invoiceNum, invoiceNum);
                data.put("invoiceImage", jsonArray);

                String type;
                // Any format other than JPEG is labelled png.
                if (SignatureActivity.IMAGE_FORMAT == Bitmap.CompressFormat.JPEG) {
                    type = Keys.IMAGE_TYPE_JPG;
                } else {
                    type = Keys.IMAGE_TYPE_PNG;
                }

                data.put(Keys.IMAGE_TYPE, type);
                data.put(Keys.printedName, printedName);
                data.put(Keys.company, company);

                // sendUnsentInvoices passes whatever Tuple.getTimestamp returns; when that is
                // null, the date and time fields are left out of the request.
                if (invoiceTimestamps != null) {
                    data.put(Keys.INVOICE_DATE, invoiceTimestamps.first);
                    data.put(Keys.INVOICE_TIME, invoiceTimestamps.second);
                }

                InvoiceEntity invoiceEntity = new InvoiceEntity();
                invoiceEntity.sendInvoice(data);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (Constants.DEMO_MODE) {
            // The timestamps argument is not kept in the tuple, so a later resend uses the tuple's
            // own getTimestamp.
            mSavedInvoices.add(new Tuple<>(signature, invoiceNum, company, printedName));
        }

    }

    /**
     * Every stored record goes through sendInvoice again, and the list is not changed here, so the
     * records stay until removeInvoice drops them.
     */
    public void sendUnsentInvoices() {
        if(DriverApp.INSTANCE.isOnline()) {
            for (Tuple<String, String, String, String> invoice : mSavedInvoices) {
                sendInvoice(invoice.first, invoice.second, invoice.third, invoice.fourth, invoice.getTimestamp());
            }
        }
    }

    /**
     * This adds without an online check and without checking for an existing record with the same
     * invoice number.
     */
    public void addInvoice (String signature, String invoiceNum, String company, String printedName) {
        mSavedInvoices.add(new Tuple<>(signature, invoiceNum, company, printedName));
    }

    /**
     * Only the first tuple whose invoice number matches is removed. The break is needed because
     * removing from an ArrayList inside a for-each loop makes the next iteration throw
     * ConcurrentModificationException. A null invoiceNo throws NullPointerException from
     * compareTo.
     */
    public void removeInvoice(String invoiceNo)
    {
        for(Tuple<String, String, String, String> invoice : mSavedInvoices)
        {
            if(invoiceNo.compareTo(invoice.second) == 0)
            {
                mSavedInvoices.remove(invoice);
                break;
            }
        }
    }

    /**
     * Writes {"savedInvoices":[{signature, invoiceNumber, company, printedName}, ...]} under
     * "driver_invoices". The editor is not applied or committed here, so the caller must do that.
     */
    public void save(SharedPreferences.Editor editor) {
        JSONObject invoices = new JSONObject();
        JSONArray savedInvoices = new JSONArray();

        for (Tuple<String, String, String, String> invoice : mSavedInvoices) {
            JSONObject temp = new JSONObject();
            try {
                temp.put(Keys.signature, invoice.first);
                temp.put(Keys.invoiceNum, invoice.second);
                temp.put(Keys.company, invoice.third);
                temp.put(Keys.printedName, invoice.fourth);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            savedInvoices.put(temp);
        }

        try {
            invoices.put(Keys.savedInvoices, savedInvoices);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        editor.putString("driver_invoices", invoices.toString());
    }

    /**
     * Records are appended without clearing the list first, so calling this twice duplicates every
     * record. A missing key leaves the list unchanged, and a bad element stops the loop with the
     * earlier elements kept.
     */
    public void restore(SharedPreferences state) {
        String invoices = state.getString("driver_invoices", null);
        if (invoices != null) {
            try {
                JSONObject invoicesObject = new JSONObject(invoices);
                JSONArray savedInvoices = invoicesObject.getJSONArray(Keys.savedInvoices);
                for (int i = 0; i < savedInvoices.length(); i++) {
                    JSONObject temp = savedInvoices.getJSONObject(i);
                    mSavedInvoices.add(new Tuple<>(temp.getString(Keys.signature), temp.getString(Keys.invoiceNum),
                            temp.getString(Keys.company), temp.getString(Keys.printedName)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public void saveState(Bundle savedState) {
        // The Bundle key is the simple class name, which is the same for every call.
        savedState.putString(getClass().getSimpleName(), this.getJsonString());
    }

    public void restoreState(Bundle savedState) {
        if (savedState.containsKey(getClass().getSimpleName())) {
            String savedStateString = savedState.getString(getClass().getSimpleName());
            restoreState(savedStateString);
        }
    }

    /**
     * Text that does not parse as JSON returns with the list untouched. When the savedInvoices key
     * is present, the list is cleared and then refilled.
     */
    public void restoreState(String savedStateString) {
        JSONObject savedState = null;
        try {
            savedState = new JSONObject(savedStateString);
        } catch (JSONException e) {
            DriverApp.log_d("Unable to restore " + getClass().getSimpleName() + " data from saved state");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        if(savedState.has(Keys.savedInvoices)) {
            try {
                // getString turns the stored array back into its JSON text, which is parsed again
                // here, so both string and array values under the key are read.
                JSONArray savedInvoices = new JSONArray(savedState.getString(Keys.savedInvoices));
                mSavedInvoices.clear();
                for (int i = 0; i < savedInvoices.length(); i++) {
                    JSONObject temp = savedInvoices.getJSONObject(i);
                    mSavedInvoices.add(new Tuple<>(temp.getString(Keys.signature), temp.getString(Keys.invoiceNum),
                            temp.getString(Keys.company), temp.getString(Keys.printedName)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Produces the same shape that save writes, which is what restoreState(String) expects.
     */
    public String getJsonString() {
        JSONObject invoices = new JSONObject();
        JSONArray savedInvoices = new JSONArray();

        for (Tuple<String, String, String, String> invoice : mSavedInvoices) {
            JSONObject temp = new JSONObject();
            try {
                temp.put(Keys.signature, invoice.first);
                temp.put(Keys.invoiceNum, invoice.second);
                temp.put(Keys.company, invoice.third);
                temp.put(Keys.printedName, invoice.fourth);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            savedInvoices.put(temp);
        }

        try {
            invoices.put(Keys.savedInvoices, savedInvoices);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return invoices.toString();
    }

    public boolean hasUnsentInvoices()
    {
        // This stays true after sendUnsentInvoices runs, because sending does not remove records
        // from the list.
        return !mSavedInvoices.isEmpty();
    }

}
