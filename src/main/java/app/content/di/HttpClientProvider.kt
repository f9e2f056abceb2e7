/*
 * Assembles the app's OkHttpClient from injected collaborators. It resolves every Provider first,
 * then sets timeouts, an on-disk response cache, the session authenticator, application and
 * network interceptors, a cookie jar and an optional custom TLS socket factory. Application
 * interceptors run in the order they are added, so the auth interceptor sees each request before
 * the other three. The content cache interceptor is a network interceptor, so it runs only for
 * requests that actually reach the network and not for responses served from the cache.
 */
package app.content.di

import android.content.Context
import android.util.Log
import app.auth.interceptor.AuthInterceptor
import app.auth.interceptor.SessionAuthenticator
import app.net.interceptor.CategoryQueryInterceptor
import app.net.interceptor.ContentCacheInterceptor
import app.net.interceptor.EpgResponseInterceptor
import app.net.interceptor.TrailerResponseInterceptor
import app.sdk.network.TlsSocketFactory
import web.cookie.CookieGenerator
import app.web.http.cookie.PersistentCookieStore
import okhttp3.Cache
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import javax.net.ssl.X509TrustManager

class HttpClientProvider(
        private val module: AppModule,
        private val contextProvider: Provider<Context>,
        private val loggingInterceptorProvider: Provider<HttpLoggingInterceptor>,
        private val tokenAuthenticatorProvider: Provider<SessionAuthenticator>,
        private val authInterceptorProvider: Provider<AuthInterceptor>,
        private val trustManagerProvider: Provider<X509TrustManager?>,
        private val cookieGeneratorProvider: Provider<CookieGenerator>) : Provider<OkHttpClient> {

    override fun get(): OkHttpClient {
        val context = contextProvider.get()
        val loggingInterceptor = loggingInterceptorProvider.get()
        val tokenAuthenticator = tokenAuthenticatorProvider.get()
        val authInterceptor = authInterceptorProvider.get()
        val trustManager = trustManagerProvider.get()
        val cookieGenerator = cookieGeneratorProvider.get()
        val baseDir = context.filesDir
        // The cache sits under filesDir rather than the cache directory, so Android does not clear
        // it when storage runs low.
        val cacheDir = File(baseDir, "api-cache")
        val noCacheInterceptor = CategoryQueryInterceptor()
        val trailerResponseInterceptor = TrailerResponseInterceptor()
        val epgResponseInterceptor = EpgResponseInterceptor()
        val builder = OkHttpClient.Builder()
        // Read and connect timeouts are both 30 seconds, and the write timeout keeps OkHttp's
        // default.
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.connectTimeout(30, TimeUnit.SECONDS)
        // 10L * 1024 * 1024 = 10,485,760 bytes, and OkHttp evicts older entries once the directory
        // grows past this size.
        builder.cache(Cache(cacheDir, 10L * 1024 * 1024))
        // OkHttp calls the authenticator on 401 responses, and requireNonNull throws
        // "authenticator == null" if the provider returned null.
        builder.authenticator(Objects.requireNonNull(tokenAuthenticator, "authenticator == null"))
        builder.addInterceptor(authInterceptor)
        builder.addInterceptor(noCacheInterceptor)
        builder.addInterceptor(trailerResponseInterceptor)
        builder.addInterceptor(epgResponseInterceptor)

        val cookieStore = PersistentCookieStore(cookieGenerator.context)
        // ACCEPT_ALL makes the manager store every cookie a response sets, whatever its domain.
        val cookieManager = CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL)
        try {
            // Copies the first stored cookie into the WebView cookie manager as name=value under
            // its domain. With an empty store the index access throws, the catch swallows it and
            // this step is skipped.
            Log.e(CookieGenerator.TAG, cookieStore.cookies[0].name)
            android.webkit.CookieManager.getInstance().setCookie(cookieStore.cookies[0].domain, "${cookieStore.cookies[0].name}=${cookieStore.cookies[0].value}")
        } catch (ignore: Exception) {
            ignore.message
        }
        // JavaNetCookieJar adapts the java.net CookieManager, so OkHttp reads and writes cookies
        // through the store built above.
        builder.cookieJar(JavaNetCookieJar(cookieManager))

        // Pair the TLS socket factory with a certificate chain cleaner for the platform trust manager
        if (trustManager != null) {
            val sslSocketFactory = TlsSocketFactory()
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }

        val contentCacheInterceptor = ContentCacheInterceptor()
        // Network interceptors run after the cache lookup, so this one sees network responses
        // before they are written to the cache.
        builder.addNetworkInterceptor(contentCacheInterceptor)

        return builder.build()
    }
}
