/*
 * Supplies a new OtpPresenterImpl on each get() call, built around the OtpRepository from the
 * stored provider. The raw Provider type returns it as Object.
 */
package app.login.reset.provider;

import javax.inject.Provider;

public final class ForgotListenerProvider implements Provider {
    public final Provider<OtpRepository> forgotSuccessListenerProvider;

    public ForgotListenerProvider(Provider<OtpRepository> provider) {
        this.forgotSuccessListenerProvider = provider;
    }

    @Override
    public Object get() {
        OtpRepository registerRepository = this.forgotSuccessListenerProvider.get();
        return new OtpPresenterImpl(registerRepository);
    }
}
