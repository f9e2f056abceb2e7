/*
 * Supplies a new VerifyOtpPresenterImpl on each get() call, built around the VerifyOtpRepository
 * from the stored provider. It is returned as Object, so callers cast it.
 */
package app.login.otp.presenter;

import javax.inject.Provider;

public final class OtpPresenterProvider implements Provider {
    public final Provider<VerifyOtpRepository> otpRepositoryProvider;

    public OtpPresenterProvider(Provider<VerifyOtpRepository> provider) {
        this.otpRepositoryProvider = provider;
    }

    @Override
    public Object get() {
        VerifyOtpRepository otpRepository = this.otpRepositoryProvider.get();
        return new VerifyOtpPresenterImpl(otpRepository);
    }
}
