/*
 * Builds a fresh SubscriptionPresenter on every get() call, pulling a CheckoutModel, an
 * AppDatabase and a PrefManager from the three stored providers and passing them in that
 * positional order, which must match the presenter's constructor.
 */
package app.billing.flow;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import javax.inject.Provider;

public final class ControllerFactory implements Provider {
  public final Provider<CheckoutModel> coreProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public ControllerFactory(Provider<CheckoutModel> coreProvider,
      Provider<AppDatabase> databaseProvider, Provider<PrefManager> prefManagerProvider) {
    this.coreProvider = coreProvider;
    this.databaseProvider = databaseProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new SubscriptionPresenter(coreProvider.get(), databaseProvider.get(), prefManagerProvider.get());
  }
}
