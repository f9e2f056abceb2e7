/*
 * Provides TicketRepository objects for the player package, each built on get() from preferences,
 * the local database and a FeedbackRepository.
 */
package app.injection.player;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.network.calls.FeedbackRepository;

import javax.inject.Provider;

public final class PlayerViewModelFactory implements Provider<TicketRepository> {
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<PrefManager> prefProvider;
    public final Provider<FeedbackRepository> trackProvider;

    public PlayerViewModelFactory(Provider<PrefManager> prefProvider, Provider<AppDatabase> databaseProvider, Provider<FeedbackRepository> trackProvider) {
        this.prefProvider = prefProvider;
        this.databaseProvider = databaseProvider;
        this.trackProvider = trackProvider;
    }

    @Override
    public TicketRepository get() {
        // Providers are resolved in the order preferences, database, feedback repository. This
        // follows the constructor's parameter order, not the alphabetical field order above.
        return new TicketRepository(this.prefProvider.get(), this.databaseProvider.get(), this.trackProvider.get());
    }
}
