/*
 * Holds a country's name, code and dial code, passes them through a Parcel and joins the name and
 * dial code into one spannable string.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import android.text.SpannableString

import java.util.NoSuchElementException

@Keep
data class Country(
        var name: String,var code: String,var dial_code: String
): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(dial_code)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Country> {
        /**
         * Reads the three strings in the order writeToParcel wrote them, and each !! throws if a
         * string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): Country  = Country(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
        )
        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}

fun Country.create(): SpannableString? {

    return try {

        val name = name
        val code = dial_code.trim()
        // No separator is added, so "India" and " +91 " become "India+91".
        val countrySplit = "$name$code"

        SpannableString(countrySplit)
    }catch (e: NoSuchElementException) {

        null
    }
}
