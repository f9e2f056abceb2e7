/*
 * Per-level details of an item: level id and type, package, quality, DRM schemes and availability
 * set. Gson reads them from the lowercase JSON keys in its annotations, and Parcelize passes them
 * between components.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ContentDetails(
    @SerializedName("levelid")
    var levelID: String? = null,
    @SerializedName("leveltype")
    var levelType: LevelType? = null,
    @SerializedName("packageid")
    var packageid: String? = null,
    @SerializedName("quality")
    var quality: String? = null,
    @SerializedName("drmscheme")
    var drmscheme: List<String>? = null,
    @SerializedName("availabilityset")
    var availabilityset: List<String>? = null
) : Parcelable
