/*
 * Hands out a new TicketPresenter on each get(), built around whatever TicketRepository
 * sourceProvider returns at that moment.
 */
package app.injection.list;

import javax.inject.Provider;

public final class ListPresenterFactory implements Provider<TicketPresenter> {
    public final Provider<TicketRepository> sourceProvider;

    public ListPresenterFactory(Provider<TicketRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public TicketPresenter get() {
        return new TicketPresenter(this.sourceProvider.get());
    }
}
