/*
 * Wraps the device list found under "data" together with the maxdevicelimit value.
 */
package com.api.model.subscriber

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceList(
    @SerializedName("data")
    val devicelist: List<Device>? = null,

    @SerializedName("maxdevicelimit")
    val maxdevicelimit: Int?
)
