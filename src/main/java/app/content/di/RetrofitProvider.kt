/*
 * Builds the Retrofit instance from the injected base URL, OkHttpClient and Gson. Requests go
 * through the shared client, bodies are converted with Gson and service calls are adapted by
 * ResponseCallAdapterFactory.
 */
package app.content.di

import app.network.response.ResponseCallAdapterFactory
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Objects
import javax.inject.Provider

class RetrofitProvider(
    private val module: AppModule,
    private val baseUrlProvider: Provider<String>,
    private val httpClientProvider: Provider<OkHttpClient>,
    private val gsonProvider: Provider<Gson>
) : Provider<Retrofit> {

    override fun get(): Retrofit {
        val httpClient = httpClientProvider.get()
        val gson = gsonProvider.get()
        val builder = Retrofit.Builder()
        // baseUrl throws IllegalArgumentException for a string that is not a valid HTTP(S) URL or
        // whose path does not end in '/'.
        builder.baseUrl(baseUrlProvider.get())
        builder.client(httpClient)
        // Fails with "gson == null" before the converter factory is built.
        Objects.requireNonNull(gson, "gson == null")
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        // Retrofit consults this factory before its built-in call adapters for each service
        // method's return type.
        builder.addCallAdapterFactory(ResponseCallAdapterFactory())
        return builder.build()
    }
}
