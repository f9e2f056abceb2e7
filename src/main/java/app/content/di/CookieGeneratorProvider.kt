/*
 * Builds a fresh CookieGenerator from the graph's Context on every get() call, with nothing cached
 * between calls.
 */
package app.content.di

import android.content.Context
import web.cookie.CookieGenerator
import javax.inject.Provider

class CookieGeneratorProvider(
        private val module: AppModule,
        private val contextProvider: Provider<Context>) : Provider<CookieGenerator> {

    override fun get(): CookieGenerator {
        val context = contextProvider.get()
        return CookieGenerator(context)
    }
}
