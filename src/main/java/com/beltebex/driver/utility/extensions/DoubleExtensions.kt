/*
 * Turns nullable or plain Doubles into display text, with two decimals for fractions and prices.
 */
package com.beltebex.driver.utility.extensions

fun Double?.getDoubleSafe(): Double {
    return this ?: 0.0
}

fun Double.getStringFormat(): String {
    // For example, 3.5 gives 3.50 and 3.0 gives 3; the separator follows the default locale.
    return if (this.hasDecimalPlaces()) {
        String.format("%.2f", this)
    } else {
        String.format("%.0f", this)
    }
}

fun Double.getPriceFormat(): String {
    return String.format("%.2f", this)
}

val Double.priceFormat: String
    @JvmName("priceFormat") get() = getPriceFormat()

fun Double.hasDecimalPlaces(): Boolean {
    return this % 1 != 0.0
}
