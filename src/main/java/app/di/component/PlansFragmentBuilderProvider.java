/*
 * Returns a new PlansFragmentSubcomponentBuilderImpl whenever get is called. It is built from the
 * held AppComponent's component field as read then, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class PlansFragmentBuilderProvider implements Provider<AppComponent.PlansFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public PlansFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.PlansFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.PlansFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
