/*
 * Builds a TicketPresenterImpl from whichever TicketRepository the source provider yields, and
 * creates a new presenter on every get call.
 */
package app.di.repo;

import javax.inject.Provider;

public final class RepoWrapper implements Provider<TicketPresenterImpl> {
  public final Provider<TicketRepository> source;

  public RepoWrapper(Provider<TicketRepository> source) {
    this.source = source;
  }

  @Override public TicketPresenterImpl get() {
    return new TicketPresenterImpl(source.get());
  }
}
