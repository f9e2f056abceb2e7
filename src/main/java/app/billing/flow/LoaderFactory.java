/*
 * Each get() builds a new FeatureRepository from the PrefManager its provider supplies at that
 * moment, and nothing is cached between calls.
 */
package app.billing.flow;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class LoaderFactory implements Provider {
  public final Provider<PrefManager> prefManagerProvider;

  public LoaderFactory(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new FeatureRepository(prefManagerProvider.get());
  }
}
