/*
 * Declares callbacks for a selected credit line, which may be null, and for an edited one.
 */
package com.beltebex.driver.utility

import com.beltebex.driver.`object`.CreditLine

interface ICreditLineHandler {
    fun onCreditLineSelected(creditKey: String, updatedCreditLine: CreditLine?)
    fun onCreditLineEdited(company: String, updatedCreditLine: CreditLine)
}
