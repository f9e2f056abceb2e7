/*
 * Each get() wraps a FeatureRepository, the type LoaderFactory builds, in a new
 * FeatureAccessPresenter, and no instance is kept between calls.
 */
package app.billing.flow;

import javax.inject.Provider;

public final class WriterFactory implements Provider {
  public final Provider<FeatureRepository> sourceProvider;

  public WriterFactory(Provider<FeatureRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new FeatureAccessPresenter(sourceProvider.get());
  }
}
