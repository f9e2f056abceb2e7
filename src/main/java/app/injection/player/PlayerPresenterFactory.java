package app.injection.player;

import javax.inject.Provider;

/**
 * Each get() creates a new TicketPresenterImpl around a TicketRepository taken from
 * sourceProvider.
 */
public final class PlayerPresenterFactory implements Provider<TicketPresenterImpl> {
    public final Provider<TicketRepository> sourceProvider;

    public PlayerPresenterFactory(Provider<TicketRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public TicketPresenterImpl get() {
        return new TicketPresenterImpl(this.sourceProvider.get());
    }
}
