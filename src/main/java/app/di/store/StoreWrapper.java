/*
 * Supplies a new FaqPresenterImpl on each get call, wrapping the FaqRepository that the source
 * provider returns.
 */
package app.di.store;

import javax.inject.Provider;

public final class StoreWrapper implements Provider<FaqPresenterImpl> {
  public final Provider<FaqRepository> source;

  public StoreWrapper(Provider<FaqRepository> source) {
    this.source = source;
  }

  @Override public FaqPresenterImpl get() {
    return new FaqPresenterImpl(source.get());
  }
}
