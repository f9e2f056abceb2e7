package com.api.model

import app.sdk.network.ApiError
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the code from "errorcode", or from "error" when only that key is present;
 * serialization always writes "errorcode".
 */
data class ApiErrorResponse(
    @SerializedName(value = "errorcode", alternate = ["error"]) val code: Int,
    @SerializedName(value = "reason") val reason: String,
    @SerializedName(value = "errorResponse") val errorResponse: ErrorResponse? = null
) {
    /**
     * Compare object
     * - if [code] && [reason] && [errorResponse] are same
     * @param other - [Any]
     * @return [Boolean]
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiErrorResponse) return false

        if (code != other.code) return false
        if (reason != other.reason) return false
        if (errorResponse != other.errorResponse) return false

        return true
    }

    /**
     * Mix of [code] && [reason] && [errorResponse] hashCode()
     * @return [Int]
     */
    override fun hashCode(): Int {
        // Yields (31 * code + reason hash) * 31 + errorResponse hash; a null errorResponse adds 0,
        // matching equals treating two nulls as equal.
        var result = code
        result = 31 * result + reason.hashCode()
        result = 31 * result + (errorResponse?.hashCode() ?: 0)
        return result
    }

    /**
     * @return - [String] - with all field
     */
    override fun toString(): String {
        return "ApiErrorResponse(code=$code, reason=$reason, errorResponse=$errorResponse)"
    }

    companion object {
        /**
         * error() also falls back to this when passed a null message.
         */
        private const val PLEASE_TRY_AGAIN = "Please try again.."

        /**
         * if error then return this object
         * @return [ApiErrorResponse]
         */
        fun error(code: Int = 0, message: String? = PLEASE_TRY_AGAIN): ApiErrorResponse =
            ApiErrorResponse(code, message ?: PLEASE_TRY_AGAIN)

        /**
         * if there is no internet connection then return this object
         * @return [ApiErrorResponse]
         */
        fun noInternet(): ApiErrorResponse =
            ApiErrorResponse(-1, "No Internet connection")

        /**
         * Returns ApiError, not ApiErrorResponse; -2 keeps it apart from noInternet's -1.
         */
        fun noData(): ApiError =
            ApiError(-2, "No data found")

        fun authError(): ApiError =
            ApiError(
                401,
                "Session expired. Please try again..."
            )
    }
}
