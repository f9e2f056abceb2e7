package app.network.parsing

import app.sdk.network.ApiError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/**
 * Deserializes error payload obtained from the server
 *
 */
abstract class ApiErrorDeserializer : JsonDeserializer<Any> {
    /**
     * Implement this method to deserialize the given [json] into the [ApiError]
     *
     * @param json serialized version of the payload obtained from the server
     *
     */
    abstract fun parseApiError(json: JsonElement): ApiError

    /**
     * Gson calls this for ApiError when the instance is registered through ResponseDeserializer.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Any {
        // Bare primitives skip parseApiError: a payload "Not found" becomes ApiError(0, "Not
        // found").
        return if (json is JsonPrimitive) {
            ApiError(0, json.asString ?: "Please try again..")
        } else {
            parseApiError(json)
        }
    }
}
