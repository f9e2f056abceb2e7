/*
 * Pairs an encrypted payload read from "encdata" with its "hash" value; either may be null.
 */
package com.api.model.subscriber

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EncryptValue(
    @SerializedName("encdata")
    val encryptedDATA: String?,
    @SerializedName("hash")
    val hash: String?
)
