/*
 * Converts the trailer metadata response into a content-list payload: the data array is parsed
 * into Trailer objects, each becomes a Content marked as a trailer with its stream file and
 * portrait poster, and the list is serialized back as the response body. Requests to other URLs
 * are proceeded unchanged.
 */
package app.net.interceptor

import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.FileList
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.Poster
import com.api.model.content.Trailer
import com.api.model.content.genre.ContentList
import com.api.model.content.getFileList
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import java.io.IOException

class TrailerResponseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toUri().toString()
        // Only trailer metadata responses are rebuilt; any failure outside the per-trailer step
        // is raised as an IOException.
        return if (url.contains("/subscriber/v1/metadata/trailer")) {
            try {
                val response = chain.proceed(chain.request())
                // An error response goes back untouched, so its error body is still parsed.
                if (!response.isSuccessful) return response
                val networkResponse = response.body!!.string()
                // A body without a data key makes get throw, which is raised as an IOException.
                val data: String = JSONObject(networkResponse).get("data").toString()
                val gson = GsonBuilder().create()
                // Gson fills Trailer objects from the JSON array under data; malformed data throws
                // and reaches the outer catch.
                val trailers = gson.fromJson(data, Array<Trailer>::class.java).toList()
                val contentList = mutableListOf<Content>()

                trailers.forEach { trailer ->
                    val stream = Stream()
                    // Without a file list, the stream keeps whatever values Stream() starts with.
                    trailer.getFileList()?.let {
                        stream.streamfilename = it.fileName
                        stream.quality = it.quality
                    }

                    try {
                        // A null trailerid makes !! throw, so that trailer is skipped by the inner
                        // catch while the others are still added; a missing poster yields an empty
                        // poster list rather than a null entry.
                        contentList.add(
                            Content(objectid = trailer.trailerid!!,
                                objectType = ObjectType.CONTENT,
                                listDetails = listOf(ContentDetails()),
                                duration = trailer.duration,
                                title = trailer.title,
                                poster = listOfNotNull(trailer.poster).map { Poster(Orientation.PORTRAIT, listOf(FileList(it))) },
                                contentStream = stream,
                                isTrailer = true
                            )
                        )
                    } catch (e: Exception) {
                        e.message
                    }
                }

                // The list holds only the trailers that were built successfully; an empty data
                // array gives an empty list.
                val listObj = ContentList(2, contentList)
                response.newBuilder()
                    .body(Gson().toJson(listObj).toResponseBody(response.body!!.contentType()))
                    .build()

            } catch (e: Exception) {
                // Non-IO exceptions are wrapped, so callers only ever see the IOException declared
                // by @Throws.
                throw if (e is IOException) e else IOException(e)
            }
        } else {
            chain.proceed(chain.request())
        }
    }
}
