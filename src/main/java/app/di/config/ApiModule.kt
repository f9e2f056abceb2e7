package app.di.config

import dagger.Module
import dagger.Provides

/**
 * The portal base URL that Retrofit and SessionRepository take, from BaseUrlProvider.
 */
@Module
class ApiModule {

    @Provides
    fun provideBaseUrl(): String = BaseUrlProvider(CastHelper()).get()
}
