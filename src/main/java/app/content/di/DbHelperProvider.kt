/*
 * Builds the Room DbHelper in a database file named "vLive" using the provided Context.
 */
package app.content.di

import android.content.Context
import androidx.room.Room
import com.api.db.DbHelper
import javax.inject.Provider

class DbHelperProvider(private val module: DatabaseModule, private val contextProvider: Provider<Context>) : Provider<DbHelper> {

    override fun get(): DbHelper = module.run {
        val context = contextProvider.get()
        val helper = Room.databaseBuilder(context, DbHelper::class.java, "vLive")
        helper.allowMainThreadQueries()
        // On a schema version change with no migration, Room wipes and recreates the tables.
        helper.fallbackToDestructiveMigration()
        helper.build()
    }
}
