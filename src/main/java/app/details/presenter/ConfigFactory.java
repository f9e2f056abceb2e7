/*
 * Produces a new ContentPresenter from a DetailsRepository and an Android Context. Both are pulled
 * from their providers only when get() runs, and they are passed in that argument order.
 */
package app.details.presenter;

import android.content.Context;

import javax.inject.Provider;

public final class ConfigFactory implements Provider {
    public final Provider<DetailsRepository> detailsRepositoryProvider;
    public final Provider<Context> contextProvider;

    public ConfigFactory(Provider<DetailsRepository> detailsRepositoryProvider, Provider<Context> contextProvider) {

        this.detailsRepositoryProvider = detailsRepositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The result is typed Object because Provider is used raw.
        return new ContentPresenter(detailsRepositoryProvider.get(), contextProvider.get());
    }
}
