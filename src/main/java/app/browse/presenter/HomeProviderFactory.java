/*
 * Builds a new SearchPresenterImpl on every get() call, passing it the SearchInteractor taken from
 * the stored provider at that moment.
 */
package app.browse.presenter;

import javax.inject.Provider;

public final class HomeProviderFactory implements Provider {
  public final Provider<SearchInteractor> sourceProvider;

  public HomeProviderFactory(Provider<SearchInteractor> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new SearchPresenterImpl(sourceProvider.get());
  }
}
