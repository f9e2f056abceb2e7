/*
 * Wraps the CyneRenCallback returned by the source provider in a new ContentPresenter every time
 * get is called.
 */
package app.content.browse;

import javax.inject.Provider;

public final class SyncWrapper implements Provider<ContentPresenter> {
  public final Provider<CyneRenCallback> source;

  public SyncWrapper(Provider<CyneRenCallback> source) {
    this.source = source;
  }

  @Override public ContentPresenter get() {
    return new ContentPresenter(source.get());
  }
}
