package app.injection.detail;

import javax.inject.Provider;

/**
 * Each get() wraps a TicketPresenter2, not a repository, in a new TicketPresenterImpl.
 */
public final class DetailPresenterFactory implements Provider<TicketPresenterImpl> {
    public final Provider<TicketPresenter2> sourceProvider;

    public DetailPresenterFactory(Provider<TicketPresenter2> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public TicketPresenterImpl get() {
        return new TicketPresenterImpl(this.sourceProvider.get());
    }
}
