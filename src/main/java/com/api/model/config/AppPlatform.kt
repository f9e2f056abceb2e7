/*
 * Holds platform and version settings parsed by Gson, including a mandatory-update flag, a version
 * code, and a message map from string keys to strings.
 */
package com.api.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any key missing from the JSON stays null.
 */
@Keep
data class AppPlatform(
    @SerializedName("appDeveloper") val appDeveloper: String?,
    @SerializedName("appVersion") val appVersion: String?,
    @SerializedName("deviceTypedeviceType") val deviceType: String?,
    @SerializedName("mandatoryUpdate") val mandatoryUpdate: Boolean?,
    @SerializedName("message") val message: Map<String, String>?,
    @SerializedName("osType") val osType: String?,
    @SerializedName("storeUrl") val storeUrl: String?,
    @SerializedName("versionCode") val versionCode: Int?
)
