/*
 * Each get call returns a fresh CustomCastMiniFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class CustomCastMiniFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public CustomCastMiniFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.CustomCastMiniFragmentSubcomponentBuilder(component.component, null);
  }
}
