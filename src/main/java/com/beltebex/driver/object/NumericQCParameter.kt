/*
 * Describes a numeric quality-check parameter that decides whether an entered string is acceptable
 * and whether it needs a comment. It also builds the hint and error text for the entry field.
 * Acceptance is checked against lowVal/highVal, while the comment check uses the separate
 * lowThreshold/highThreshold pair. A missing bound on either side means that side is unbounded.
 */
package com.beltebex.driver.`object`

class NumericQCParameter (
    private val lowVal: String?,
    private val highVal: String?,
    private val lowThreshold: String?,
    private val highThreshold: String?,
    var isRequired: Boolean
): ITruckQCParameterType {

    private val DEFAULT_HINT = "Enter a value"

    /**
     * Returns true only when the value parses and lies outside [lowThreshold, highThreshold]. For
     * example, with thresholds "10" and null, "5" needs a comment and "12" does not. A null or
     * unparsable value returns false.
     */
    override fun isCommentRequired(enteredValue: String?): Boolean {
        if (enteredValue == null) {
            return false
        }

        try {
            val valueNum = enteredValue.toDouble()
            val low = lowThreshold?.toDouble() ?: -Double.MAX_VALUE
            val high = highThreshold?.toDouble() ?: Double.MAX_VALUE
            val isAccepted = (low <= valueNum && valueNum <= high)

            return !isAccepted
        }
        catch(e: NumberFormatException) {
            return false
        }
    }

    /**
     * An empty or null value passes only when the field is optional. For a required field, null
     * returns false and "" fails to parse, which also returns false. Otherwise the value must
     * parse and lie within [lowVal, highVal], inclusive.
     */
    override fun isValidValue(enteredValue: String?): Boolean {
        try {
            if (enteredValue.isNullOrEmpty() && !this.isRequired)
                return true

            if (enteredValue != null) {
                enteredValue.toDouble()
                val low = lowVal?.toDouble() ?: -Double.MAX_VALUE
                val high = highVal?.toDouble() ?: Double.MAX_VALUE
                return (low <= enteredValue.toDouble() && enteredValue.toDouble() <= high)
            }
            return false
        }
        catch(e: NumberFormatException) {
            return false
        }
    }

    /**
     * When isRequired is true, the required message is returned even if bounds are set. Bounds are
     * trimmed of spaces and control characters before being shown.
     */
    override fun validErrorMsg(): String {
        if (this.isRequired) {
            return "This field is required."
        }
        else {
            if (this.lowVal != null && this.highVal != null) {
                return  "Value must be between ${this.lowVal.trim { it <= ' ' }} and ${this.highVal.trim { it <= ' ' }}"
            }
            else if (this.lowVal != null) {
                return "Value must be above ${this.lowVal.trim { it <= ' ' }}"
            }
            else if (this.highVal != null) {
                return "Value must be below ${this.highVal.trim { it <= ' ' }}"
            }
            else {
                return DEFAULT_HINT
            }
        }
    }

    /**
     * With lowVal " 3 " and highVal "9", the hint is "3 - 9". With only lowVal "3", it is "> 3".
     */
    fun getHint(): String {
        var hint = DEFAULT_HINT

         if (this.lowVal != null && this.highVal != null) {
            hint = "${this.lowVal.trim()} - ${this.highVal.trim()}"
        }
        else if (this.lowVal != null) {
             hint = "> ${this.lowVal.trim()}"
        }
        else if (this.highVal != null) {
             hint = "< ${this.highVal.trim()}"
        }

        return hint
    }
}
