/*
 * Builds a new PrefManager from the graph's Context on each get() call, and it takes a
 * DatabaseModule rather than an AppModule.
 */
package app.content.di

import android.content.Context
import com.api.db.PrefManager
import javax.inject.Provider

class PrefManagerProvider(
        private val module: DatabaseModule,
        private val contextProvider: Provider<Context>) : Provider<PrefManager> {

    override fun get(): PrefManager {
        val context = contextProvider.get()
        return PrefManager(context)
    }
}
