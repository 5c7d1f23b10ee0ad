/*
 * Models one truck quality-check parameter: its identity fields, the value and comment a driver
 * enters, and either a list of selectable options or numeric bounds. It can be built from explicit
 * fields, parsed from a JSON object, or copied from another instance. Validation calls go through
 * parameterType, a radio, dropdown or numeric strategy chosen from viewType or from whether the
 * JSON carries options. getJSONObject writes the entered data back out, and getPropertyValue
 * supplies the text for the three report columns that buildColumns defines.
 */
package com.beltebex.driver.`object`

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.report.ITabularData
import com.beltebex.driver.utility.report.TableColumn
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class TruckQCParameter: ITabularData, Cloneable {

    lateinit var company: String
    lateinit var code: String
    lateinit var type: String
    lateinit var desc: String
    var isRequired = false
    lateinit var enteredValue: String
    lateinit var comment: String
    lateinit var verificationComment: String
    var lowVal: String? = null
    var highVal: String? = null
    var lowThreshold: String? = null
    var highThreshold: String? = null
    var sequenceNumber = 0
    var viewType = 0
    /**
     * Holds the selectable options for radio and dropdown parameters; the JSON constructor leaves
     * it empty when no option array is present.
     */
    var truckQCValues: ArrayList<TruckQCValue> = ArrayList()
    lateinit var errorMessage: String
    /**
     * The JSON constructor always sets this to true; the other constructors take it from their
     * caller.
     */
    var currentlyInPPro = false
    lateinit var qcNumber: String
    /**
     * Is lateinit, so any read before assignment throws UninitializedPropertyAccessException;
     * isValid, isCommentRequired and getValidErrorMessage all read it.
     */
    lateinit var parameterType: ITruckQCParameterType

    constructor(company: String, code: String, type: String, sequenceNumber: Int,
                desc: String, isRequired: Boolean, currentlyInPPro: Boolean,
                lowVal: String?, highVal: String?, lowThreshold: String?,
                highThreshold: String?, truckQCValues: ArrayList<TruckQCValue>, viewType: Int, qcNumber: String,
                comment: String, verificationComment: String, enteredValue: String, errorMessage: String){

        this.company = company
        this.code = code
        this.type = type
        this.sequenceNumber = sequenceNumber
        this.desc = desc
        this.isRequired = isRequired
        this.currentlyInPPro = currentlyInPPro
        this.lowVal = lowVal
        this.highVal = highVal
        this.lowThreshold = lowThreshold
        this.highThreshold = highThreshold
        this.truckQCValues = truckQCValues
        this.viewType = viewType
        this.qcNumber = qcNumber
        this.comment = comment
        this.verificationComment = verificationComment
        this.enteredValue = enteredValue
        this.errorMessage = errorMessage
        // Must run last, because the chosen strategy is built from truckQCValues, the bounds and
        // isRequired as they stand at this point.
        assignParameterType()
    }

    @Throws(JSONException::class)
    constructor(qcNumber: String, json: JSONObject) {

        this.qcNumber = qcNumber
        // The !! turns a null lookup result into a NullPointerException, so company, type, code
        // and description must all be readable from the JSON.
        company     = (Utilities.getStringFromJSON(Keys.COMPANY, json))!!
        type        = (Utilities.getStringFromJSON(Keys.TYPE, json))!!
        sequenceNumber = (Utilities.getIntFromJSON(Keys.SEQN, json))
        code        = (Utilities.getStringFromJSON(Keys.CODE, json))!!
        desc        = (Utilities.getStringFromJSON(Keys.DESC, json))!!
        isRequired  = (Utilities.getBooleanFromJSON(Keys.REQUIRED, json))
        // Enteredvalue and comment fall back to an empty string, so a fresh parameter has text to
        // validate and trim.
        enteredValue = (Utilities.getStringFromJSON(Keys.ENTERED_VALUE, json, ""))!!
        comment = (Utilities.getStringFromJSON(Keys.COMMENT, json, ""))!!
        // A null default here means a missing option array selects numeric mode below.
        val arrTruckQCJson = Utilities.getArrayFromJSON(Keys.TRUCK_QC_VALUES, json, null)
        lowVal          = (Utilities.getStringFromJSON(Keys.LOW_VAL, json))
        lowThreshold    = (Utilities.getStringFromJSON(Keys.LOW_THRESHOLD, json))
        highVal         = (Utilities.getStringFromJSON(Keys.HIGH_VAL, json))
        highThreshold   = (Utilities.getStringFromJSON(Keys.HIGH_THRESHOLD, json))
        verificationComment = ""

        if(arrTruckQCJson!=null) {
            // Defaults to false, so an option list without the flag becomes a dropdown.
            val isRadioOrDropdown = Utilities.getBooleanFromJSON(Keys.RADIO_BUTTON_MODE, json, false)
            val qcValuesLen = arrTruckQCJson.length()
            for (i in 0 until qcValuesLen) {
                // Appends to the list created by the field initializer, keeping the order of the
                // JSON array.
                truckQCValues.add(TruckQCValue(arrTruckQCJson.getJSONObject(i)))
            }
            viewType = if(isRadioOrDropdown) Type.RADIO_BUTTONS else Type.DROPDOWN
            parameterType = if(isRadioOrDropdown) RadioQCParameter(truckQCValues, isRequired) else DropdownQCParameter(truckQCValues, isRequired)
        }else{
            viewType = Type.NUMERIC
            parameterType = NumericQCParameter(lowVal, highVal, lowThreshold, highThreshold, isRequired)
        }
        currentlyInPPro = true
        errorMessage = ""
    }

    /**
     * Rebuilds the strategy from the current fields; SUBMIT_BUTTON or any other unlisted viewType
     * leaves parameterType as it was, unset on a new object. Call it again after changing
     * viewType, the options or the bounds.
     */
    fun assignParameterType(){
        when(viewType){
            Type.DROPDOWN -> parameterType = DropdownQCParameter(truckQCValues, isRequired)
            Type.RADIO_BUTTONS -> parameterType = RadioQCParameter(truckQCValues, isRequired)
            Type.NUMERIC -> parameterType = NumericQCParameter(lowVal, highVal, lowThreshold, highThreshold, isRequired)
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Copies by reference, so both instances share one truckQCValues list and one parameterType;
     * adding an option through either one is visible in both.
     */
    constructor(other: TruckQCParameter){
        company     	    = other.company
        code        	    = other.code
        type        	    = other.type
        sequenceNumber      = other.sequenceNumber
        desc        	    = other.desc
        isRequired       	= other.isRequired
        enteredValue	    = other.enteredValue
        comment 		    = other.comment
        verificationComment = other.verificationComment
        errorMessage        = other.errorMessage
        errorMessage        = other.errorMessage
        lowVal      	    = other.lowVal
        highVal     	    = other.highVal
        lowThreshold        = other.lowThreshold
        highThreshold       = other.highThreshold
        truckQCValues       = other.truckQCValues
        viewType            = other.viewType
        qcNumber    	    = other.qcNumber
        parameterType       = other.parameterType
        currentlyInPPro     = other.currentlyInPPro
    }

    /**
     * Checks the current enteredValue against the rules fixed when the strategy was built.
     */
    open fun isValid(): Boolean{
        return parameterType.isValidValue(enteredValue)
    }

    open fun isCommentRequired(): Boolean{
        return parameterType.isCommentRequired(enteredValue)
    }

    open fun getValidErrorMessage(): String{
        return parameterType.validErrorMsg()
    }

    /**
     * Writes the fields that the JSON constructor reads, except description. A JSONException is
     * printed, and whatever was written before the error is still returned.
     */
    open fun getJSONObject(): JSONObject{

        val jsonObj = JSONObject()
        try {

            jsonObj.put(Keys.COMPANY,      company)
            jsonObj.put(Keys.TYPE,         type)
            jsonObj.put(Keys.SEQN,         sequenceNumber)
            jsonObj.put(Keys.CODE,         code)
            jsonObj.put(Keys.ENTERED_VALUE, this.enteredValue)
            jsonObj.put(Keys.COMMENT, this.comment)
            jsonObj.put(Keys.REQUIRED, this.isRequired)

            if(truckQCValues!=null){

                val jsonArrValues = JSONArray()
                // Writes true only for RADIO_BUTTONS, which is the flag the JSON constructor uses
                // to choose radio over dropdown.
                jsonObj.put(Keys.RADIO_BUTTON_MODE, viewType == Type.RADIO_BUTTONS)
                for (truckQCValue in truckQCValues)
                    jsonArrValues.put(truckQCValue.getJSONObject())

                jsonObj.put(Keys.TRUCK_QC_VALUES, jsonArrValues)
            }else{

                jsonObj.put(Keys.LOW_VAL,       lowVal)
                jsonObj.put(Keys.LOW_THRESHOLD, lowThreshold)
                jsonObj.put(Keys.HIGH_VAL,      highVal)
                jsonObj.put(Keys.HIGH_THRESHOLD, highThreshold)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObj
    }

    /**
     * Trimming drops leading and trailing characters at or below a space, such as spaces, tabs and
     * newlines. A null or unknown property name reaches the else branch and throws.
     */
    override fun getPropertyValue(propertyName: String?): String? {
        return when(propertyName){
            DESCRIPTION -> desc.toString().trim({ it <= ' ' })
            COMMENT -> comment.trim({ it <= ' ' })
            VALUE -> {
                when(viewType) {
                    Type.DROPDOWN,
                    Type.RADIO_BUTTONS -> {
                        // Show the description of the selected option
                        try {
                            // Maps the stored value to its label. With options ("Y","Pass") and
                            // ("N","Fail") and enteredValue "N", the result is "Fail". If no
                            // option matches, the result is null, not the raw value.
                            return truckQCValues.firstOrNull { it.value == enteredValue }?.desc
                        }catch (ex: Exception){}
                    }
                }
                // Reached for numeric parameters, and for option parameters when the lookup above
                // throws.
                return enteredValue.trim({ it <= ' ' })
            }
            else -> throw IllegalArgumentException("Property doesn't exist!")
        }
    }

    /**
     * Converts an option list to and from a Gson JSON string; the TypeToken keeps the element type
     * TruckQCValue when reading.
     */
    class TypeConverter {
        fun fromString(value: String?): ArrayList<TruckQCValue> {
            val listType = object : TypeToken<ArrayList<TruckQCValue>>() {}.type
            return Gson().fromJson(value, listType)
        }

        fun fromList(list: ArrayList<TruckQCValue>?): String {
            return Gson().toJson(list)
        }
    }

    /**
     * These are the codes stored in viewType; assignParameterType has no strategy for
     * SUBMIT_BUTTON.
     */
    object Type {
        const val SUBMIT_BUTTON = 0
        const val RADIO_BUTTONS = 1
        const val NUMERIC = 2
        const val DROPDOWN = 3
    }

    /**
     * These are the field names shared by the JSON constructor and getJSONObject, so renaming one
     * changes both the read and the write format.
     */
    object Keys {
        const val COMPANY = "company"
        const val TYPE = "type"
        const val SEQN = "seqn"
        const val CODE = "code"
        const val DESC = "description"
        const val REQUIRED = "required"
        const val ENTERED_VALUE = "enteredValue"
        const val COMMENT = "comment"
        const val VERIFICATION_COMMENT = "verificationComment"
        const val TRUCK_QC_VALUES = "truckQCValues"
        const val RADIO_BUTTON_MODE = "radioButtonMode"
        const val LOW_VAL = "lowValue"
        const val HIGH_VAL = "highValue"
        const val LOW_THRESHOLD = "lowThreshold"
        const val HIGH_THRESHOLD = "highThreshold"
    }

    /**
     * DESCRIPTION, COMMENT and VALUE are the property names that getPropertyValue accepts.
     */
    companion object {
        const val BASE_PARM = "BASEPARM"
        const val COMMENT = "comments"
        const val DESCRIPTION = "description"
        const val VALUE = "value"

        /**
         * Each column's property name matches a case in getPropertyValue, and the widths 0.4, 0.3
         * and 0.3 add up to the full table width.
         */
        fun buildColumns(): ArrayList<TableColumn> {
            val descColumn = TableColumn.Builder("Truck Review", DESCRIPTION, .4).setFont("D").build()
            val statusColumn = TableColumn.Builder("Status", VALUE, .3).setFont("D").build()
            val commentsColumn = TableColumn.Builder("Comments", COMMENT, .3).setFont("D").build()

            val columns = ArrayList<TableColumn>()
            columns.add(descColumn)
            columns.add(statusColumn)
            columns.add(commentsColumn)

            return columns
        }
    }
}
