/*
 * Joins eight modules into one @Singleton graph. AndroidSupportInjectionModule supplies the
 * dispatching injectors that the subcomponents contributed by AppBindings register with.
 */
package app.di.component

import app.content.di.AppModule
import app.content.di.DatabaseModule
import app.di.config.ApiModule
import app.di.config.CastModule
import app.di.config.NetworkModule
import app.di.module.ApplicationHolder
import app.main.MainApplication
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * The application graph; Dagger generates DaggerAppComponent, which MainApplication builds.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ApplicationHolder::class,
        AppModule::class,
        CastModule::class,
        DatabaseModule::class,
        ApiModule::class,
        NetworkModule::class,
        AppBindings::class
    ]
)
/**
 * Extending AndroidInjector gives the component inject(MainApplication). Dagger fails the build if
 * any requested type has no binding in the listed modules.
 */
interface AppComponent : AndroidInjector<MainApplication>
