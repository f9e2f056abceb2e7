/*
 * Parses a response into ApiResult<Success>. When the object's first value is the string CAPTCHA,
 * only its "success" member is read, as a Captcha, and it is wrapped in a Success with an empty
 * first argument. Other objects map straight to Success, and non-objects go to the base
 * deserializer.
 */
package app.content.adapter

import app.sdk.network.ApiResult
import app.network.parsing.ApiErrorDeserializer
import app.network.parsing.ResponseDeserializer
import com.api.model.Captcha
import com.api.model.Success
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class CaptchaAdapter(
    private val gsonCustomizer: (GsonBuilder) -> GsonBuilder = { it -> it }
) :
    ResponseDeserializer<Success>(gsonCustomizer) {

    override fun deserialize(
        element: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ApiResult<Success> {
        // A plain Gson: the customizer and adapters registered elsewhere do not apply to Captcha
        // or Success here.
        val gson = GsonBuilder().create()

        if (element is JsonObject) {

            val jsonObject = element.asJsonObject

            // The first value of the response tells whether a CAPTCHA is required
            val firstApiResultKey = jsonObject.entrySet().first().value.asString


            // An empty object makes first() above throw before this check is reached.
            if (firstApiResultKey == "CAPTCHA") {
                // Stays null if there is no "success" member.
                var captcha: Captcha? = null
                for (entry in jsonObject.entrySet()) {
                    if (entry.key == "success") {
                        captcha = gson.fromJson(entry.value, Captcha::class.java)
                    }
                }
                val success = Success("", captcha = captcha)
                return ApiResult(success)
            }
            val success = gson.fromJson(element, Success::class.java)
            return ApiResult(success)
        }
        return super.deserialize(element, typeOfT, context)
    }

    override fun getErrorDeserializer(): ApiErrorDeserializer? {
        return null
    }
}
