package com.beltebex.driver.utility.extensions

import kotlin.math.min

fun String.getDoubleSafe(): Double {
    return if (this.isEmpty()) 0.0 else this.toDoubleOrNull() ?: 0.0
}

/**
 * Returns a subString from the character, provided a maxLen.
 *
 * @param char Character to find.
 * @param maxLen Maximum length of string.
 * @return Substring
 */
fun String.substringFrom(char: Char, maxLen: Int): String {
    var str: String = this
    val index = str.indexOf(char)
    if(index >= 0){
        str = str.substring(index, min(maxLen + index, str.length))
    }

    return str
}
