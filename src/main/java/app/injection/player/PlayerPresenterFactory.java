package app.injection.player;

import javax.inject.Provider;

/**
 * Each get() creates a new TicketSubmitPresenterImpl around a TicketRepository taken from
 * sourceProvider.
 */
public final class PlayerPresenterFactory implements Provider<TicketSubmitPresenterImpl> {
    public final Provider<TicketRepository> sourceProvider;

    public PlayerPresenterFactory(Provider<TicketRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public TicketSubmitPresenterImpl get() {
        return new TicketSubmitPresenterImpl(this.sourceProvider.get());
    }
}
