/*
 * Supplies a new SendOtpRepositoryImpl on each get() call, wrapping the AppServices instance from
 * the stored provider. The raw Provider type returns it as Object.
 */
package app.login.otp.presenter;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class LoginPresenterProvider implements Provider {
    public final Provider<AppServices> loginRepositoryProvider;

    public LoginPresenterProvider(Provider<AppServices> provider) {
        this.loginRepositoryProvider = provider;
    }

    @Override
    public Object get() {
        AppServices AppServices = this.loginRepositoryProvider.get();
        return new SendOtpRepositoryImpl(AppServices);
    }
}
