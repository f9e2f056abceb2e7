/*
 * Builds a new SignInPresenter around an EmailVerifyInteractor, fetching the interactor from the
 * source provider each time get is called.
 */
package app.auth.signin;

import javax.inject.Provider;

public final class AccountWrapper implements Provider<SignInPresenter> {
  public final Provider<EmailVerifyInteractor> source;

  public AccountWrapper(Provider<EmailVerifyInteractor> source) {
    this.source = source;
  }

  @Override public SignInPresenter get() {
    return new SignInPresenter(source.get());
  }
}
