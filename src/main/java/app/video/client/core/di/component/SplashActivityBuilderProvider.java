/*
 * Each get call returns a fresh SplashActivitySubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class SplashActivityBuilderProvider implements Provider {

  public final AppComponent component;

  public SplashActivityBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.SplashActivitySubcomponentBuilder(component.component, null);
  }
}
