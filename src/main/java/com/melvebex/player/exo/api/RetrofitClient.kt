package com.melvebex.player.exo.api

import android.net.Uri
import com.melvebex.player.exo.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitClient {

    const val PERMANENT_REDIRECT_CODE = 308

    const val TEMPORARY_REDIRECT_CODE = 307

    private fun retrofit(baseUrl: String): Retrofit {
        // BODY level passes full headers and bodies of every license call to Logger.logd.
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Logger.logd(it) })
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)

        val client = OkHttpClient.Builder()
        client.addInterceptor(logging)

        // Resends a 307 or 308 once to Location with the original headers, method and body. The
        // response to that second request is returned even if it redirects again.
        client.addInterceptor(Interceptor { chain ->
            // Making sure that the redirect contains the required headers.
            val realChain = chain as RealInterceptorChain
            val request = realChain.request()
            var response = realChain.proceed(request)

            val code = response.code
            if (code == TEMPORARY_REDIRECT_CODE || code == PERMANENT_REDIRECT_CODE) {
                val headers = request.headers
                val location = response.headers["location"]
                        ?: response.headers["Location"]
                // Without a Location value, the redirect response is returned unchanged.
                if (!location.isNullOrEmpty()) {
                    val next = request.newBuilder()
                    next.headers(headers)
                    next.url(location)
                    val newRequest = next.build()
                    // Proceeds within the same chain rather than starting a new call; the redirect
                    // response is closed first so its connection is released.
                    response.close()
                    response = realChain.proceed(newRequest)
                }
            }
            response
        })

        val httpClient = client.build()
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.client(httpClient)
        builder.addConverterFactory(GsonConverterFactory.create())

        return builder.build()
    }

    fun service(drmLicenseUrl: String): DrmService {
        // The base URL keeps only the part before the path; the full license URL is passed to each call.

        val uri = Uri.parse(drmLicenseUrl)
        val path = uri.path
        var url = drmLicenseUrl

        if (!path.isNullOrEmpty()) {
            url = drmLicenseUrl.replace(path, "")
        }

        return retrofit(url).create(DrmService::class.java)
    }
}
