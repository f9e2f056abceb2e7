/*
 * Each get call returns a fresh SeeAllFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class SeeAllFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public SeeAllFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.SeeAllFragmentSubcomponentBuilder(component.component, null);
  }
}
