/*
 * Each get() builds a new PairDevicePresenterImpl from a PairDeviceRepository and a PrefManager.
 * Both are requested from their providers at call time and passed in that order, which must match
 * the presenter's constructor.
 */
package app.di.session2;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
  public final Provider<PairDeviceRepository> sourceProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public SessionFactory(Provider<PairDeviceRepository> sourceProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.sourceProvider = sourceProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new PairDevicePresenterImpl(sourceProvider.get(), prefManagerProvider.get());
  }
}
