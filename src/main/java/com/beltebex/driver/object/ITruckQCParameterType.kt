/*
 * Validation contract a QC parameter type implements for an entered string.
 */
package com.beltebex.driver.`object`

interface ITruckQCParameterType {
    fun isCommentRequired(enteredValue: String?): Boolean
    fun isValidValue (enteredValue: String?): Boolean
    fun validErrorMsg(): String
}
