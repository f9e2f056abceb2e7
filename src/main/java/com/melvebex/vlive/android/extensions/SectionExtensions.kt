package com.melvebex.vlive.android.extensions

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The request parameters of a decking section: the fields of its sectionData object. Section data
 * that is no object (the poster list of a carousel) gives no parameters.
 */
fun buildSectionParameters(sectionType: String?, sectionData: Any?, itemType: String?): JsonObject {
    val tree = Gson().toJsonTree(sectionData)
    return if (tree.isJsonObject) tree.asJsonObject else JsonObject()
}
