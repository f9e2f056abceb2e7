/*
 * Builds a HomePresenter on demand from eleven injected providers. The constructor only stores the
 * providers and resolves nothing. Each get() call then calls get() once on every stored provider
 * in a fixed order and passes the eleven results by position to the HomePresenter constructor.
 * Because the class implements the raw Provider type, get() returns Object and callers have to
 * cast the result. Every call constructs a new HomePresenter.
 */
package app.content.presenter;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.content2.FireContentLoader;
import app.network.calls.ApiRepository;
import com.app.network.calls.AppServices;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.PaymentRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

public final class HomeViewModelProvider implements Provider {
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<RemoteRepository> sessionProvider;
    public final Provider<PaymentRepository> userProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<FireContentLoader> apiProvider;
    public final Provider<AvailabilityRepository> cacheProvider;
    public final Provider<SubscriptionRepository> dialogProvider;
    public final Provider<ProfileRepository> repositoryProvider;
    public final Provider<AppServices> settingsProvider;
    public final Provider<ApiRepository> networkProvider;
    public final Provider<Context> contextProvider;

    /**
     * Parameter order follows HomePresenter's argument order, not the field declaration order: the
     * PrefManager provider comes third, after the RemoteRepository and PaymentRepository
     * providers.
     */
    public HomeViewModelProvider(Provider<RemoteRepository> provider, Provider<PaymentRepository> provider2, Provider<PrefManager> provider3, Provider<AppDatabase> provider4, Provider<FireContentLoader> provider5, Provider<AvailabilityRepository> provider6, Provider<SubscriptionRepository> provider7, Provider<ProfileRepository> provider8, Provider<AppServices> provider9, Provider<ApiRepository> provider10, Provider<Context> provider11) {
        this.sessionProvider = provider;
        this.userProvider = provider2;
        this.prefManagerProvider = provider3;
        this.databaseProvider = provider4;
        this.apiProvider = provider5;
        this.cacheProvider = provider6;
        this.dialogProvider = provider7;
        this.repositoryProvider = provider8;
        this.settingsProvider = provider9;
        this.networkProvider = provider10;
        this.contextProvider = provider11;
    }

    @Override
    public Object get() {
        // Every provider is resolved before construction, so an exception from any of them
        // propagates and no HomePresenter is created.
        RemoteRepository sessionRepository = this.sessionProvider.get();
        PaymentRepository userRepository = this.userProvider.get();
        PrefManager prefManager = this.prefManagerProvider.get();
        AppDatabase appDatabase = this.databaseProvider.get();
        FireContentLoader apiRepository = this.apiProvider.get();
        AvailabilityRepository cacheRepository = this.cacheProvider.get();
        SubscriptionRepository dialogRepository = this.dialogProvider.get();
        ProfileRepository profileRepository = this.repositoryProvider.get();
        AppServices settingsRepository = this.settingsProvider.get();
        ApiRepository networkRepository = this.networkProvider.get();
        Context context = this.contextProvider.get();
        // The eighth argument is the ProfileRepository and the ninth is AppServices.
        // MainFragmentProvider uses the opposite order for these two, so keep this order in step
        // with HomePresenter's parameters when either changes.
        return new HomePresenter(sessionRepository, userRepository, prefManager, appDatabase, apiRepository, cacheRepository, dialogRepository, profileRepository, settingsRepository, networkRepository, context);
    }
}
