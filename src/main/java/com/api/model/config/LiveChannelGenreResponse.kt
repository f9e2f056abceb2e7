/*
 * Generic Gson wrapper pairing a total count with a data payload of type T.
 */
package com.api.model.config

import com.google.gson.annotations.SerializedName

data class LiveChannelGenreResponse <T>(
    @SerializedName("totalcount") val totalCount: Int,
    @SerializedName("data") val dataCheck: T
)
