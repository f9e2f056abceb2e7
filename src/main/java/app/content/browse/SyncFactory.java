/*
 * Produces a ContentRepository from six providers: a RemoteRepository, the Context, app services,
 * database, preferences and the profile repository. The providers stay unresolved until get, which
 * fetches each one in that order and builds a new repository on every call.
 */
package app.content.browse;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;

import javax.inject.Provider;

public final class SyncFactory implements Provider<ContentRepository> {
  public final Provider<app.network.calls.RemoteRepository> session;

  public final Provider<Context> context;

  public final Provider<AppServices> repository;

  public final Provider<AppDatabase> database;

  public final Provider<PrefManager> prefs;

  public final Provider<ProfileRepository> settings;

  /**
   * Parameters arrive in the same order that get passes their results to ContentRepository,
   * starting with the RemoteRepository provider held in session.
   */
  public SyncFactory(Provider<app.network.calls.RemoteRepository> session,
      Provider<Context> context, Provider<AppServices> repository,
      Provider<AppDatabase> database, Provider<PrefManager> prefs,
      Provider<ProfileRepository> settings) {
    this.session = session;
    this.context = context;
    this.repository = repository;
    this.database = database;
    this.prefs = prefs;
    this.settings = settings;
  }

  @Override public ContentRepository get() {
    return new ContentRepository(session.get(), context.get(), repository.get(), database.get(), prefs.get(), settings.get());
  }
}
