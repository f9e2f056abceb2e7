/*
 * Hands out a new AppSettingFragmentSubcomponentBuilderImpl on each get call. It is built from the
 * held AppComponent's component field, read at that moment, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class AppSettingFragmentBuilderProvider implements Provider<AppComponent.AppSettingFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public AppSettingFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.AppSettingFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.AppSettingFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
