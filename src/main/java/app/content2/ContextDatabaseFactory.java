/*
 * Builds a new SubscriberSync on every get call. The Context and AppDatabase are pulled from their
 * providers at that moment, not at construction, and no instance is cached.
 */
package app.content2;

import android.content.Context;

import com.api.db.AppDatabase;

import javax.inject.Provider;

public final class ContextDatabaseFactory implements Provider {

    public final Provider<AppDatabase> databaseProvider;
    public final Provider<Context> contextProvider;

    public ContextDatabaseFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new SubscriberSync(contextProvider.get(), databaseProvider.get());
    }
}
