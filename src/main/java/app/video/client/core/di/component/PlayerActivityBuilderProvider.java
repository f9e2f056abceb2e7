/*
 * Each get call returns a fresh PlayerActivitySubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class PlayerActivityBuilderProvider implements Provider {

  public final AppComponent component;

  public PlayerActivityBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.PlayerActivitySubcomponentBuilder(component.component, null);
  }
}
