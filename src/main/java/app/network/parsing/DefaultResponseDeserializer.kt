package app.network.parsing

import com.google.gson.GsonBuilder

/**
 * Default implementation of [ResponseDeserializer],
 * registers no [ApiErrorDeserializer]
 *
 * @param body used to register additional deserializers or configure the *Gson* used
 * for additional deserialization
 */
class DefaultResponseDeserializer<T>(
    body: GsonBuilder.() -> GsonBuilder = { this },
) : ResponseDeserializer<T>(body) {

    // With null, ApiError objects are parsed by Gson's default reflection, not an
    // ApiErrorDeserializer.
    override fun getErrorDeserializer(): ApiErrorDeserializer? = null
}
