/*
 * Builds a FaqRepositoryImpl, exposed as FaqRepository, from a DeckConfigRepository, the database
 * and the preferences. Each of these is fetched from its provider only when get runs.
 */
package app.di.store;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.network.calls.DeckConfigRepository;

import javax.inject.Provider;

public final class StoreFactory implements Provider<FaqRepository> {
  public final Provider<DeckConfigRepository> client;

  public final Provider<AppDatabase> database;

  public final Provider<PrefManager> prefs;

  public StoreFactory(Provider<DeckConfigRepository> client, Provider<AppDatabase> database,
      Provider<PrefManager> prefs) {
    this.client = client;
    this.database = database;
    this.prefs = prefs;
  }

  @Override public FaqRepository get() {
    // Lookups go client, then database, then prefs, in line with the implementation's constructor
    // parameters, and every call yields a new repository.
    return new FaqRepositoryImpl(client.get(), database.get(), prefs.get());
  }
}
