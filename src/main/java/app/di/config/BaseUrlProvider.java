/*
 * Returns the backend base URL from the backend.url system property, and falls back to a fixed
 * default string when that property is unset.
 */
package app.di.config;

import java.util.Objects;

import javax.inject.Provider;

public final class BaseUrlProvider implements Provider<String> {
  public final CastHelper config;

  public BaseUrlProvider(CastHelper config) {
    this.config = config;
  }

  @Override
  public String get() {
    // Throws NullPointerException if the factory was built with a null CastHelper, before the
    // property is read.
    Objects.requireNonNull(config);
    return System.getProperty("backend.url", "https://portal.example/");
  }
}
