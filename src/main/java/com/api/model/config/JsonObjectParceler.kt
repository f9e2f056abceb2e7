package com.api.model.config

import android.os.Parcel
import d.i.e.Gson
import d.i.e.d0.TypeToken
import d.i.e.s
import kotlinx.android.parcel.Parceler

object JsonObjectParceler: Parceler<s?> {
    override fun create(parcel: Parcel): s? {
        // A null string and an empty string both decode to a null object.
        val checkNull = parcel.readString()
        return if (checkNull.isNullOrEmpty()) {
            null
        } else {
            val gson = Gson()
            // write() stores the JSON as a single string, so parse the string just read
            val jsonData = checkNull
            val json = object : TypeToken<s?>(){}.type
            gson.fromJson(jsonData,json)
        }
    }

    /**
     * A null element writes a null string, which create() returns as null.
     */
    override fun s?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
