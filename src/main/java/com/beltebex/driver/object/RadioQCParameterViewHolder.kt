package com.beltebex.driver.`object`

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity

import com.beltebex.driver.R
import com.beltebex.driver.TruckInspectionActivity
import com.beltebex.driver.utility.DialogUtility
import com.beltebex.driver.utility.OnCommentDialogFinishCallback

import java.util.HashMap

class RadioQCParameterViewHolder(
    itemView: View,
    reportQCNum: String,
    activity: AppCompatActivity,
    reportViewType: TruckInspectionActivity.ReportViewType
) : QCParameterViewHolder(itemView, reportQCNum, activity, reportViewType) {
    lateinit var flexRadioGrp_opts: FlexBoxRadioGroup
    val radioButtons: HashMap<Int, TruckQCValue> = HashMap()

    public override fun bind(qcParameter: TruckQCParameter) {
        //Call base class version
        super.bind(qcParameter)
        flexRadioGrp_opts = itemView.findViewById(R.id.flex_radioGroups)
        flexRadioGrp_opts.visibility = View.VISIBLE
        val possibleValues: ArrayList<TruckQCValue>? =
            qcParameter.truckQCValues

        //clear out the previous values.
        flexRadioGrp_opts.removeAllViews()
        radioButtons.clear()
        //assign a set of option values.
        //set up a list of radio buttons based on available options.
        //keep a hashmap with the radio buttons so we can
        //easily link the clicked radiobutton value back to the TruckQCValue object.

        if (possibleValues != null) {
            var i = -1
            for (tq in possibleValues) {
                val rb = RadioButton(activity)
                rb.setText(tq.getDesc())
                val params = FlexBoxRadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setFlexGrow(1.0f)//added so they get more evenly spaced.
                rb.setLayoutParams(params)

                rb.setId(View.generateViewId())
                radioButtons.put(rb.getId(), tq)
                flexRadioGrp_opts.addView(rb)
                if (qcParameter.enteredValue.trim()
                        .equals(tq.getValue().trim())) {
                    i = rb.getId()
                }
            }
            //If we found a match, check it.

            flexRadioGrp_opts.setOnCheckedChangeListener(FlexBoxRadioGroup.OnCheckedChangeListener { group, checkedId -> })
            if (i != -1) flexRadioGrp_opts.check(i)
            //set up listeners for when something is selected.
            flexRadioGrp_opts.setOnLongClickListener(View.OnLongClickListener { v: View? ->
                //if they long click... empty it out
                //we track all changes directly in the database.
                val newParamObj: TruckQCParameter =
                    TruckQCParameter(qcParameter)
                newParamObj.enteredValue = ""
                newParamObj.comment = ""
                newParamObj.errorMessage = ""
                DB.truckQCParameterDao().update(newParamObj)
                true
            })

            flexRadioGrp_opts.setOnCheckedChangeListener(FlexBoxRadioGroup.OnCheckedChangeListener { group, checkedId ->

                val newParamObj: TruckQCParameter =
                    TruckQCParameter(qcParameter)
                if (checkedId == -1) {
                    newParamObj.enteredValue = ""
                    newParamObj.comment = ""
                    return@OnCheckedChangeListener
                }

                //View only mode this item will not update comment etc.
                if (reportViewType == TruckInspectionActivity.ReportViewType.VIEW_ONLY) {
                    return@OnCheckedChangeListener
                }

                val sOldValue: String? = newParamObj.enteredValue
                val tq: TruckQCValue? = radioButtons.get(checkedId)
                newParamObj.enteredValue = tq?.getValue() ?: ""


                //only something realy changed.
                if (!sOldValue.equals(tq?.getValue()) && tq != null) {
                    //display the comment popup if the comment is required.
                    if (tq.isCommentRequired()) {
                        //Build the dialog and activate it.
                        val callback = OnCommentDialogFinishCallback { result, buttonPressed ->
                            onDialogFinish(result!!, buttonPressed, newParamObj)
                        }

                        //Create the comment dialog.
                        val dialog = DialogUtility.buildCommentDialog(
                            activity,
                            newParamObj.desc.trim(),
                            newParamObj.comment,
                            callback,
                            reportViewType
                        )

                        dialog.show()
                    } else {
                        //clear the error message if comment is not required.
                        newParamObj.errorMessage = ""
                    }
                    DB.truckQCParameterDao().update(newParamObj)
                }
                flexRadioGrp_opts.setOnCheckedChangeListener(FlexBoxRadioGroup.OnCheckedChangeListener { group, checkedId -> })
            })
        }
        val disable = reportViewType == TruckInspectionActivity.ReportViewType.VIEW_ONLY
        flexRadioGrp_opts.setEnabled(!disable)
    }
}
