package app.login.otp.presenter;

import app.network.calls.AccountRepository;

import javax.inject.Provider;

public final class LoginPresenterProvider implements Provider {
    public final Provider<AccountRepository> loginRepositoryProvider;

    public LoginPresenterProvider(Provider<AccountRepository> provider) {
        this.loginRepositoryProvider = provider;
    }

    /**
     * Returns a new SendOtpRepositoryImpl per call, wrapping whatever AccountRepository the
     * injected provider yields.
     */
    @Override
    public Object get() {
        AccountRepository AccountRepository = this.loginRepositoryProvider.get();
        return new SendOtpRepositoryImpl(AccountRepository);
    }
}
