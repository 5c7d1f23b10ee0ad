/*
 * Binds one numeric quality-check row to its EditText and validates the entry when the field loses
 * focus. bind must run first, because it assigns the field and installs the listeners. Typing
 * writes the trimmed text straight into the bound parameter. Leaving the field works on a copy: it
 * either stores an error message or opens a comment dialog, and then writes the copy through the
 * parameter DAO.
 */
package com.beltebex.driver.`object`

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.beltebex.driver.R
import com.beltebex.driver.TruckInspectionActivity.ReportViewType
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.utility.DialogUtility
import com.beltebex.driver.utility.OnCommentDialogFinishCallback
import com.beltebex.driver.utility.extensions.afterTextChanged

class NumericQCParameterViewHolder(
        itemView: View,
        reportQCNum: String,
        activity: AppCompatActivity,
        reportViewType: ReportViewType
): QCParameterViewHolder(itemView, reportQCNum, activity, reportViewType) {

    /**
     * Reassigned on each bind, so a recycled holder always refers to the current row's view.
     */
    lateinit var edit_inspEntry: EditText

    override fun bind(qcParameter : TruckQCParameter) {
        super.bind(qcParameter)
        edit_inspEntry = itemView.findViewById(R.id.edit_inspEntry)

        // View-only reports show the value but cannot be edited, and they get no range hint.
        edit_inspEntry.isEnabled = (reportViewType != ReportViewType.VIEW_ONLY)

        // The cast throws ClassCastException if this row's parameter type is not numeric.
        val parameterTyped = qcParameter.parameterType as NumericQCParameter

        edit_inspEntry.visibility = View.VISIBLE

        edit_inspEntry.hint = if (reportViewType == ReportViewType.VIEW_ONLY ) "" else parameterTyped.getHint()
        edit_inspEntry.setText(qcParameter.enteredValue)

        //Set background to red if there is an error
        if (qcParameter.errorMessage.isNotEmpty()) {
            // A non-empty errorMessage, set by an earlier onExitNumericEntry, makes the field red.
            edit_inspEntry.setBackgroundResource(android.R.color.holo_red_light)
        } else {
            edit_inspEntry.setBackgroundResource(R.drawable.black_rounded_border)
        }

        //Handle changed value
        edit_inspEntry.afterTextChanged {
            // Updates the bound parameter on every keystroke. onExitNumericEntry reads the
            // untrimmed view text instead.
            qcParameter.enteredValue = it.trim()
        }

        //Validate the entry when the field loses focus
        edit_inspEntry.setOnFocusChangeListener { view: View, focused: Boolean ->
            if(!focused) {
                onExitNumericEntry(view as EditText, qcParameter)
            }
        }

        // Enter only clears focus, which fires the focus listener above and so runs validation.
        // Returning false leaves the key event unconsumed.
        edit_inspEntry.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                v.clearFocus()
            }
            false
        }
    }

    /**
     * The keyboard is hidden first. An invalid value stores a range-specific error and returns
     * before any comment dialog. A valid value either opens the comment dialog, passing the copy
     * to onDialogFinish, or clears the previous error.
     */
    fun onExitNumericEntry(view: EditText, qcParameter: TruckQCParameter) {

        //Work on a copy of the parameter
        val value = TruckQCParameter(qcParameter)

        val editStr = view.text.toString()

        //Close the keyboard
        val imm = SessionController.Instance.currentActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(view.windowToken, 0)

        //Set the value
        value.enteredValue = editStr

        //Check for valid value
        val validValue = value.isValid()

        // The message depends on which bounds exist. For example, lowVal "1" with no highVal gives
        // "Please enter a value above 1".
        if (!validValue) {
            val lowVal = value.lowVal
            val highVal = value.highVal
            value.errorMessage = when {
                lowVal != null && highVal != null -> "Please enter a value between ${lowVal.trim()} and ${highVal.trim()}"
                lowVal != null -> "Please enter a value above ${lowVal.trim()}"
                highVal != null -> "Please enter a value below ${highVal.trim()}"
                else -> "This is a required field. Please enter a valid value."
            }
            // This returns early, so the comment check and the update at the end are skipped.
            SessionController.Instance.appDatabase.truckQCParameterDao().update(value)
            return
        }

        try {
            if (value.isCommentRequired()) {
                //Show Dialog box for Comments
                val commentCallback = OnCommentDialogFinishCallback { comment, positive ->
                    onDialogFinish(comment, positive, value)
                }

                // The description is trimmed of spaces and control characters before being used as
                // the dialog's label.
                val trimmedStr = value.desc.trim { it <= ' ' }
                DialogUtility.buildCommentDialog(this.activity, trimmedStr, value.comment, commentCallback, this.reportViewType).show()
            }
            else {
                value.errorMessage = ""
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        catch (e: NumberFormatException) {
            value.errorMessage = "This is a required field. Please enter a valid value."
        }

        DB.truckQCParameterDao().update(value)
    }
}
