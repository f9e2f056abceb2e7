/*
 * API error body; code is read from either the "errorcode" or the "error" JSON field.
 */
package app.sdk.network

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("errorcode", alternate = ["error"]) val code: Int,
    @SerializedName("reason") val reason: String
) {
    companion object;
}
