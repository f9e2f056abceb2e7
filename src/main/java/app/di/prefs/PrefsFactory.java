/*
 * Each get() wraps the LanguageRepository its provider supplies in a new LanguagePresenterImpl,
 * keeping no instance between calls.
 */
package app.di.prefs;

import javax.inject.Provider;

public final class PrefsFactory implements Provider {
  public final Provider<LanguageRepository> sourceProvider;

  public PrefsFactory(Provider<LanguageRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new LanguagePresenterImpl(sourceProvider.get());
  }
}
