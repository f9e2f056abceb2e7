/*
 * Each get() wraps the LogoutRepository its provider supplies in a new LogoutPresenterImpl,
 * keeping no instance between calls.
 */
package app.di.repo2;

import javax.inject.Provider;

public final class RepoFactory implements Provider {
  public final Provider<LogoutRepository> sourceProvider;

  public RepoFactory(Provider<LogoutRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new LogoutPresenterImpl(sourceProvider.get());
  }
}
