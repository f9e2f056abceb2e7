/*
 * Each get call returns a fresh MainActivitySubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class MainActivityBuilderProvider implements Provider {

  public final AppComponent component;

  public MainActivityBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.MainActivitySubcomponentBuilder(component.component, null);
  }
}
