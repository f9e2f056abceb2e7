package app.injection.detail;

import com.api.db.AppDatabase;

import app.network.calls.FeedbackRepository;

import javax.inject.Provider;

/**
 * Builds a new TicketDetailModel per get() from an AppDatabase and a FeedbackRepository, resolved
 * in that order.
 */
public final class DetailViewModelFactory implements Provider<TicketDetailModel> {
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<FeedbackRepository> trackProvider;

    public DetailViewModelFactory(Provider<AppDatabase> databaseProvider, Provider<FeedbackRepository> trackProvider) {
        this.databaseProvider = databaseProvider;
        this.trackProvider = trackProvider;
    }

    @Override
    public TicketDetailModel get() {
        return new TicketDetailModel(this.databaseProvider.get(), this.trackProvider.get());
    }
}
