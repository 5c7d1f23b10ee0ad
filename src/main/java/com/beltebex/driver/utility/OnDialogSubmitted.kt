/*
 * Declares a callback that receives a CreditLineDialog with its order line, quantity, new
 * remaining quantity and reason code.
 */
package com.beltebex.driver.utility

import com.beltebex.driver.`object`.ReasonCode
import com.beltebex.driver.`object`.SalesOrderLine

interface OnDialogSubmitted {
    fun onDialogSubmitted(
        dialog: CreditLineDialog,
        orderLine: SalesOrderLine,
        quantity: Double,
        newRemQty: Double,
        reasonCode: ReasonCode
    )
}
