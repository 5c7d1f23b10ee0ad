package com.beltebex.driver;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.adapters.InspectionAdapter;
import com.beltebex.driver.control.SessionController;

/**
 * Lists the truck inspection reports of one truck (extra cabCode, from TripActivity's menu),
 * newest first. InspectionAdapter opens a row read-only in TruckInspectionActivity.
 */
public class TruckInspectionHistory extends BaseActivity {

    private String mCabCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_inspection_history);

        mCabCode = getIntent().getStringExtra("cabCode");
        setTitle(getString(R.string.title_truck_inspection_history, mCabCode == null ? "" : mCabCode));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_inspection_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        InspectionAdapter adapter = new InspectionAdapter(this, mCabCode);
        recyclerView.setAdapter(adapter);

        // Reports sent, numbered or replicated later show up as the database changes.
        SessionController.Instance.getAppDatabase().truckQCReportDao()
                .getAllForCabOrderByCompletionDateDesc(mCabCode).observe(this, adapter::submitList);
    }
}
