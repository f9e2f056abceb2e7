/*
 * Each get call returns a fresh DetailsFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class DetailsFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public DetailsFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.DetailsFragmentSubcomponentBuilder(component.component, null);
  }
}
