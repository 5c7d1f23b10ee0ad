/*
 * Package-wide diff callback used by QCParameterAdapter: it identifies a parameter by QC number
 * plus code and compares the fields a row can change.
 */
@file:JvmName("QCParameterAdapterKt")

package com.beltebex.driver.adapters

import androidx.recyclerview.widget.DiffUtil

import com.beltebex.driver.`object`.TruckQCParameter

internal val DIFF_CALLBACK = object: DiffUtil.ItemCallback<TruckQCParameter>() {
    override fun areItemsTheSame(oldItem: TruckQCParameter, newItem: TruckQCParameter): Boolean {
        return oldItem.qcNumber == newItem.qcNumber && oldItem.code == newItem.code
    }

    override fun areContentsTheSame(
        oldItem: TruckQCParameter,
        newItem: TruckQCParameter
    ): Boolean {
        // errorMessage is compared so that a newly written validation error counts as a change and
        // rebinds the row.
        return oldItem.code == newItem.code
                && oldItem.enteredValue == newItem.enteredValue
                && oldItem.comment == newItem.comment
                && oldItem.errorMessage == newItem.errorMessage
                && oldItem.verificationComment == newItem.verificationComment
    }

}
