/*
 * Supplies a new TicketRepositoryImpl, typed as TicketRepository, built around the
 * FeedbackRepository that the service provider returns when get is called.
 */
package app.di.repo;

import app.network.calls.FeedbackRepository;

import javax.inject.Provider;

public final class RepoFactory implements Provider<TicketRepository> {
  public final Provider<FeedbackRepository> service;

  public RepoFactory(Provider<FeedbackRepository> service) {
    this.service = service;
  }

  @Override public TicketRepository get() {
    return new TicketRepositoryImpl(service.get());
  }
}
