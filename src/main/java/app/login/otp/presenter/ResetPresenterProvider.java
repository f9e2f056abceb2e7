/*
 * Supplies a new VerifyOtpRepositoryImpl on each get() call, wrapping the AppServices instance
 * from the stored provider. Through the raw Provider type it comes back as Object.
 */
package app.login.otp.presenter;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class ResetPresenterProvider implements Provider {
    public final Provider<AppServices> resetRepositoryProvider;

    public ResetPresenterProvider(Provider<AppServices> provider) {
        this.resetRepositoryProvider = provider;
    }

    @Override
    public Object get() {
        AppServices AppServices = this.resetRepositoryProvider.get();
        return new VerifyOtpRepositoryImpl(AppServices);
    }
}
