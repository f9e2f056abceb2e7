/*
 * Creates a new PhotoPresenterImpl on each get(), passing it the PurchaseRepository that
 * sourceProvider supplies at that call.
 */
package app.injection.presenter;

import javax.inject.Provider;

public final class PresenterFactory implements Provider<PhotoPresenterImpl> {
    public final Provider<PurchaseRepository> sourceProvider;

    public PresenterFactory(Provider<PurchaseRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public PhotoPresenterImpl get() {
        return new PhotoPresenterImpl(this.sourceProvider.get());
    }
}
