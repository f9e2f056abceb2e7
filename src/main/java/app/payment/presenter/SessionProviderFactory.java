/*
 * Each get() call resolves a SubscriptionViewModel from the stored provider and returns a new
 * PaymentPresenter wrapping it, with no caching between calls.
 */
package app.payment.presenter;

import javax.inject.Provider;

public final class SessionProviderFactory implements Provider {
  public final Provider<SubscriptionViewModel> sessionSourceProvider;

  public SessionProviderFactory(Provider<SubscriptionViewModel> sessionSourceProvider) {
    this.sessionSourceProvider = sessionSourceProvider;
  }

  @Override
  public Object get() {
    return new PaymentPresenter(sessionSourceProvider.get());
  }
}
