/*
 * Formats a Calendar's date as text in two layouts, and wraps a Date in a Calendar so it can reach
 * them.
 */
package com.beltebex.driver.utility.extensions

import java.util.Calendar
import java.util.Date

fun Calendar.getDateString(): String {
    // MONTH is zero-based, hence plus one; no part is zero-padded.
    val month = get(Calendar.MONTH).plus(1)
    val day = get(Calendar.DAY_OF_MONTH)
    val year = get(Calendar.YEAR)
    return "$month/$day/$year"
}

fun Calendar.getDBCDateString(): String {
    val year = get(Calendar.YEAR)
    // Padding gives year, then two-digit month and day, e.g. 2-digit 03 and 05.
    val month = String.format("%02d", get(Calendar.MONTH).plus(1))
    val day = String.format("%02d", get(Calendar.DAY_OF_MONTH))
    return "$year$month$day"
}

fun Date.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar
}
