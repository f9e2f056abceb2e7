/*
 * Each get() builds a new LanguageRepositoryImpl from the PrefManager its provider supplies at
 * call time, and no instance is cached here.
 */
package app.di.prefs;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class PrefsStoreFactory implements Provider {
  public final Provider<PrefManager> prefManagerProvider;

  public PrefsStoreFactory(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new LanguageRepositoryImpl(prefManagerProvider.get());
  }
}
