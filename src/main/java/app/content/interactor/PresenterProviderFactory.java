/*
 * Each get() call resolves one ContentActionsPresenter from the stored provider and wraps it in a
 * new ContentPresenter; nothing is cached.
 */
package app.content.interactor;

import javax.inject.Provider;

public final class PresenterProviderFactory implements Provider {
  public final Provider<ContentActionsPresenter> sourceProvider;

  public PresenterProviderFactory(Provider<ContentActionsPresenter> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new ContentPresenter(sourceProvider.get());
  }
}
