/*
 * Each get call returns a fresh MusicPlayerActivitySubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class MusicPlayerActivityBuilderProvider implements Provider {

  public final AppComponent component;

  public MusicPlayerActivityBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.MusicPlayerActivitySubcomponentBuilder(component.component, null);
  }
}
