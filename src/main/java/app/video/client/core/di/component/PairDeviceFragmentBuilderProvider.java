/*
 * Each get call returns a fresh PairDeviceFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class PairDeviceFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public PairDeviceFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.PairDeviceFragmentSubcomponentBuilder(component.component, null);
  }
}
