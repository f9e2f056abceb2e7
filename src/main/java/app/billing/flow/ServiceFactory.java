package app.billing.flow;

import com.api.db.PrefManager;

import com.app.network.calls.AppServices;
import app.network.calls.PaymentRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new PaymentModel. PaymentRepository, AccountRepository and PrefManager
 * are passed in that positional order, which must match its constructor.
 */
public final class ServiceFactory implements Provider {
  public final Provider<PaymentRepository> userProvider;

  public final Provider<AppServices> settingsProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public ServiceFactory(Provider<PaymentRepository> userProvider,
      Provider<AppServices> settingsProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new PaymentModel(userProvider.get(),settingsProvider.get(),prefManagerProvider.get());
  }
}
