package com.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and fields through code shrinking so Gson can bind them by reflection.
 */
@Keep
data class ApiSuccess(
    @SerializedName(value = "success") val value: String?,
    @SerializedName(value = "expiry") val expiry: String?
) {

    /**
     * Compare object
     * - if [value] && [expiry] are same
     * @param other - [Any]
     * @return [Boolean]
     */

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiSuccess) return false

        if (value != other.value) return false
        if (expiry != other.expiry) return false

        return true
    }

    /**
     * Mix of [value] && [expiry] hashCode()
     * @return [Int]
     */
    override fun hashCode(): Int {
        // A null field contributes 0, so instances with both fields null hash to 0.
        var result = value?.hashCode() ?: 0
        result = 31 * result + (expiry?.hashCode() ?: 0)
        return result
    }

    /**
     * @return - [String] - with all field
     */
    override fun toString(): String {
        return "ApiSuccess(value=$value, expiry=$expiry)"
    }

}
