package app.billing.flow;

import javax.inject.Provider;

/**
 * Each get() wraps a PaymentPresenter2, the type ServiceFactory builds, in a new
 * CheckoutPresenter.
 */
public final class ReaderFactory implements Provider {
  public final Provider<PaymentPresenter2> sourceProvider;

  public ReaderFactory(Provider<PaymentPresenter2> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new CheckoutPresenter(sourceProvider.get());
  }
}
