/*
 * Manages truck QC parameters and reports in two stores: rows in AppDatabase, reached through
 * SessionController, and in-memory maps of reports keyed by cab code and parameters keyed by type.
 * Parameter lookups, SetTruckQCParameters and populateQCReports work on the database. AddReport,
 * UpdateReport and the report getters work on mTruckQCReportsMap, which save, restore and
 * restoreState(String) persist with Gson. Clear and ClearProcessedReports delete database rows
 * only and leave the maps as they are. Only AddReport and SendReports are synchronized.
 */
package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.AppDatabase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum TruckQCController
{
    /**
     * The single instance shared by all callers.
     */
    Instance;

    /**
     * Key names shared by save, restore and restoreState(String), so all three read and write the
     * same entries.
     */
    private class Keys
    {
        private  static final String SAVED_QC_PARAMETERS_MAP = "savedQCParametersMap";
        private static final String SAVED_QC_REPORTS_MAP = "savedQCReportsMap";
    }

    // Parameters kept per report type
    private Map<TruckQCReport.TruckQCType, ArrayList<TruckQCParameter>> mTruckQCParametersMap = new EnumMap<>(TruckQCReport.TruckQCType.class);

    /**
     * Returned as-is by the no-argument GetTruckQCParameters.
     */
    private ArrayList<TruckQCParameter> mTruckQCParameters = new ArrayList<>();
    private ArrayList<TruckQCReport> mTruckQCReports = new ArrayList<>();

    // Reports keyed by cab code
    private Map<String, ArrayList<TruckQCReport>> mTruckQCReportsMap = new HashMap<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TruckQCParameter> GetTruckQCParameters()
    {
        return mTruckQCParameters;
    }

    /**
     * Filters base parameters by company and by the type's enum name.
     */
    public List<TruckQCParameter> GetTruckQCParameters(String company, TruckQCReport.TruckQCType type)
    {
        List<TruckQCParameter> baseParams;
        AppDatabase db = SessionController.Instance.getAppDatabase();
        baseParams =  db.truckQCParameterDao().getBaseParameters(company, type.name());
        return baseParams;
    }

    /**
     * type must exactly match the name of a TruckQCType constant, since valueOf is case-sensitive;
     * otherwise the method logs and inserts nothing. Each element is inserted at once, tagged
     * "BASEPARM". A bad element is skipped, and the rest still insert.
     */
    public void SetTruckQCParameters(String type, JSONArray params)
    {
        try {
            TruckQCReport.TruckQCType.valueOf(type);
        }
        catch (IllegalArgumentException iae) {
            Log.e("SetTruckQCParameters", "ERROR: Truck QC parameters does not contain a " + type + " report type");
            return;
        }

        for (int i = 0; i < params.length(); ++i) {
            try {
                JSONObject paramsobj = params.getJSONObject(i);
                TruckQCParameter param = new TruckQCParameter("BASEPARM", paramsobj);
                SessionController.Instance.getAppDatabase().truckQCParameterDao().insert(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as the company overload, but with no company filter.
     */
    public List<TruckQCParameter> GetTruckQCParameters(TruckQCReport.TruckQCType qcType)
    {
        List<TruckQCParameter> baseParams;
        AppDatabase db = SessionController.Instance.getAppDatabase();
        baseParams =  db.truckQCParameterDao().getBaseParametersForType(qcType.name());
        return baseParams;
    }

    /**
     * Replaces any list already stored for the cab code.
     */
    public void SetReports(String cabCode, ArrayList<TruckQCReport> reports) { mTruckQCReportsMap.put(cabCode, reports); }

    /**
     * Processed rows are cleared first, even when the argument is null. Each report is stored
     * under its cab code with status PROCESSED. A bad element stops that cab code's loop, while
     * the reports inserted before it stay in the database.
     */
    public void populateQCReports(JSONObject reportJson)
    {
        ClearProcessedReports();

        if(reportJson == null)
            return;

        // Each top-level key is a cab code holding an array of report objects, e.g. {"C1": [{...},
        // {...}]}.
        Iterator<String> cabCodes = reportJson.keys();
        while(cabCodes.hasNext())
        {
            String cabCode = cabCodes.next();
            try
            {
                ArrayList<TruckQCReport> qcReports = new ArrayList<>();
                JSONArray repArray = reportJson.getJSONArray(cabCode);
                for (int i = 0; i < repArray.length(); ++i) {
                    JSONObject repobj = repArray.getJSONObject(i);
                    TruckQCReport qcReport = new TruckQCReport(repobj);
                    qcReport.setCabCode(cabCode);
                    qcReport.setStatus(TruckQCReport.Status.PROCESSED);
                    SessionController.Instance.getAppDatabase().truckQCReportDao().insert(qcReport);
                }
                SetReports(cabCode, qcReports);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, ArrayList<TruckQCReport>> GetReportsMap()
    {
        return mTruckQCReportsMap;
    }

    /**
     * The first report for a cab code creates its list; later ones are appended with no duplicate
     * check.
     */
    public synchronized void AddReport(String cabCode, TruckQCReport qcReport)
    {
        ArrayList<TruckQCReport> qcReports = mTruckQCReportsMap.get(cabCode);
        if(qcReports == null) {
            qcReports = new ArrayList<>();
            qcReports.add(qcReport);
            mTruckQCReportsMap.put(cabCode, qcReports);
        } else
            qcReports.add(qcReport);
    }

    /**
     * Replaces the first report whose QC number equals qcNumber. Returns false, and adds nothing,
     * when the cab has no list or no number matches.
     */
    public boolean UpdateReport(String cabCode, String qcNumber, TruckQCReport qcReport) throws IllegalArgumentException
    {
        boolean updated = false;
        ArrayList<TruckQCReport> qcReports = mTruckQCReportsMap.get(cabCode);
        if(qcReports != null) {
            for (int i = 0; i < qcReports.size(); ++i)
            {
                if (qcReports.get(i).getQCNumber().equals(qcNumber))
                {
                    qcReports.set(i, qcReport);
                    updated = true;
                    break;
                }
            }
        }
        return updated;
    }

    /**
     * Hands off to TruckQCReport.ProcessSubmitted.
     */
    public synchronized void SendReports()
    {
        TruckQCReport.ProcessSubmitted();
    }

    public void initialize()
    {
        Clear();
    }

    /**
     * Also removes all base parameters, unlike ClearProcessedReports.
     */
    public void Clear()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        // delete all records that have status PROCESSED or OPEN
        db.truckQCParameterDao().deleteAllProcessedAndOpen();
        db.truckQCReportDao().deleteAllProcessedAndOpen();
        db.truckQCParameterDao().deleteAllBaseParameters();
    }

    /**
     * Open rows and base parameters are kept.
     */
    public void ClearProcessedReports()
    {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        db.truckQCParameterDao().deleteAllProcessed();
        db.truckQCReportDao().deleteAllProcessed();
    }

    /**
     * Both maps are written as Gson JSON; the caller must still commit the editor.
     */
    public void save(SharedPreferences.Editor editor)
    {
        Gson gson = new Gson();
        String json = gson.toJson(mTruckQCParametersMap);

        //Report Map
        String jsonReports = gson.toJson(mTruckQCReportsMap);
        editor.putString(Keys.SAVED_QC_REPORTS_MAP, jsonReports);

        editor.putString(Keys.SAVED_QC_PARAMETERS_MAP, json);
    }

    /**
     * Each map is replaced only when its key exists, so a missing key keeps the current map.
     */
    public void restore(SharedPreferences prefs)
    {
        Gson gson = new Gson();

        String jsonTruckQCParameterMap = prefs.getString(Keys.SAVED_QC_PARAMETERS_MAP, null);
        if(jsonTruckQCParameterMap != null)
        {
            mTruckQCParametersMap = gson.fromJson(jsonTruckQCParameterMap,
                    new TypeToken<Map<TruckQCReport.TruckQCType, ArrayList<TruckQCParameter>>>(){}.getType());
        }

        //Report Map
        String jsonTruckQCReportMap = prefs.getString(Keys.SAVED_QC_REPORTS_MAP, null);
        if(jsonTruckQCReportMap != null)
        {
            mTruckQCReportsMap = gson.fromJson(jsonTruckQCReportMap,
                    new TypeToken<Map<String, ArrayList<TruckQCReport>>>(){}.getType());

        }
    }

    public void restoreState(Bundle savedInstanceState)
    {
        if(savedInstanceState.containsKey(getClass().getSimpleName()))
        {
            savedInstanceState.getString(getClass().getSimpleName());
        }
    }

    /**
     * Expects one JSON object whose two keys each hold a Gson map string. If the outer string is
     * malformed, both maps stay unchanged. Each key is handled on its own, so a failure in one
     * does not stop the other.
     */
    public void restoreState(String json)
    {

        // Stays null when parsing fails, which skips both keys below.
        JSONObject prefs = null;
        try
        {
            prefs = new JSONObject(json);
        }
        catch (JSONException e)
        {
            DriverApp.log_d("Unable to restore " + getClass().getSimpleName() + " data from saved state");
            e.printStackTrace();
        }

        if(prefs != null)
        {
            if (prefs.has(Keys.SAVED_QC_PARAMETERS_MAP)) {
                try {
                    Gson gson = new Gson();
                    String jsonTruckQCParameterMap = prefs.getString(Keys.SAVED_QC_PARAMETERS_MAP);
                    mTruckQCParametersMap = gson.fromJson(jsonTruckQCParameterMap,
                                new TypeToken<Map<TruckQCReport.TruckQCType, ArrayList<TruckQCParameter>>>() {
                                }.getType());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (prefs.has(Keys.SAVED_QC_REPORTS_MAP)) {
                try {
                    Gson gson = new Gson();
                    String jsonTruckQCReportMap = prefs.getString(Keys.SAVED_QC_REPORTS_MAP);
                    mTruckQCReportsMap = gson.fromJson(jsonTruckQCReportMap,
                            new TypeToken<Map<String, ArrayList<TruckQCReport>>>(){}.getType());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scans every cab's list for an exact trip-number match and returns an empty list, not null,
     * when none match.
     */
    public ArrayList<TruckQCReport> GetReportsForTrip(String tripNumber)
    {
        ArrayList<TruckQCReport> returnList = new ArrayList<>();

        Iterator it = mTruckQCReportsMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry truckReports = (Map.Entry)it.next();
            ArrayList<TruckQCReport> qcReports = (ArrayList<TruckQCReport>) truckReports.getValue();
            for (TruckQCReport qcReport : qcReports)
                if(qcReport.getTripNumber().equals(tripNumber))
                    returnList.add(qcReport);
        }
        return returnList;
    }

    /**
     * Returns the stored list itself, or null when the cab code has no entry.
     */
    public ArrayList<TruckQCReport> GetReportsForTruck(String cabCode)
    {
        return mTruckQCReportsMap.get(cabCode);
    }

    /**
     * Returns null when the cab code is unknown or when no report carries that QC number.
     */
    public TruckQCReport  GetTruckQCReport(String cabCode, String qcReportNumber)
    {
        TruckQCReport report = null;
        ArrayList<TruckQCReport> qcReports = mTruckQCReportsMap.get(cabCode);
        if(qcReports == null)
            return null;

        for(TruckQCReport qcReport : qcReports)
            if(qcReport.getQCNumber().equals(qcReportNumber)) {
                report = qcReport;
                break;
            }
        return report;
    }
}
