package com.beltebex.driver.`object`

class RadioQCParameter /*
     * Constructor. Take the required elements.
     */(
    //possible values for the question.
    var truckQCValues: ArrayList<TruckQCValue>,
    isRequired: Boolean
) : ITruckQCParameterType {
    var isRequired: Boolean

    override fun isValidValue(enteredValue: String?): Boolean {
        val result: Boolean
        //no restrictions unless it is required (than it only needs to be non-blank)
        result = !isRequired || enteredValue == null || enteredValue.length > 0
        return result
    }

    override fun validErrorMsg(): String {
        return "This field is required."
    }

    /*
     * Look through the list of values and return whether the matching value requires a comment.
     */
    override fun isCommentRequired(enteredValue: String?): Boolean {
        //loop through the available truckQCValues
        if (enteredValue == null) return false
        val it: Iterator<TruckQCValue> = truckQCValues.iterator()
        while (it.hasNext()) {
            val tq = it.next()
            if (enteredValue.equals(tq.value)) {
                //Found it!
                return tq.isCommentRequired
            }
        }
        return false
    }

    init {
        this.isRequired = isRequired
    }
}
