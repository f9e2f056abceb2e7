/*
 * Each get call returns a fresh MainFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class MainFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public MainFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.MainFragmentSubcomponentBuilder(component.component, null);
  }
}
