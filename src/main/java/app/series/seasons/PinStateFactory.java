package app.series.seasons;

import com.api.db.PrefManager;

import app.network.calls.ContentRepository;

import javax.inject.Provider;

public final class PinStateFactory implements Provider {
  public final Provider<ContentRepository> settingsProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public PinStateFactory(Provider<ContentRepository> settingsProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  /**
   * Each call constructs a new SeasonsRepository, passing the content repository first and the
   * preference manager second.
   */
  @Override
  public Object get() {
    ContentRepository settings = settingsProvider.get();
    PrefManager prefManager = prefManagerProvider.get();
    return new SeasonsRepository(settings, prefManager);
  }
}
