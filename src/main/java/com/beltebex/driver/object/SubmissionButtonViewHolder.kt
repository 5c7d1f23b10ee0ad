/*
 * Shows the submit button row of a QC parameter list. bind looks up the button and wires in the
 * supplied listener. In VIEW_ONLY mode it disables the button instead.
 */
package com.beltebex.driver.`object`

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.beltebex.driver.R
import com.beltebex.driver.TruckInspectionActivity

class SubmissionButtonViewHolder(itemView: View, reportQCNum: String, activity: AppCompatActivity, reportViewType: TruckInspectionActivity.ReportViewType, val onClickListener: View.OnClickListener) : QCParameterViewHolder(itemView, reportQCNum, activity, reportViewType) {
    lateinit var btn_submit: Button

    fun bind() {
        btn_submit = itemView.findViewById(R.id.btn_submit)

        // In VIEW_ONLY mode the listener is never attached.
        if (reportViewType != TruckInspectionActivity.ReportViewType.VIEW_ONLY) {
            btn_submit.isEnabled = true
            btn_submit.setOnClickListener(onClickListener)
        } else {
            btn_submit.isEnabled = false
        }
    }
}
