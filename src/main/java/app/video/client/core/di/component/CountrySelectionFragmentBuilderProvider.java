/*
 * Each get call returns a fresh CountrySelectionFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class CountrySelectionFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public CountrySelectionFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.CountrySelectionFragmentSubcomponentBuilder(component.component, null);
  }
}
