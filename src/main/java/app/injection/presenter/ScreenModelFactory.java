/*
 * Builds a PurchaseContentRepository on each get() from availability, remote, billing and
 * preference dependencies. Each dependency is pulled from its provider only when get() runs.
 */
package app.injection.presenter;

import com.api.db.PrefManager;

import app.network.calls.AvailabilityRepository;
import app.network.calls.BillRepository;
import app.network.calls.RemoteRepository;

import javax.inject.Provider;

public final class ScreenModelFactory implements Provider<PurchaseContentRepository> {
    public final Provider<AvailabilityRepository> modelProvider;
    public final Provider<BillRepository> presenterProvider;
    public final Provider<PrefManager> prefProvider;
    public final Provider<RemoteRepository> screenProvider;

    /**
     * The constructor takes providers in the order availability, remote, billing, preferences,
     * which differs from the field declaration order above.
     */
    public ScreenModelFactory(Provider<AvailabilityRepository> modelProvider, Provider<RemoteRepository> screenProvider, Provider<BillRepository> presenterProvider, Provider<PrefManager> prefProvider) {
        this.modelProvider = modelProvider;
        this.screenProvider = screenProvider;
        this.presenterProvider = presenterProvider;
        this.prefProvider = prefProvider;
    }

    @Override
    public PurchaseContentRepository get() {
        // Arguments follow the constructor order, not the field order: modelProvider,
        // screenProvider, presenterProvider, then prefProvider.
        return new PurchaseContentRepository(this.modelProvider.get(), this.screenProvider.get(), this.presenterProvider.get(), this.prefProvider.get());
    }
}
