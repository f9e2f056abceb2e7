/*
 * Each get() call wraps the value from the stored SignUpRepository provider in a new
 * SignUpPresenter, with no caching.
 */
package app.auth;

import javax.inject.Provider;

public final class SyncProviderFactory implements Provider {
  public final Provider<SignUpRepository> sourceProvider;

  public SyncProviderFactory(Provider<SignUpRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new SignUpPresenter(sourceProvider.get());
  }
}
