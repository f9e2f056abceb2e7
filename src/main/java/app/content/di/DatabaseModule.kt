package app.content.di

import android.content.Context
import com.api.db.AppDatabase
import com.api.db.DbHelper
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Holds no state; providers use it only as a run receiver. PrefManager comes from its own
 * @Inject constructor.
 */
@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideDbHelper(context: Provider<Context>): DbHelper = DbHelperProvider(this, context).get()

    @Provides
    @Singleton
    fun provideAppDatabase(dbHelper: Provider<DbHelper>): AppDatabase = AppDatabaseProvider(this, dbHelper).get()
}
