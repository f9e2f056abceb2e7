/*
 * Creates a CountryRepositoryImpl, exposed as CountryRepository, around the AppServices instance
 * fetched from the repository provider at each get call.
 */
package app.di.session;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class SessionFactory implements Provider<CountryRepository> {
  public final Provider<AppServices> repository;

  public SessionFactory(Provider<AppServices> repository) {
    this.repository = repository;
  }

  @Override public CountryRepository get() {
    return new CountryRepositoryImpl(repository.get());
  }
}
