/*
 * Creates a new PaymentPresenter2 on every get() call, first pulling one PaymentCallbackPresenter
 * from the stored provider. Because the raw Provider type is implemented, callers receive an
 * Object and must cast it.
 */
package app.billing.sync;

import javax.inject.Provider;

public final class PaymentPresenter2Factory implements Provider {
    public final Provider<PaymentCallbackPresenter> paymentCallbackPresenterProvider;

    public PaymentPresenter2Factory(Provider<PaymentCallbackPresenter> paymentCallbackPresenterProvider) {
        this.paymentCallbackPresenterProvider = paymentCallbackPresenterProvider;
    }

    @Override
    public Object get() {
        PaymentCallbackPresenter paymentCallbackPresenter = paymentCallbackPresenterProvider.get();
        return new PaymentPresenter2(paymentCallbackPresenter);
    }
}
