/*
 * Validation rules for a dropdown QC parameter: a comment is needed only when the entered value
 * matches an option flagged for comments, and a required field rejects an empty value.
 */
package com.beltebex.driver.`object`

class DropdownQCParameter(var truckQCValues: ArrayList<TruckQCValue>, var isRequired : Boolean) : ITruckQCParameterType {

    override fun isCommentRequired(enteredValue: String?): Boolean {
        for(truckQCValue in truckQCValues) {
            if(enteredValue == truckQCValue.value) {
                return truckQCValue.isCommentRequired
            }
        }

        return false
    }

    override fun isValidValue (enteredValue: String?): Boolean {
        // a required field is invalid only when the entered value is empty
        return !(isRequired && enteredValue?.isEmpty() == true)
    }

    override fun validErrorMsg(): String {
        return "This field is required."
    }
}
