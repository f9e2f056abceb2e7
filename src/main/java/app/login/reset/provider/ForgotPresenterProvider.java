/*
 * Supplies a new OtpRepositoryImpl on each get() call. The Context provider is resolved first and
 * the AppServices provider second, and both values are passed to the constructor in that order.
 * The raw Provider type returns the result as Object, so callers cast it.
 */
package app.login.reset.provider;

import android.content.Context;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class ForgotPresenterProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<AppServices> loginRepositoryProvider;

    public ForgotPresenterProvider(Provider<Context> provider, Provider<AppServices> provider2) {
        this.contextProvider = provider;
        this.loginRepositoryProvider = provider2;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        AppServices AppServices = this.loginRepositoryProvider.get();
        return new OtpRepositoryImpl(context, AppServices);
    }
}
