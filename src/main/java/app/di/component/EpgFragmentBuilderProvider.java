/*
 * Each get call creates a new EpgFragmentSubcomponentBuilderImpl from the current component field
 * of the stored AppComponent, passing null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class EpgFragmentBuilderProvider implements Provider<AppComponent.EpgFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public EpgFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.EpgFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.EpgFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
