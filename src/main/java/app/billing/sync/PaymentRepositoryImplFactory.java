/*
 * Assembles a PaymentRepositoryImpl from six injected dependencies. The constructor only stores
 * one provider per dependency, and each get() call resolves all six in field order and passes them
 * to a fresh PaymentRepositoryImpl. Because the class implements the raw Provider type, get()
 * returns Object, so callers must cast the result.
 */
package app.billing.sync;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.network.calls.PaymentRepository;
import app.network.calls.PlanRepository;
import app.network.calls.SubscriptionRepository;

import app.content2.FireContentLoader;

import javax.inject.Provider;

public final class PaymentRepositoryImplFactory implements Provider {
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<PlanRepository> planRepositoryProvider;
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<PaymentRepository> paymentRepositoryProvider;
    public final Provider<FireContentLoader> firebaseContentRepositoryProvider;

    public PaymentRepositoryImplFactory(Provider<AppDatabase> databaseProvider, Provider<PlanRepository> planRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<PrefManager> prefManagerProvider, Provider<PaymentRepository> paymentRepositoryProvider, Provider<FireContentLoader> firebaseContentRepositoryProvider) {
        this.databaseProvider = databaseProvider;
        this.planRepositoryProvider = planRepositoryProvider;
        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
        this.prefManagerProvider = prefManagerProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.firebaseContentRepositoryProvider = firebaseContentRepositoryProvider;
    }

    /**
     * If any provider's get() throws, the later providers are not called and no repository is
     * built. The argument order in the constructor call must match PaymentRepositoryImpl's
     * parameter list.
     */
    @Override
    public Object get() {
        AppDatabase database = databaseProvider.get();
        PlanRepository planRepository = planRepositoryProvider.get();
        SubscriptionRepository subscriptionRepository = subscriptionRepositoryProvider.get();
        PrefManager prefManager = prefManagerProvider.get();
        PaymentRepository paymentRepository = paymentRepositoryProvider.get();
        FireContentLoader firebaseContentRepository = firebaseContentRepositoryProvider.get();
        // A new instance is created per call, so this factory does no caching or scoping of its
        // own.
        return new PaymentRepositoryImpl(database, planRepository, subscriptionRepository, prefManager, paymentRepository, firebaseContentRepository);
    }
}
