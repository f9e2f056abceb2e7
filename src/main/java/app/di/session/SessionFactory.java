package app.di.session;

import app.network.calls.AccountRepository;

import javax.inject.Provider;

public final class SessionFactory implements Provider<CountryRepository> {
  public final Provider<AccountRepository> repository;

  public SessionFactory(Provider<AccountRepository> repository) {
    this.repository = repository;
  }

  @Override public CountryRepository get() {
    // Wraps the account repository in a new CountryRepositoryImpl on every call; nothing is
    // cached.
    return new CountryRepositoryImpl(repository.get());
  }
}
