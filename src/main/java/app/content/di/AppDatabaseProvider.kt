/*
 * Builds the AppDatabase by taking a DbHelper from its provider and passing it to
 * AppDatabase.init; a null result throws NullPointerException with the given message.
 */
package app.content.di

import com.api.db.AppDatabase
import com.api.db.DbHelper
import java.util.Objects
import javax.inject.Provider

class AppDatabaseProvider(private val module: DatabaseModule, private val dbHelperProvider: Provider<DbHelper>) : Provider<AppDatabase> {

    override fun get(): AppDatabase = module.run {
        val helper = dbHelperProvider.get()
        val database = AppDatabase.init(helper)
        Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method")
        database
    }
}
