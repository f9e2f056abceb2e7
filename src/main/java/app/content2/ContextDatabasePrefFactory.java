/*
 * Builds a new FireContentLoader on every get call from a Context, an AppDatabase and a
 * PrefManager. Each one is resolved from its own provider only when get runs, so each call yields
 * a separate loader built from whatever those providers return then.
 */
package app.content2;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import javax.inject.Provider;

public final class ContextDatabasePrefFactory implements Provider {

    public final Provider<AppDatabase> databaseProvider;
    public final Provider<Context> contextProvider;
    public final Provider<PrefManager> prefManagerProvider;

    public ContextDatabasePrefFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<PrefManager> prefManagerProvider) {
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
        this.prefManagerProvider = prefManagerProvider;
    }

    @Override
    public Object get() {
        return new FireContentLoader(contextProvider.get(), databaseProvider.get(), prefManagerProvider.get());
    }
}
