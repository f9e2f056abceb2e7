/*
 * Holds one text per language key, read by Gson from the JSON fields amh, ara, default, eng and
 * hin; a field missing from the JSON stays null.
 */
package com.api.model.deckingconfig

import com.google.gson.annotations.SerializedName

data class ScreensDescription(
    @SerializedName("amh")
    var amh: String? = null,

    @SerializedName("ara")
    var ara: String? = null,

    @SerializedName("default")
    var default: String? = null,

    @SerializedName("eng")
    var eng: String? = null,

    @SerializedName("hin")
    var hin: String? = null
)
