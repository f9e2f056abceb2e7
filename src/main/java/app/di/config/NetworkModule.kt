package app.di.config

import app.content.di.GsonProvider
import app.content.di.TypeTokens
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Gson with the app's response adapters (GsonProvider) and the HTTP logging interceptor.
 */
@Module
class NetworkModule {

    @Provides
    fun provideGson(): Gson = GsonProvider(TypeTokens()).get()

    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor()
}
