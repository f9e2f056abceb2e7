/*
 * Rewrites EPG response bodies: for URLs containing the EPG path it reads the body, passes it
 * through SubscriberUtils.transform and returns the Gson-serialized result under the original
 * content type, while other requests pass straight through.
 */
package app.net.interceptor

import com.google.gson.Gson
import app.common.util.SubscriberUtils
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EpgResponseInterceptor @Inject constructor() : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val origUrl = request.url.toUri().toString()
        val response = if (origUrl.contains("/subscriber/v1/epg")) {
            try {
                val response = chain.proceed(request)
                // Reading the body as a string consumes it, so the response has to be rebuilt with
                // a new body.
                val networkResponse = response.body!!.string()
                // Transform the EPG payload and serialize the result back to JSON
                val decodedResponse = runBlocking { Gson().toJson(SubscriberUtils.transform(networkResponse)) }
                response.newBuilder()
                    .body(decodedResponse.toResponseBody(response.body!!.contentType()))
                    .build()

            } catch (e: Exception) {
                // On any failure the same request is proceeded again, so the caller gets the
                // untransformed server response.
                chain.proceed(request)
            }
        } else {
            chain.proceed(request)
        }
        return response
    }
}
