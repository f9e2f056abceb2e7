package app.injection.detail;

import javax.inject.Provider;

/**
 * Each get() wraps a TicketDetailModel, not a repository, in a new TicketPresenterImpl.
 */
public final class DetailPresenterFactory implements Provider<TicketPresenterImpl> {
    public final Provider<TicketDetailModel> sourceProvider;

    public DetailPresenterFactory(Provider<TicketDetailModel> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public TicketPresenterImpl get() {
        return new TicketPresenterImpl(this.sourceProvider.get());
    }
}
