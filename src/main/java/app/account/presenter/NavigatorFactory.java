/*
 * Supplies a new SubscriptionPresenterImpl on each get() call, built from whatever
 * SubscriptionRepository the injected provider returns at that moment.
 */
package app.account.presenter;

import javax.inject.Provider;

public final class NavigatorFactory implements Provider {

    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    public NavigatorFactory(Provider<SubscriptionRepository> subscriptionRepositoryProvider) {

        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    }

    @Override
    public Object get() {
        // Provider is used raw, so callers receive Object and must cast.
        return new SubscriptionPresenterImpl(subscriptionRepositoryProvider.get());
    }
}
