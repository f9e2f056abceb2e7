/*
 * Creates a LoginPresenter on each get call, giving it the LoginInteractor that the source
 * provider returns at that time.
 */
package app.auth.login;

import javax.inject.Provider;

public final class ProfileWrapper implements Provider<LoginPresenter> {
  public final Provider<LoginInteractor> source;

  public ProfileWrapper(Provider<LoginInteractor> source) {
    this.source = source;
  }

  @Override public LoginPresenter get() {
    return new LoginPresenter(source.get());
  }
}
