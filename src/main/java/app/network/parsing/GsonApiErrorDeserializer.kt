package app.network.parsing

import app.sdk.network.ApiError
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

/**
 * Implements [ApiErrorDeserializer] and deserializes error payload into [ApiError] using
 * default [Gson]. You can use it when you're responses holds error messages in a closest pattern
 *
 */
class GsonApiErrorDeserializer: ApiErrorDeserializer() {
    override fun parseApiError(json: JsonElement): ApiError {
        // A fresh plain Gson keeps this call from recursing back into this deserializer.
        val gson = GsonBuilder().create()
        return gson.fromJson(json, ApiError::class.java)
    }
}
