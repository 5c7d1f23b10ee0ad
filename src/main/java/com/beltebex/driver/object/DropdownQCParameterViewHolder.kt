/*
 * Binds a dropdown QC parameter to a spinner. It lists the options behind a placeholder,
 * preselects the option matching the stored value, and writes a copy of the parameter holding the
 * chosen value through DB whenever the selection changes. If the new option needs a comment, a
 * comment dialog opens and hands its result and the updated copy to onDialogFinish; otherwise the
 * copy's error message is cleared.
 */
package com.beltebex.driver.`object`

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.beltebex.driver.R
import com.beltebex.driver.TruckInspectionActivity
import com.beltebex.driver.utility.DialogUtility

class DropdownQCParameterViewHolder(itemView: View, reportQCNum: String, activity: AppCompatActivity, reportViewType: TruckInspectionActivity.ReportViewType) : QCParameterViewHolder(itemView, reportQCNum, activity, reportViewType) {

    /**
     * Its empty value lets an unanswered parameter, whose enteredValue is empty, match position 0.
     */
    val UNSELECTED_VALUE =  TruckQCValue("--Select--", "", false)
    val spinnerOpts: Spinner = itemView.findViewById(R.id.spin_inspOpts)

    override fun bind(qcParameter: TruckQCParameter) {
        super.bind(qcParameter)

        spinnerOpts.isVisible = true
        spinnerOpts.isEnabled = (reportViewType != TruckInspectionActivity.ReportViewType.VIEW_ONLY)

        // Copying keeps the insert at index 0 from altering the parameter's own option list.
        val opts: ArrayList<TruckQCValue> = ArrayList(qcParameter.truckQCValues)
        opts.add(0, UNSELECTED_VALUE)

        val spinnerArrayAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, opts)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerOpts.adapter = spinnerArrayAdapter

        // set spinner default value
        for (i in 0 until opts.size) {
            if (qcParameter.enteredValue.trim().toString() == opts[i].value.trim().toString()) {
                spinnerOpts.setSelection(i)
                break
            }
        }

        spinnerOpts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                val updatedQCParameter = TruckQCParameter(qcParameter)
                val oldValue = updatedQCParameter.enteredValue
                val selectedValue = adapterView?.getItemAtPosition(position) as TruckQCValue
                updatedQCParameter.enteredValue = selectedValue.value

                // Spinners also fire onItemSelected for programmatic selections such as the
                // preselection above. This check skips the database write when the value is
                // unchanged.
                if (oldValue != selectedValue.value) {
                    if (!selectedValue.isCommentRequired || oldValue == selectedValue.value) {
                        updatedQCParameter.errorMessage = ""
                    } else {
                        val dialog = DialogUtility.buildCommentDialog (activity, updatedQCParameter.desc.trim().toString(), updatedQCParameter.comment, { result: String, which: Int -> onDialogFinish(result, which, updatedQCParameter) }, reportViewType)
                        dialog.show()
                    }

                    // The update runs whether or not the dialog opened, so the value is saved
                    // before any comment is entered.
                    DB.truckQCParameterDao().update(updatedQCParameter)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }
    }
}
