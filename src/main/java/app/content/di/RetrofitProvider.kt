package app.content.di

import app.network.response.ResponseCallAdapterFactory
import d.i.e.k_2
import i.y
import l.a0
import l.f0.a.a
import java.util.Objects
import javax.inject.Provider

class RetrofitProvider(
    private val module: AppModule,
    private val baseUrlProvider: Provider<String>,
    private val httpClientProvider: Provider<y>,
    private val gsonProvider: Provider<k_2>
) : Provider<a0> {

    /**
     * Builds a new instance on each call from the current client and gson.
     */
    override fun get(): a0 {
        val httpClient = httpClientProvider.get()
        val gson = gsonProvider.get()
        val builder = a0.b_2()
        builder.a(baseUrlProvider.get())
        builder.c(httpClient)
        // Fails with "gson == null" before a(gson) is built.
        Objects.requireNonNull(gson, "gson == null")
        builder.d.add(a(gson))
        builder.e.add(ResponseCallAdapterFactory(null))
        val retrofit = builder.b()

        return retrofit
    }
}
