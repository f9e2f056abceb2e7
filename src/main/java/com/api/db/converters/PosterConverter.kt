/*
 * Converts FirePoster to and from JSON with Gson; a null string gives null, and a null poster
 * gives the text null.
 */
package com.api.db.converters

import com.api.model.FirePoster
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class PosterConverter {
    fun fromString(value: String?): FirePoster? {
        if (null == value) return null
        val type = object : TypeToken<FirePoster>() {}.type
        return Gson().fromJson(value, type)
    }

    fun toString(poster: FirePoster?): String? {
        return Gson().toJson(poster)
    }
}
