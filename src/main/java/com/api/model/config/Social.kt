/*
 * Holds the nullable profile strings that Gson reads from the JSON keys facebook, instagram,
 * pinterest, twitter and youtube.
 */
package com.api.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Social (
    @SerializedName("facebook")
    val facebook : String?,
    @SerializedName("instagram")
    val instagram : String?,
    @SerializedName("pinterest")
    val pinterest : String?,
    @SerializedName("twitter")
    val twitter : String?,
    @SerializedName("youtube")
    val youtube : String?
)
