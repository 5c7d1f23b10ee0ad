/*
 * Applies an edited credit from the credit line dialog: the order line's remaining quantity is
 * stored with its product, a credit line carrying the new quantity and reason is handed with the
 * order's company to the fragment's listener, then the dialog closes and the fragment reloads.
 */
package com.beltebex.driver

import android.widget.Toast

import com.beltebex.driver.control.SessionController
import com.beltebex.driver.`object`.CreditLine
import com.beltebex.driver.`object`.OrderProduct
import com.beltebex.driver.`object`.ReasonCode
import com.beltebex.driver.`object`.SalesOrderLine
import com.beltebex.driver.utility.CreditLineDialog
import com.beltebex.driver.utility.OnDialogSubmitted

class CreditLineEditSubmitListener(private val fragment: CreditLinesFragment, private val product: OrderProduct, private val creditLine: CreditLine) : OnDialogSubmitted {
    override fun onDialogSubmitted(dialog: CreditLineDialog, orderLine: SalesOrderLine, quantity: Double, newRemQty: Double, reasonCode: ReasonCode) {
        // A negative result, such as -2, is refused with nothing saved and the dialog left open;
        // zero is accepted.
        if (newRemQty < 0) {
            Toast.makeText(fragment.activity, "Amount credited exceeds the quantity for this order.", Toast.LENGTH_SHORT).show()
        } else {
            orderLine.remainingQuantity = newRemQty
            SessionController.Instance.appDatabase.orderProductDao().update(product)
            // Keeps the edited credit's key, source, reference and line so the listener can match
            // it.
            val clt = CreditLine(creditLine.creditKey, creditLine.source, creditLine.referenceNumber, creditLine.line, quantity, reasonCode.code)
            val company = SessionController.Instance.appDatabase.salesOrderDao().getCompany(orderLine.refr)
            fragment.listener.onCreditLineEdited(company, clt)
            dialog.dismiss()
            fragment.updateData()
        }
    }
}
