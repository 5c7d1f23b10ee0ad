/*
 * Keeps a shared quantity in step with an edited field and shows the line total as quantity times
 * the shared unit price.
 */
package com.beltebex.driver

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.beltebex.driver.utility.extensions.priceFormat

import java.util.concurrent.atomic.AtomicReference

class LineQuantityWatcher(
        private val quantity: AtomicReference<Double?>,
        private val priceSummary: TextView,
        private val unitPrice: AtomicReference<Double?>
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        try {
            quantity.set(s.toString().toDouble())
        } catch (nfe: NumberFormatException) {
            // Any entry that does not parse as a number, including an empty field, counts as zero,
            // so the total shows zero.
            quantity.set(0.0)
        }

        // Example: typing 3 with a unit price of 2.5 shows "3.0 x 2.5 = " followed by 7.5 through
        // priceFormat; the unit price must already be set.
        priceSummary.text = "${quantity.get()} x ${unitPrice.get()} = ${(quantity.get()!! * unitPrice.get()!!).priceFormat}"
    }

}
