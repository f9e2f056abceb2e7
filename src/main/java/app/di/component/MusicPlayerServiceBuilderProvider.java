/*
 * Supplies a new MusicPlayerServiceSubcomponentBuilderImpl for each get call. It takes the stored
 * AppComponent's component field as it stands at call time, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class MusicPlayerServiceBuilderProvider implements Provider<AppComponent.MusicPlayerServiceSubcomponentBuilderImpl> {
  public final AppComponent module;

  public MusicPlayerServiceBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.MusicPlayerServiceSubcomponentBuilderImpl get() {
    return new AppComponent.MusicPlayerServiceSubcomponentBuilderImpl(this.module.component, null);
  }
}
