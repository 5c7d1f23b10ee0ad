/*
 * Date validator for a Material date picker that accepts every date. It can be recreated through
 * its Parcelable CREATOR, whose parcel constructor reads nothing from the parcel.
 */
package com.beltebex.driver

import android.os.Parcel
import android.os.Parcelable

import com.google.android.material.datepicker.CalendarConstraints

class CustomerDatesValidator() : CalendarConstraints.DateValidator {
    val validDates: List<Long>? = null

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Returns true for any timestamp, so no picker date is disabled.
     */
    override fun isValid(date: Long): Boolean {
        return true
    }

    companion object CREATOR : Parcelable.Creator<CustomerDatesValidator> {
        override fun createFromParcel(parcel: Parcel): CustomerDatesValidator {
            return CustomerDatesValidator(parcel)
        }

        override fun newArray(size: Int): Array<CustomerDatesValidator?> {
            return arrayOfNulls(size)
        }
    }

}
