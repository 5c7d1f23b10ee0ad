/*
 * Fills one inspection-parameter row of a RecyclerView and routes comment edits to the database.
 * bind shows or hides the error text, labels the comment button and wires its click, then writes
 * the description, adding the required marker when needed. A click opens a comment dialog whose
 * callback passes the result and a copy of the parameter to onDialogFinish, which sets the comment
 * and error message and updates the stored row. The lateinit view fields are only assigned inside
 * bind, so they must not be read before it runs; subclasses call it first, then add their own
 * controls.
 */
package com.beltebex.driver.`object`

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.driver.R
import com.beltebex.driver.TruckInspectionActivity
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.DialogUtility
import com.beltebex.driver.utility.OnCommentDialogFinishCallback
import com.beltebex.driver.utility.Utilities

open class QCParameterViewHolder(
    itemView: View,
    val reportQCNum: String,
    val activity: AppCompatActivity,
    val reportViewType: TruckInspectionActivity.ReportViewType
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Taken once per holder; subclasses use it to write changes directly.
     */
    val DB: AppDatabase = SessionController.Instance.appDatabase
    lateinit var linLay_container: LinearLayout
    lateinit var txt_desc: TextView
    /**
     * Nullable because the lookup is cast to TextView?, so every use goes through a safe call.
     */
    var btn_editComment: TextView? = null
    lateinit var txt_error: TextView

    open fun bind(qcParameter: TruckQCParameter) {
        run {
            //DEBT: Populate error message, or hide it.
            txt_error = itemView.findViewById<View>(R.id.txt_errorMsg) as TextView
            if (qcParameter.errorMessage.isEmpty()) {
                // GONE rather than INVISIBLE, so a row without an error takes no space for it.
                txt_error.visibility = View.GONE
            } else{
                txt_error.visibility = View.VISIBLE
                txt_error.text = qcParameter.errorMessage
            }
        }

        run {
            //Set up Edit Comment for this item.
            btn_editComment = itemView.findViewById<View>(R.id.text_inspComment) as TextView?
            btn_editComment?.setOnClickListener {
                // onDialogFinish keeps the new comment only for the positive button, but it
                // updates the error message and the database on every close.
                val callback = OnCommentDialogFinishCallback { result, buttonPressed ->
                    // a copy, like the other holders: the list only redraws the row when the stored item differs from the shown one
                    onDialogFinish(result, buttonPressed, TruckQCParameter(qcParameter))
                }
                //create the dialog comment.
                val newDialog = DialogUtility.buildCommentDialog(
                    activity,
                    qcParameter.desc.trim(),
                    qcParameter.comment,
                    callback,
                    reportViewType
                )

                //show the dialog.
                newDialog.show()
            }
            var sButtonText = ""
            // With a comment and an editable report the label is "Edit Comment". In view-only mode
            // it is "View Comment", and the button is disabled when the comment is empty.
            // Otherwise it is "Add Comment".
            if (qcParameter.comment.isNotEmpty() || reportViewType==TruckInspectionActivity.ReportViewType.VIEW_ONLY) {
                sButtonText = if (reportViewType!=TruckInspectionActivity.ReportViewType.VIEW_ONLY)
                    "Edit Comment"
                else {
                    btn_editComment?.isEnabled = qcParameter.comment.isNotEmpty()
                    "View Comment"
                }
            } else {
                sButtonText = "Add Comment"
            }
            btn_editComment?.text=sButtonText
        }
        linLay_container = itemView.findViewById<View>(R.id.linLay_inspRow) as LinearLayout

        txt_desc = itemView.findViewById<View>(R.id.text_inspDesc) as TextView

        //set the name. Add the "*" to requied inspection items.
        if (qcParameter.isRequired) txt_desc.setText(
            Utilities.AddRequiredIdentifier(
                qcParameter.desc,
                false
            )
        ) else txt_desc.setText(qcParameter.desc)
        Utilities.AddRequiredIdentifier(qcParameter.desc, false)


    }



}
