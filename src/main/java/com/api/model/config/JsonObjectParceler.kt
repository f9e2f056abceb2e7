/*
 * Parcels a nullable Gson JsonObject as its JSON text and rebuilds it by parsing that text with
 * Gson.
 */
package com.api.model.config

import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.android.parcel.Parceler

object JsonObjectParceler: Parceler<JsonObject?> {
    override fun create(parcel: Parcel): JsonObject? {
        val checkNull = parcel.readString()
        // A null object is written as a null string, so null or empty text reads back as null; an
        // empty object writes "{}" and returns an object.
        return if (checkNull.isNullOrEmpty()) {
            null
        } else {
            val gson = Gson()
            // write() stores the JSON as a single string, so parse the string just read
            val jsonData = checkNull
            val json = object : TypeToken<JsonObject?>(){}.type
            gson.fromJson(jsonData,json)
        }
    }

    override fun JsonObject?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
