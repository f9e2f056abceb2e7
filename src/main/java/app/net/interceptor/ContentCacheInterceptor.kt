/*
 * Sends each request on unchanged, then, for content responses outside the package path, replaces
 * the server's caching headers with a 15-minute max-age; all other responses are returned as
 * received.
 */
package app.net.interceptor

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class ContentCacheInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The request is sent before the URL check, so every path returns a live server response
        // and only its headers may change.
        var origResponse = chain.proceed(request)
        val origUrl = request.url.toUri().toString()

        // override cache header for the content, except content/package
        // to cache it for 15 minutes
        if (origUrl.contains("subscriber/v1/content") && !origUrl.contains("subscriber/v1/content/package")) {

            // override the cache control header
            val cacheControl = CacheControl.Builder()
                .maxAge(15, TimeUnit.MINUTES)
                .build()

            origResponse =
                origResponse
                    .newBuilder()
                    .removeHeader("Expires")
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl.toString())
                    .build()
        }

        return origResponse
    }
}
