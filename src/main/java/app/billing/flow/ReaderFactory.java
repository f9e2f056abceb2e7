package app.billing.flow;

import javax.inject.Provider;

/**
 * Each get() wraps a PaymentModel, the type ServiceFactory builds, in a new
 * CheckoutPresenter.
 */
public final class ReaderFactory implements Provider {
  public final Provider<PaymentModel> sourceProvider;

  public ReaderFactory(Provider<PaymentModel> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new CheckoutPresenter(sourceProvider.get());
  }
}
