/*
 * Rewrites the first category query parameter of each outgoing request into a bracketed, quoted
 * list before passing the request down the chain; requests without that parameter pass through
 * with an unchanged URL.
 */
package app.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CategoryQueryInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var originalHttpUrl = request.url
        var parameter: String? = null
        var index = 0
        var size = originalHttpUrl.querySize
        // The scan stops at the first match, so only the first category value is ever read.
        while (index < size) {
            val pName = originalHttpUrl.queryParameterName(index)
            if ("category" == pName) {
                parameter = originalHttpUrl.queryParameterValue(index)
                break
            }
            index++
        }
        val urlBuilder = originalHttpUrl.newBuilder()
        parameter?.let {
            // Rewrite the value as a JSON-style array of quoted category names
            val validCategory = it.replace("[","").replace("]","")
                .replace(" ","").replace("\"","").split(",", ", ").toList()
                .joinToString("\",\"", "[\"", "\"]")

            // Removing every category entry first leaves exactly one normalized value, e.g.
            // category=[a, "b"] loses its brackets, spaces and quotes to give a,b, which is then
            // joined back as ["a","b"].
            urlBuilder.removeAllQueryParameters("category")
            urlBuilder.addQueryParameter("category", validCategory)
        }
        val newUrl = urlBuilder.build()
        val newRequest = request.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }
}
