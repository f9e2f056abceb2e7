/*
 * Returns a new CountryPresenterImpl per get call, constructed with the CountryRepository that the
 * source provider supplies at that time.
 */
package app.di.session;

import javax.inject.Provider;

public final class SessionWrapper implements Provider<CountryPresenterImpl> {
  public final Provider<CountryRepository> source;

  public SessionWrapper(Provider<CountryRepository> source) {
    this.source = source;
  }

  @Override public CountryPresenterImpl get() {
    return new CountryPresenterImpl(source.get());
  }
}
