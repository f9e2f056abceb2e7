/*
 * Creates a DownloadViewModel from the account package's SubscriptionRepository, resolved from the
 * provider on every get() call so each model receives whatever instance the provider returns then.
 */
package app.download.fragment;

import app.account.presenter.SubscriptionRepository;

import javax.inject.Provider;

public final class ItemPresenterFactory implements Provider {
    public final Provider<SubscriptionRepository> itemProvider;

    public ItemPresenterFactory(Provider<SubscriptionRepository> itemProvider) {

        this.itemProvider = itemProvider;
    }

    @Override
    public Object get() {
        return new DownloadViewModel(itemProvider.get());
    }
}
