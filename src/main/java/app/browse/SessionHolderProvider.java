/*
 * Each get() call takes a fresh UpdateDownloadsCoroutine from its provider and wraps it in a new
 * SubscriberPresenter, returned as Object through the raw Provider type.
 */
package app.browse;

import javax.inject.Provider;

public final class SessionHolderProvider implements Provider {
  public final Provider<UpdateDownloadsCoroutine> sessionProvider;

  public SessionHolderProvider(Provider<UpdateDownloadsCoroutine> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    UpdateDownloadsCoroutine session = sessionProvider.get();
    return new SubscriberPresenter(session);
  }
}
