/*
 * Each get call returns a fresh ParentalControlFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class ParentalControlFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public ParentalControlFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.ParentalControlFragmentSubcomponentBuilder(component.component, null);
  }
}
