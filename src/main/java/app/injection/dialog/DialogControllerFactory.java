/*
 * Supplies SplashPresenter instances for injection: each get() asks sourceProvider for a
 * SplashRepository and wraps it in a new presenter.
 */
package app.injection.dialog;

import javax.inject.Provider;

public final class DialogControllerFactory implements Provider<SplashPresenter> {
    public final Provider<SplashRepository> sourceProvider;

    public DialogControllerFactory(Provider<SplashRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public SplashPresenter get() {
        return new SplashPresenter(this.sourceProvider.get());
    }
}
