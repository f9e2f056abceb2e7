/*
 * Each get asks the wrapped provider for a RequestConfig and wraps it in a new RequestHandler. No
 * instance is cached, and the raw Provider type makes get return Object.
 */
package app.di.factory;

import javax.inject.Provider;

public final class RequestManagerFactory implements Provider {
  public final Provider<RequestConfig> requestOptionsProvider;

  public RequestManagerFactory(Provider<RequestConfig> requestOptionsProvider) {
    this.requestOptionsProvider = requestOptionsProvider;
  }

  @Override
  public Object get() {
    RequestConfig requestConfig = requestOptionsProvider.get();
    return new RequestHandler(requestConfig);
  }
}
