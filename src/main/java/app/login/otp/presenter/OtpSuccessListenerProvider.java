/*
 * Supplies a new SendOtpPresenterImpl on each get() call, built around the SendOtpRepository from
 * the stored provider. The raw Provider type returns it as Object.
 */
package app.login.otp.presenter;

import javax.inject.Provider;

public final class OtpSuccessListenerProvider implements Provider {
    public final Provider<SendOtpRepository> sendOtpRepositoryProvider;

    public OtpSuccessListenerProvider(Provider<SendOtpRepository> provider) {
        this.sendOtpRepositoryProvider = provider;
    }

    @Override
    public Object get() {
        SendOtpRepository sendOtpRepository = this.sendOtpRepositoryProvider.get();
        return new SendOtpPresenterImpl(sendOtpRepository);
    }
}
