package app.login.social;

import javax.inject.Provider;

public final class DownloadProviderFactory implements Provider {
  public final Provider<SocialLoginRepository> sourceProvider;

  public DownloadProviderFactory(Provider<SocialLoginRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  /**
   * Returns a new SocialLoginPresenterImpl per call over the provided repository.
   */
  @Override
  public Object get() {
    return new SocialLoginPresenterImpl(sourceProvider.get());
  }
}
