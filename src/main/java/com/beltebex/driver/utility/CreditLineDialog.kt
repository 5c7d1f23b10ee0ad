/*
 * Shows a dialog for entering a credit quantity and a reason code for one sales order line, and
 * hands the entry to a registered OnDialogSubmitted callback. newInstance packs the line, its
 * current quantity and a preset reason code into fragment arguments. onCreateDialog reads them
 * back, builds the view, recalculates the remaining quantity as the user types and fills the
 * spinner from the line's company. The Ok button and Enter in the quantity field both submit the
 * same values. onAttach must run before onCreateDialog, because mContext is used throughout it.
 */
package com.beltebex.driver.utility

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.beltebex.driver.R
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.ReasonCode
import com.beltebex.driver.`object`.SalesOrderLine
import com.beltebex.driver.utility.extensions.afterTextChanged
import com.beltebex.driver.utility.extensions.getDoubleSafe
import com.beltebex.driver.utility.extensions.getStringFormat

class CreditLineDialog : DialogFragment() {
    lateinit var mEditText: EditText
    /**
     * Assigned in onCreateDialog so that onStart, which the framework calls afterwards, can reach
     * the dialog's positive button.
     */
    lateinit var mDialog: AlertDialog
    /**
     * Attached in onStart in place of the builder's empty Ok handler, so pressing Ok no longer
     * dismisses the dialog by itself; closing it is left to the callback.
     */
    lateinit var mOnSubmitClickListener: View.OnClickListener
    /**
     * Stays null until addOnSubmitListener is called; both submit paths use a safe call, so
     * without a listener a submit only hides the keyboard.
     */
    var mOnDialogSubmitted: OnDialogSubmitted? = null
        set(value) {
            field = value
        }

    lateinit var mContext: Context

    /**
     * Keys of the argument Bundle that newInstance writes and onCreateDialog reads.
     */
    companion object {
        val TITLE = "title"
        val SALES_ORDER_LINE = "product"
        val CUR_QTY = "curQty"
        val REASON_CODE = "reasonCode"
        val ON_SUBMIT_LISTENER = "onSubmitListener"
        var dialog: Dialog? = null

        /**
         * Values go through fragment arguments rather than constructor parameters, so the
         * framework can restore them when it recreates the fragment.
         */
        fun newInstance(
            title: String, salesOrderLine: SalesOrderLine, curQty: Double,
            reasonCode: String): CreditLineDialog {

            val args = Bundle()

            args.putString(TITLE, title)
            args.putParcelable(SALES_ORDER_LINE, salesOrderLine)
            args.putDouble(CUR_QTY, curQty)
            args.putString(REASON_CODE, reasonCode)

            val fragment = CreditLineDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun addOnSubmitListener (onDialogSubmitted: OnDialogSubmitted){
        mOnDialogSubmitted = onDialogSubmitted
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val activity  = activity
        val session = SessionController.Instance
        val db = session.appDatabase

        val arguments = this.arguments ?: throw IllegalArgumentException("Arguments required")
        val title = arguments.getString(TITLE) ?: "Credit Line Entry"
        val product = arguments.getParcelable<SalesOrderLine>(SALES_ORDER_LINE)
            ?: throw IllegalArgumentException("Sales Order Line argument required")
        // Bundle.getDouble yields 0.0 when the key is absent.
        val curQty = arguments.getDouble(CUR_QTY)
        val reasonCode = arguments.getString(REASON_CODE)

        var qtyInput: EditText

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.credit_dialog, null)

        var txtRemainingqty = dialogView.findViewById<TextView>(R.id.txt_rem_qty)
        // The text watcher below changes this value and both submit handlers read it, so a submit
        // carries the figure shown on screen.
        var remainingQty = product.remainingQuantity
        txtRemainingqty.text = String.format("%.2f",remainingQty)
        if (remainingQty < 0){
            txtRemainingqty.setTextColor(ContextCompat.getColor(
                mContext, android.R.color.holo_red_light))
        }

        qtyInput = dialogView.findViewById(R.id.edit_creditQty);
        qtyInput.setText(curQty.getDoubleSafe().getStringFormat())
        qtyInput.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus && qtyInput.text.toString().getDoubleSafe() == 0.0) {
                    qtyInput.setText("")
                }
            }
        qtyInput.afterTextChanged {
            var curInput = it.getDoubleSafe()
            // The prefilled curQty is added back before the new input is subtracted; for example,
            // remainingQuantity 5, curQty 2 and input 8 give 5 + 2 - 8 = -1, shown in red.
            remainingQty = product.remainingQuantity + curQty - curInput
            if (remainingQty<0){
                txtRemainingqty.setTextColor(
                    ContextCompat.getColor(mContext, android.R.color.holo_red_light))
            }else{
                txtRemainingqty.setTextColor(
                    ContextCompat.getColor(mContext, android.R.color.tab_indicator_text))
            }
            txtRemainingqty.text = String.format("%.2f",remainingQty)
        }

        val spRC = dialogView.findViewById<Spinner>(R.id.spin_reason_codes)

        // Reason codes are looked up per company, and the company comes from the line's refr.
        val company = SessionController.Instance.appDatabase.salesOrderDao().getCompany(product.refr)
        val reasonCodes = SessionController.Instance.getReasonCodes(company)
        spRC.adapter = ArrayAdapter (mContext, android.R.layout.simple_spinner_dropdown_item, reasonCodes)
        // indexOfFirst gives -1 when no code matches, including when reasonCode is null, so the
        // first entry is selected.
        val index = reasonCodes.indexOfFirst { it.code == reasonCode  }

        if (index != -1){
            spRC.setSelection(index)
        }
        else
            spRC.setSelection(0)


        val builder = AlertDialog.Builder(activity as Context)

        val dialog =
            builder.setTitle(title)
            .setView(dialogView)
                .setPositiveButton("Ok") { dialog, id ->
                }
                .setNegativeButton("Cancel") { dialog, id ->
                    dialog.dismiss()
                }.create()

        try {
            // Places the cursor after the prefilled quantity.
            qtyInput.setSelection(qtyInput.text.length)

        } catch (e: Exception) {
            e.printStackTrace()
        }


        val handler = Handler()
        dialog.setOnShowListener {
            qtyInput.requestFocus()

            // Keep asking for the soft keyboard a few times while the dialog settles
            val runnable = object : Runnable {
                var counter = 0

                override fun run() {
                    openKeyboard(qtyInput)

                    // The first call runs at once, then it reposts every 100 ms while counter is
                    // below 10, so openKeyboard runs 11 times in all.
                    if (counter < 10) {

                        handler.postDelayed(this, 100)
                        counter = counter + 1
                    }
                }
            }
            runnable.run()
        }

        this.mDialog = dialog

        // Reads the quantity and the selected ReasonCode at the moment of the press, not when the
        // dialog was built.
        mOnSubmitClickListener = View.OnClickListener {
            val creditQty = qtyInput.text.toString().getDoubleSafe()
            val reasonCode = spRC.selectedItem as ReasonCode
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(qtyInput.getWindowToken(), 0)

            mOnDialogSubmitted?.onDialogSubmitted(
                this,
                product,
                creditQty,
                remainingQty,
                reasonCode)
        }


        // Handles only ACTION_DOWN, so one press of Enter submits once, not again on key up.
        qtyInput.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER){

                val creditQty = qtyInput.text.toString().getDoubleSafe()
                val reasonCode = spRC.selectedItem as ReasonCode
                val imm =
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(qtyInput.getWindowToken(), 0)

                mOnDialogSubmitted?.onDialogSubmitted(
                    this,
                    product,
                    creditQty,
                    remainingQty,
                    reasonCode
                )
            }
            // Returning false leaves the key event unconsumed, so default handling still runs.
            false
        }

        return dialog
    }

    /**
     * Uses the input method service from the session's current activity and maps the boolean from
     * showSoftInput to 1 or -1.
     */
    fun openKeyboard(view: View): Int {
        val imm = SessionController.Instance.currentActivity.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return if (imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
            1
        } else {
            -1
        }
    }

    override fun onStart() {
        super.onStart()
        // Must run after show, because getButton only returns the button once the dialog has been
        // shown.
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(mOnSubmitClickListener)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for onCreateDialog, which the framework calls after onAttach.
        this.mContext = context
    }
}
