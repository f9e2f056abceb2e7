/*
 * Wires the network layer into a Dagger graph: each @Provides method wraps its injected Provider
 * arguments in a provider object and returns that object's get() result. Retrofit and OkHttpClient
 * are @Singleton, so their providers run once per component and Retrofit is handed the same client
 * that provideHttpClient returned. The trust manager and cookie generator are unscoped and are
 * rebuilt on each injection.
 */
package app.content.di

import android.content.Context
import app.auth.interceptor.AuthInterceptor
import app.auth.interceptor.SessionAuthenticator
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import web.cookie.CookieGenerator

/**
 * Every provider in this package takes an instance as its first argument; the @Provides methods
 * hand the graph what those providers build.
 */
@Module
class AppModule {

    @Provides
    @Singleton
    fun provideRetrofit(baseUrl: Provider<String>, httpClient: Provider<OkHttpClient>, gson: Provider<Gson>): Retrofit =
        RetrofitProvider(this, baseUrl, httpClient, gson).get()

    @Provides
    @Singleton
    fun provideHttpClient(
        context: Provider<Context>,
        loggingInterceptor: Provider<HttpLoggingInterceptor>,
        tokenAuthenticator: Provider<SessionAuthenticator>,
        authInterceptor: Provider<AuthInterceptor>,
        trustManager: Provider<X509TrustManager?>,
        cookieGenerator: Provider<CookieGenerator>
    ): OkHttpClient =
        HttpClientProvider(this, context, loggingInterceptor, tokenAuthenticator, authInterceptor, trustManager, cookieGenerator).get()

    /**
     * Returns null when the platform trust manager cannot be resolved, and the client then keeps
     * OkHttp's default TLS setup.
     */
    @Provides
    fun provideTrustManager(): X509TrustManager? = TrustManagerProvider(this).get()

    /**
     * Unscoped, so each injection gets a new CookieGenerator built from the current Context.
     */
    @Provides
    fun provideCookieGenerator(context: Provider<Context>): CookieGenerator = CookieGeneratorProvider(this, context).get()
}
