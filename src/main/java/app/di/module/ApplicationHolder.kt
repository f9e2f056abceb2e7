package app.di.module

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides

/**
 * Hands the application to the graph as the Context every repository and provider takes.
 */
@Module
class ApplicationHolder(private val application: Application) {

    @Provides
    fun provideContext(): Context = application
}
