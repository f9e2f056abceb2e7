/*
 * Each get() call wraps a freshly provided SeasonsRepository in a new SeasonsPresenter and returns
 * it as Object through the raw Provider type.
 */
package app.series.seasons;

import javax.inject.Provider;

public final class PinStateHolderProvider implements Provider {
  public final Provider<SeasonsRepository> stateProvider;

  public PinStateHolderProvider(Provider<SeasonsRepository> stateProvider) {
    this.stateProvider = stateProvider;
  }

  @Override
  public Object get() {
    SeasonsRepository state = stateProvider.get();
    return new SeasonsPresenter(state);
  }
}
