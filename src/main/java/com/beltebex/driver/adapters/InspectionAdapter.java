/*
 * Lists truck inspection reports in a RecyclerView through ListAdapter. ListAdapter diffs each
 * submitted list with DIFF_CALLBACK so only changed rows redraw. Each row shows the trip number
 * and a "Certified by" line, built by parsing the stored date and time and reformatting them for
 * display. Processed reports show their QC number; other reports show a highlighted warning that
 * explains itself in a toast when tapped. Tapping a row opens TruckInspectionActivity read-only
 * for that report, passing its trip number, the adapter's cab code and its QC number.
 */
package com.beltebex.driver.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.R;
import com.beltebex.driver.TruckInspectionActivity;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * RecyclerView adapter that lists truck inspection reports.
 */
public class InspectionAdapter extends ListAdapter<TruckQCReport,InspectionAdapter.InspectionViewHolder> {
    // static class so it won't leak memory
    public static class InspectionViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRelInspRow;
        private TextView mTextTripNum, mTextQCNum, mTextReportSignedAndDate;
        private LinearLayout mLinWarningMsg;
        private LinearLayout mLinReportNums;

        public InspectionViewHolder(View v) {
            super(v);

            mRelInspRow = (RelativeLayout)v.findViewById(R.id.relLay_inspRow);
            mTextTripNum = (TextView)v.findViewById(R.id.txt_tripNum);
            mTextQCNum = (TextView)v.findViewById(R.id.txt_reportQCNum);
            mTextReportSignedAndDate = (TextView)v.findViewById(R.id.txt_reportDateAndSigned);
            mLinWarningMsg = (LinearLayout)v.findViewById(R.id.linLay_warningMsg);
            mLinReportNums =(LinearLayout)v.findViewById(R.id.linLay_reportNums);
        }
    }

    private Context mContext;
    private SimpleDateFormat dbcDateTimeFormatter;
    private SimpleDateFormat uiDateTimeFormatter;
    /**
     * Two reports are the same item when their QC numbers match; their contents count as equal
     * only if the status also matches, so a status change redraws a row while changes to other
     * fields do not.
     */
    private static DiffUtil.ItemCallback<TruckQCReport> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<TruckQCReport>() {
                @Override
                public boolean areItemsTheSame(@NonNull TruckQCReport oldItem, @NonNull TruckQCReport newItem) {
                    return oldItem.getQCNumber().equals(newItem.getQCNumber());
                }

                @Override
                public boolean areContentsTheSame(@NonNull TruckQCReport oldItem, @NonNull TruckQCReport newItem) {
                    return oldItem.getQCNumber().equals(newItem.getQCNumber()) &&
                            oldItem.getStatus().equals(newItem.getStatus());
                }
            };
    /**
     * Cab code given at construction and passed unchanged to every report opened from this list.
     */
    private String mCabCode;

    public InspectionAdapter(Context c, String cabCode) {

        super(DIFF_CALLBACK);
        mContext = c;
        mCabCode = cabCode;
        // Both formatters use the device's default time zone: the first parses stored date and
        // time strings, the second formats the result for display.
        dbcDateTimeFormatter = Utilities.getDbcDateTimeFormatter(TimeZone.getDefault().getID());
        uiDateTimeFormatter = Utilities.getUIDateTimeFormatter(TimeZone.getDefault().getID());
    }

    @Override
    public InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create the view and the InspectionViewHolder from the xml
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_header_row, parent, false);
        InspectionViewHolder vh = new InspectionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final InspectionViewHolder holder, int position) {
        //get the correct report using the current position
        TruckQCReport tqcr = getItem(position);

        //set the text seen by the user on the report
        String tNum = "Trip #" + tqcr.getTripNumber();
        holder.mTextTripNum.setText(tNum);

        // Cleared first because the holder may be recycled; if the date or time is missing or
        // fails to parse, the line stays empty.
        holder.mTextReportSignedAndDate.setText("");
        if (tqcr.getDBCCreateDate() != null && tqcr.getDBCCreateTime() != null) {
            Date date;
            try {
                // Date and time are joined with one space and parsed as a single string; a
                // ParseException is only logged.
                date = dbcDateTimeFormatter.parse(tqcr.getDBCCreateDate() + " " + tqcr.getDBCCreateTime());
                String formattedDate = uiDateTimeFormatter.format(date);
                String certifiedText = "Certified by " + tqcr.getCreatedBy() + " on " + formattedDate;
                holder.mTextReportSignedAndDate.setText(certifiedText);
                holder.mTextReportSignedAndDate.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //check whether the report has been processed
        if (tqcr.getStatus() == TruckQCReport.Status.PROCESSED) {
            holder.mRelInspRow.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            holder.mLinReportNums.setVisibility(View.VISIBLE);
            String qcnum = "QC #" + tqcr.getQCNumber();
            holder.mTextQCNum.setText(qcnum);
            holder.mTextQCNum.setVisibility(View.VISIBLE);
            holder.mLinWarningMsg.setVisibility(View.GONE);

        } else {
            //if the report hasn't processed, set the background color and warning message
            holder.mRelInspRow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.submitted));
            holder.mTextQCNum.setVisibility(View.GONE);
            holder.mLinReportNums.setVisibility(View.GONE);
            holder.mLinWarningMsg.setVisibility(View.VISIBLE);
            holder.mLinWarningMsg.setOnClickListener(v ->
                    Toast.makeText(mContext, "This report has not yet been sent to PPro." +
                            " Click the refresh button to try again.", Toast.LENGTH_LONG).show());

        }

        //set the on click behavior for the row in the recycler view
        holder.mRelInspRow.setOnClickListener(new View.OnClickListener() {
            // The position is read at click time through getAdapterPosition, not the bind-time
            // position, so the report opened matches the row even after the list has shifted.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TruckInspectionActivity.class);

                Bundle b = new Bundle();
                b.putString("tripNumber", getItem(holder.getAdapterPosition()).getTripNumber());
                b.putString("cabCode", mCabCode);
                b.putString("qcNumber", getItem(holder.getAdapterPosition()).getQCNumber());
                // VIEW_ONLY makes TruckInspectionActivity open the report for viewing rather than
                // editing.
                b.putSerializable("reportViewType", TruckInspectionActivity.ReportViewType.VIEW_ONLY);
                intent.putExtras(b);

                //open the report read-only in TruckInspectionActivity
                mContext.startActivity(intent);
            }
        });
    }

}
