/*
 * Returns a new ChooseProfileDialogSubcomponentBuilderImpl per get call. It takes the held
 * AppComponent's component field as read at call time, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class ChooseProfileDialogBuilderProvider implements Provider<AppComponent.ChooseProfileDialogSubcomponentBuilderImpl> {
  public final AppComponent module;

  public ChooseProfileDialogBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.ChooseProfileDialogSubcomponentBuilderImpl get() {
    return new AppComponent.ChooseProfileDialogSubcomponentBuilderImpl(this.module.component, null);
  }
}
