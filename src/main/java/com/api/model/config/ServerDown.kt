/*
 * Gson model holding a server-down flag, which defaults to false, and a message map.
 */
package com.api.model.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ServerDown (
    @SerializedName("isServerDown")
    val isServerDown: Boolean? = false,
    @SerializedName("message")
    val message: Map<String, String>?
)
