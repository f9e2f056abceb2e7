/*
 * Each get() asks the provider for an AccountPresenter and wraps it in a new ContentPresenter2,
 * keeping no instance between calls.
 */
package app.content.flow;

import javax.inject.Provider;

public final class DetailFactory implements Provider {
  public final Provider<AccountPresenter> sourceProvider;

  public DetailFactory(Provider<AccountPresenter> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new ContentPresenter2(sourceProvider.get());
  }
}
