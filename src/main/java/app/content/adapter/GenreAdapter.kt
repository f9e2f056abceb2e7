/*
 * Parses the genre response. An array becomes a list of GenreContract, one per element. An object
 * is read as an ApiError wrapped in ApiResult, and anything else throws JsonParseException.
 */
package app.content.adapter

import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.parsing.ApiErrorDeserializer
import app.network.parsing.ResponseDeserializer
import com.api.model.content.genre.Genre
import com.api.model.content.genre.GenreContract
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GenreAdapter : ResponseDeserializer<List<GenreContract>>() {
    override fun deserialize(
        element: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ApiResult<List<GenreContract>> {

        val receiverHolder = GsonBuilder().create()
        if (element is JsonArray) {
            val list = mutableListOf<GenreContract>()
            // Example: [{"movie":{"genrelist":[…]}}] gives one GenreContract("movie", genres),
            // with the genrelist array parsed as List<Genre>.
            element.asJsonArray.forEach {
                // Only the first entry of each element is read. An empty object throws here, and a
                // non-object element throws in asJsonObject.
                val parent = it.asJsonObject.entrySet().first()
                // A missing "genrelist" gives null; a value that is not an array fails the cast.
                val genreList = parent.value.asJsonObject["genrelist"] as JsonArray?
                val genreContractType = object : TypeToken<List<Genre>>() {}.type
                val type = parent.key
                val genres: List<Genre> = receiverHolder.fromJson(genreList, genreContractType)
                list.add(GenreContract(type, genres))
            }
            return ApiResult(list)
        } else if (element is JsonObject) {
            val apiError: ApiError = receiverHolder.fromJson(element, ApiError::class.java)
            return ApiResult(apiError)
        }
        // JsonNull and primitive elements end up here.
        throw JsonParseException("Unsupported type of monument element")
    }

    override fun getErrorDeserializer(): ApiErrorDeserializer? {
        return null
    }
}
