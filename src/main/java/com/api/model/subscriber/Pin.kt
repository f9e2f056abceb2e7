package com.api.model.subscriber

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Pin Request Model.
 */
@Keep
class Pin(@field:SerializedName("profilepin") val profilepin: String?)
