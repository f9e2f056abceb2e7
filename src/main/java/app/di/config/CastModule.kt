package app.di.config

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import dagger.Module
import dagger.Provides
import javax.inject.Provider

/**
 * Passed to CastContextProvider; the CastContext is null where Play services are missing.
 */
@Module
class CastModule {

    @Provides
    fun provideCastContext(context: Provider<Context>): CastContext? = CastContextProvider(this, context).get()
}
