/*
 * Maps one configured section from JSON with Gson, each property taking the key named in its
 * annotation. sectionData is typed Any?, so Gson fills it with its generic maps, lists, strings or
 * numbers, never with either nested class; nothing here converts it into them.
 */
package com.api.model.deckingconfig

import com.google.gson.annotations.SerializedName

/**
 * With no defaults for description, sectionData and title, this class has no no-arg constructor,
 * so Gson builds it without running the constructor; absent keys then leave profileTypes and
 * userTypes null despite their non-null types, and seeAll null rather than false.
 */
data class Sections(
        @SerializedName("description")
        var description: Map<String, String>?,
        @SerializedName("displayType")
        var displayType: String? = null,
        @SerializedName("listType")
        var listType: String? = null,
        @SerializedName("minCellWidth")
        var minCellWidth: String? = null,
        @SerializedName("previewEnabled")
        var previewEnabled: String? = null,
        @SerializedName("profileTypes")
        var profileTypes: ArrayList<String> = ArrayList(),
        @SerializedName("sectionData")
        var sectionData: Any?,
        @SerializedName("sectionType")
        var sectionType: String? = null,
        @SerializedName("itemType")
        var itemType: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("title")
        var title: Map<String, String>?,
        @SerializedName("userTypes")
        var userTypes: ArrayList<String> = ArrayList(),
        @SerializedName("seeAll")
        var seeAll: Boolean?=false,
        @SerializedName("seeAllLink")
        var seeAllLink: String? = null) {


    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson calls, and
     * absent list keys keep their empty ArrayList.
     */
    data class sectionDataObject(

            @SerializedName("listtype")
            var listtype: String? = null,
            @SerializedName("category")
            var category: ArrayList<String> = ArrayList(),
            @SerializedName("genre")
            var genre: String? = null,
            @SerializedName("notin")
            var notin: ArrayList<String> = ArrayList(),
            @SerializedName("objectstatus")
            var objectstatus: String? = null,
            @SerializedName("objecttype")
            var objecttype: String? = null,
            @SerializedName("postertype")
            var postertype: String? = null,
            @SerializedName("productionyear")
            var productionyear: String? = null,
            @SerializedName("subcategory")
            var subcategory: ArrayList<String> = ArrayList(),
            @SerializedName("subgenre")
            var subgenre: ArrayList<String> = ArrayList()
    )

    /**
     * Without annotations, Gson matches JSON keys to these property names exactly, such as
     * genereid and lanid.
     */
    data class sectionDataArray(
            var deeplink: String? = null,
            var id: String? = null,
            var genereid: String? = null,
            var posterid: String? = null,
            var posterurl: String? = null,
            var lanid: String? = null,
            )

}
