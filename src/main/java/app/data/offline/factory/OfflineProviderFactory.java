/*
 * Every get() call resolves a ProfileSwitchRepository from the stored provider and returns a new
 * ProfileSwitchPresenter built around it.
 */
package app.data.offline.factory;

import javax.inject.Provider;

public final class OfflineProviderFactory implements Provider {
  public final Provider<ProfileSwitchRepository> sourceProvider;

  public OfflineProviderFactory(Provider<ProfileSwitchRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new ProfileSwitchPresenter(sourceProvider.get());
  }
}
