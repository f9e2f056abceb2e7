/*
 * Builds an AboutRepositoryImpl on demand. The Context and PrefManager come from the two stored
 * providers and are fetched only when get is called.
 */
package app.about.info;

import android.content.Context;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class NetworkFactory implements Provider<AboutRepository> {
  public final Provider<Context> context;

  public final Provider<PrefManager> prefs;

  public NetworkFactory(Provider<Context> context, Provider<PrefManager> prefs) {
    this.context = context;
    this.prefs = prefs;
  }

  @Override public AboutRepository get() {
    // Each call constructs a new repository, and the context is looked up before the preferences.
    return new AboutRepositoryImpl(context.get(), prefs.get());
  }
}
