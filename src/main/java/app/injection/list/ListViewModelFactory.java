/*
 * Builds a fresh TicketRepository on each get() from an AppDatabase and a FeedbackRepository, both
 * resolved from their providers at call time.
 */
package app.injection.list;

import com.api.db.AppDatabase;

import app.network.calls.FeedbackRepository;

import javax.inject.Provider;

public final class ListViewModelFactory implements Provider<TicketRepository> {
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<FeedbackRepository> trackProvider;

    public ListViewModelFactory(Provider<AppDatabase> databaseProvider, Provider<FeedbackRepository> trackProvider) {
        this.databaseProvider = databaseProvider;
        this.trackProvider = trackProvider;
    }

    @Override
    public TicketRepository get() {
        // Argument order, database then feedback repository, must match the two-argument
        // TicketRepository constructor.
        return new TicketRepository(this.databaseProvider.get(), this.trackProvider.get());
    }
}
