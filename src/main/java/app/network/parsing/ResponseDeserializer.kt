/*
 * Turns a server JSON payload into an ApiResult. Each call builds a fresh Gson that knows dates
 * and, when a subclass supplies one, an error deserializer. Arrays become a list result, and
 * objects matching ErrorRules.errorPredicate become an ApiError result. Other objects and string
 * primitives are parsed as the payload type, and any other primitive throws.
 */
package app.network.parsing

import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.errors.ErrorRules
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

abstract class ResponseDeserializer<T>(
    private val body: GsonBuilder.() -> GsonBuilder = { this },
) : JsonDeserializer<ApiResult<T>> {

    /**
     * Returns the deserializer used to deserialize response payload in bad requests.
     * This deserializer should not return **null**
     *
     */
    abstract fun getErrorDeserializer(): ApiErrorDeserializer?

    /**
     * Deserialize the response obtained from the service
     */
    override fun deserialize(
        element: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): ApiResult<T> {
        // The body lambda configures the builder first, and the Date and ApiError adapters are
        // registered on top of what it set.
        val gson = GsonBuilder().body().apply {
            registerTypeAdapter(Date::class.java, DateDeserializer())
            getErrorDeserializer()?.let { registerTypeAdapter(ApiError::class.java, it) }
        }.create()

        // The payload type is the first type argument of typeOfT, so ApiResult<User> gives User; a
        // raw type leaves it null.
        val parseType: Type? = if (typeOfT is ParameterizedType) {
            typeOfT.actualTypeArguments[0]
        } else {
            null
        }

        return when (element) {
            is JsonArray -> element.asJsonArray.mapTo(ArrayList()) { gson.fromJson<T>(it, parseType) }
                .let { ApiResult(it) }

            is JsonObject -> {
                val json = element.asJsonObject
                // With the default predicate, {"errorcode":1,"reason":"x"} is read as an ApiError
                // rather than as T.
                if (ErrorRules.errorPredicate(json)) {
                    val error = gson.fromJson(element, ApiError::class.java)
                    ApiResult(error)
                } else {
                    ApiResult(gson.fromJson<T>(element, parseType))
                }
            }

            else -> {
                // Only string primitives are parsed as T; numbers and booleans end in a
                // JsonParseException.
                if ((element as JsonPrimitive).isString) {
                    ApiResult(gson.fromJson<T>(element, parseType))
                } else {
                    throw JsonParseException("Unsupported type of monument element")
                }
            }
        }

    }
}
