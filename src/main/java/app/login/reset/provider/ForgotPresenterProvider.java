package app.login.reset.provider;

import android.content.Context;

import app.network.calls.AccountRepository;

import javax.inject.Provider;

public final class ForgotPresenterProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<AccountRepository> loginRepositoryProvider;

    public ForgotPresenterProvider(Provider<Context> provider, Provider<AccountRepository> provider2) {
        this.contextProvider = provider;
        this.loginRepositoryProvider = provider2;
    }

    /**
     * Creates a new OtpRepositoryImpl on every call; the Context goes first and the
     * AccountRepository second, matching the constructor's order.
     */
    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        AccountRepository AccountRepository = this.loginRepositoryProvider.get();
        return new OtpRepositoryImpl(context, AccountRepository);
    }
}
