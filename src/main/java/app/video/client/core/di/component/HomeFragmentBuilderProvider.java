/*
 * Each get call returns a fresh HomeFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class HomeFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public HomeFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.HomeFragmentSubcomponentBuilder(component.component, null);
  }
}
