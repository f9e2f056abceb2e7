/*
 * Each get() call creates a new SeasonsRepository from a RemoteRepository and a PrefManager,
 * resolving both providers only at that moment.
 */
package app.series.seasons;

import com.api.db.PrefManager;

import app.network.calls.RemoteRepository;

import javax.inject.Provider;

public final class PinStateFactory implements Provider {
  /**
   * Named settingsProvider but it yields a RemoteRepository, which is the first argument to
   * SeasonsRepository.
   */
  public final Provider<RemoteRepository> settingsProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public PinStateFactory(Provider<RemoteRepository> settingsProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    RemoteRepository settings = settingsProvider.get();
    PrefManager prefManager = prefManagerProvider.get();
    // The RemoteRepository comes first and the PrefManager second, matching the SeasonsRepository
    // constructor.
    return new SeasonsRepository(settings, prefManager);
  }
}
