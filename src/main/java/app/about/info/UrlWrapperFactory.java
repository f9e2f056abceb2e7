/*
 * Supplies an AboutPresenter built around whichever AboutRepository the source provider returns at
 * the moment get is called.
 */
package app.about.info;

import javax.inject.Provider;

public final class UrlWrapperFactory implements Provider<AboutPresenter> {
  public final Provider<AboutRepository> source;

  public UrlWrapperFactory(Provider<AboutRepository> source) {
    this.source = source;
  }

  @Override public AboutPresenter get() {
    return new AboutPresenter(source.get());
  }
}
