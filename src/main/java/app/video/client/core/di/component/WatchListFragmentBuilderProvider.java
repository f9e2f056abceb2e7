/*
 * Each get call returns a fresh WatchListFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class WatchListFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public WatchListFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.WatchListFragmentSubcomponentBuilder(component.component, null);
  }
}
