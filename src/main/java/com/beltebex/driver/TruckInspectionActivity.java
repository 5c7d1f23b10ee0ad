package com.beltebex.driver;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.beltebex.driver.adapters.QCParameterAdapter;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.object.TruckQCParameter;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.AppDatabase;

import java.util.List;

/**
 * Shows the parameters of one truck inspection (QC/DVIR) report. In EDIT mode a new report is
 * made for the trip from the base parameters of its company and type (extras tripNumber,
 * tripCompany, cabCode, truckQCReportType); QCParameterAdapter checks the entries, takes the
 * signature, submits the report and returns RESULT_OK with tripNumber and tripCompany. In
 * VIEW_ONLY and VERIFICATION mode the stored report of extra qcNumber is shown.
 */
public class TruckInspectionActivity extends BaseActivity {

    public enum ReportViewType {
        VIEW_ONLY,
        EDIT,
        VERIFICATION
    }

    private static final String STATE_QC_NUMBER = "qcNumber";
    private static final String TEMP_KEY_PREFIX = "TEMP";

    private String mTripNumber, mTripCompany, mCabCode, mQCNumber;
    private ReportViewType mReportViewType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_inspection);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e("DriverApp", "Bundle not delivered to TruckInspectionActivity");
            finish();
            return;
        }

        mTripNumber = bundle.getString("tripNumber");
        mTripCompany = bundle.getString("tripCompany");
        mCabCode = bundle.getString("cabCode");
        mReportViewType = (ReportViewType) bundle.getSerializable("reportViewType");
        if (mReportViewType == null) {
            mReportViewType = ReportViewType.VIEW_ONLY;
        }

        if (mReportViewType == ReportViewType.EDIT) {
            // A recreated activity keeps editing the report it made before.
            mQCNumber = savedInstanceState != null ? savedInstanceState.getString(STATE_QC_NUMBER) : null;
            if (mQCNumber == null) {
                mQCNumber = createReport((TruckQCReport.TruckQCType) bundle.getSerializable("truckQCReportType"));
            }
        }
        else {
            mQCNumber = bundle.getString("qcNumber");
        }

        AppDatabase db = SessionController.Instance.getAppDatabase();
        TruckQCReport report = mQCNumber == null ? null : db.truckQCReportDao().getTruckQCReport(mQCNumber);
        if (report == null) {
            Toast.makeText(this, R.string.toast_no_inspection_items, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setTitle(report.getReportType() == TruckQCReport.TruckQCType.PST ? R.string.title_post_trip_inspection : R.string.title_pre_trip_inspection);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_inspection_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A changed row is bound again in its own holder: a second one would take the focus from the field being edited
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        QCParameterAdapter adapter = new QCParameterAdapter(this, mQCNumber, mReportViewType, mTripCompany, mTripNumber);
        recyclerView.setAdapter(adapter);

        // The view holders write every change to the database; the list follows it.
        db.truckQCParameterDao().getAllForReport(mQCNumber).observe(this, adapter::submitList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_QC_NUMBER, mQCNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A report left without being submitted is dropped with its parameters.
        if (mReportViewType == ReportViewType.EDIT && isFinishing() && mQCNumber != null) {
            AppDatabase db = SessionController.Instance.getAppDatabase();
            TruckQCReport report = db.truckQCReportDao().getTruckQCReport(mQCNumber);
            if (report != null && report.getStatus() == TruckQCReport.Status.OPEN) {
                for (TruckQCParameter parameter : db.truckQCParameterDao().getAllForReportNotAsync(mQCNumber)) {
                    db.truckQCParameterDao().delete(parameter);
                }
                db.truckQCReportDao().delete(report);
            }
        }
    }

    /**
     * Stores a new open report under a temporary key, with a copy of each base parameter of the
     * trip company and report type. Returns the key, or null when there are no parameters.
     */
    private String createReport(TruckQCReport.TruckQCType type) {
        if (type == null) {
            return null;
        }

        List<TruckQCParameter> baseParameters = TruckQCController.Instance.GetTruckQCParameters(mTripCompany, type);
        if (baseParameters.isEmpty()) {
            return null;
        }

        AppDatabase db = SessionController.Instance.getAppDatabase();
        int keyIndex = 0;
        String qcNumber;
        do {
            qcNumber = TEMP_KEY_PREFIX + keyIndex;
            keyIndex++;
        } while (db.truckQCReportDao().getTruckQCReport(qcNumber) != null
                || !db.truckQCParameterDao().getAllForReportNotAsync(qcNumber).isEmpty());

        TruckQCReport report = new TruckQCReport(qcNumber, mTripCompany, mTripNumber, type);
        report.setCabCode(mCabCode);
        Trip trip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
        if (trip != null) {
            report.setRoute(trip.getRoute());
        }
        db.truckQCReportDao().insert(report);

        for (TruckQCParameter baseParameter : baseParameters) {
            TruckQCParameter parameter = new TruckQCParameter(baseParameter);
            parameter.setQcNumber(qcNumber);
            db.truckQCParameterDao().insert(parameter);
        }

        return qcNumber;
    }
}
