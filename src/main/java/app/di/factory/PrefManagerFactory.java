/*
 * Supplies a new PrefRepository on each get, built from whatever PrefManager the wrapped provider
 * returns at that moment; because Provider is used raw, get returns Object.
 */
package app.di.factory;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class PrefManagerFactory implements Provider {
  public final Provider<PrefManager> prefManagerProvider;

  public PrefManagerFactory(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    PrefManager prefManager = prefManagerProvider.get();
    return new PrefRepository(prefManager);
  }
}
