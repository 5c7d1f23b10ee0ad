/*
 * Holds the identifiers of a stop transaction to be removed and serializes them to JSON, and also
 * builds the dialog for removing a stop from a trip. GetRemoveStopDialog checks the trip and stop
 * in a fixed order and returns an error dialog for the first rule broken. Otherwise it returns a
 * confirmation dialog whose Continue button sends the removal request. The dialogs are only
 * created here, not shown.
 */
package com.beltebex.driver.object;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.R;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.entity.RemoveTransactionsEntity;
import com.beltebex.driver.utility.BaseErrorDialog;
import com.beltebex.driver.utility.IResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveTransaction
{
    private String sourceCompany;
    private int stopNumber;
    private String source;
    private String refr;

    public RemoveTransaction(int stopNumber, String company, String source, String refr)
    {
        this.stopNumber = stopNumber;
        this.sourceCompany = company;
        this.source = source;
        this.refr = refr;
    }

    public String getSourceCompany()
    {
        return this.sourceCompany;
    }

    public void setSourceCompany(String sourceCompany)
    {
        this.sourceCompany = sourceCompany;
    }

    public int getStopNumber()
    {
        return this.stopNumber;
    }

    public void setStopNumber(int stopNumber)
    {
        this.stopNumber = stopNumber;
    }

    public String getSource()
    {
        return this.source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public String getRefr()
    {
        return this.refr;
    }

    public void setRefr(String refr)
    {
        this.refr = refr;
    }

    /**
     * The key names srceComp and srce differ from the field names. A JSONException is logged and
     * reported, and the partly filled object is returned.
     */
    public JSONObject getJSONObject()
    {
        JSONObject removedTransactionJSON = new JSONObject();

        try
        {
            removedTransactionJSON.put("stopNumber", stopNumber);
            removedTransactionJSON.put("srceComp", sourceCompany);
            removedTransactionJSON.put("srce", source);
            removedTransactionJSON.put("refr", refr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return removedTransactionJSON;
    }

    /**
     * Same as the overload below, with no callback passed to the removal request.
     */
    public static AlertDialog GetRemoveStopDialog(Context context, String tripComp, String tripNumber, final Stop stop)
    {
        return GetRemoveStopDialog(context, tripComp, tripNumber, stop, null);
    }

    /**
     * Checks run in this order: the trip must exist, be started and not be finished; the stop must
     * not be a miscellaneous stop; and the stop must not be arrived, docked or departed. Only the
     * first failure is reported, so a stop that is both arrived and departed shows the arrive/dock
     * message.
     */
    public static AlertDialog GetRemoveStopDialog(Context context, String tripComp, String tripNumber, final Stop stop, IResponseCallback callback)
    {
        Trip trip = TripController.SINGLETON.findTrip(tripNumber, tripComp);
        if (trip == null) {
            return new BaseErrorDialog.Builder(context).setMessage(R.string.alert_msg_remove_stop_error).create();
        }

        if (!trip.isStarted() || trip.isFinished()) {
            return new BaseErrorDialog.Builder(context).setMessage(R.string.alert_msg_remove_stop_trip_error).create();
        }

        if (stop.isMiscStop()) {
            return new BaseErrorDialog.Builder(context).setMessage(R.string.alert_msg_remove_stop_misc_error).create();
        }

        if (stop.isArrived() || stop.isDocked()) {
            return new BaseErrorDialog.Builder(context).setMessage(R.string.alert_msg_remove_stop_arrive_dock_error).create();
        }

        if (stop.isDeparted()) {
            return new BaseErrorDialog.Builder(context).setMessage(R.string.alert_msg_remove_stop_depart_error).create();
        }

        // The title and message put the stop name and number into string resources.
        String title = context.getResources().getString(R.string.alert_title_remove_stop_warning, stop.getName());
        String msg = context.getResources().getString(R.string.alert_msg_remove_stop_warning, stop.getStopNumber(), stop.getName());

        // Continue builds a RemoveTransactionsEntity with the callback, which is null when called
        // from the short overload, and sends the trip company, trip number and stop. Cancel just
        // closes the dialog.
        return new AlertDialog.Builder(context)
                .setPositiveButton(R.string.text_Continue, (dialog, which) -> new RemoveTransactionsEntity(callback).sendRemoveTransactionsRequest(tripComp, tripNumber, stop))
                .setNegativeButton(R.string.text_Cancel, null)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
    }
}
