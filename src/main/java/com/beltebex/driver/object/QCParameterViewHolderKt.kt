@file:JvmName("QCParameterViewHolderKt")

package com.beltebex.driver.`object`

import android.content.DialogInterface

import com.beltebex.driver.control.SessionController

internal fun onDialogFinish(result: String, buttonPressed: Int, parameter: TruckQCParameter) {
    if (buttonPressed == DialogInterface.BUTTON_POSITIVE && parameter.comment != result) {
        //Store the results in the TruckQC object, record it in the database.
        parameter.comment = result
    }
    //check how the comment footnote is handled.
    parameter.errorMessage = if (parameter.isCommentRequired() && result.isEmpty()) "A comment is required."
    else ""

    val DB = SessionController.Instance.appDatabase
    val newParameter = TruckQCParameter(parameter)
    DB.truckQCParameterDao().update(newParameter)
}
