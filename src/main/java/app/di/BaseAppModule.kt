package app.di

import dagger.android.support.DaggerApplication

/**
 * The application base: DaggerApplication injects the application from its component in onCreate
 * and hands out the injectors of every activity, fragment and service.
 */
abstract class BaseAppModule : DaggerApplication()
