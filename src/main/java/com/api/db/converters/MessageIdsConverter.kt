package com.api.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * converters class which contain information on how complex values should be saved to database
 * */
internal class MessageIdsConverter {
    fun fromListToString(list: List<String>?): String? {
        // An empty list is stored as null, so it reads back as null rather than an empty list.
        return if (list.isNullOrEmpty()) null else Gson().toJson(list)
    }

    fun fromStringToType(value: String?): List<String>? {
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

}
