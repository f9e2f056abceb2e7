package app.login.otp.presenter;

import app.network.calls.AccountRepository;

import javax.inject.Provider;

public final class ResetPresenterProvider implements Provider {
    public final Provider<AccountRepository> resetRepositoryProvider;

    public ResetPresenterProvider(Provider<AccountRepository> provider) {
        this.resetRepositoryProvider = provider;
    }

    /**
     * Yields a new VerifyOtpRepositoryImpl on each call, backed by the AccountRepository the
     * provider returns.
     */
    @Override
    public Object get() {
        AccountRepository AccountRepository = this.resetRepositoryProvider.get();
        return new VerifyOtpRepositoryImpl(AccountRepository);
    }
}
