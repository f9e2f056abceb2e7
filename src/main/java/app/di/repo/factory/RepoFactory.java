/*
 * Supplies a fresh NotificationPresenterImpl on each get() call, handing it the
 * NotificationRepository the provider returns at that moment; the provider is not called during
 * construction.
 */
package app.di.repo.factory;

import javax.inject.Provider;

public final class RepoFactory implements Provider {

    public final Provider<NotificationRepository> notificationRepositoryProvider;

    public RepoFactory(Provider<NotificationRepository> notificationRepositoryProvider) {

        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    @Override
    public Object get() {
        return new NotificationPresenterImpl(notificationRepositoryProvider.get());
    }
}
