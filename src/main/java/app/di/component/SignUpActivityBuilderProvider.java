/*
 * Each get call produces a new SignUpActivitySubcomponentBuilderImpl. It uses the component field
 * of the stored AppComponent, read at that moment, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class SignUpActivityBuilderProvider implements Provider<AppComponent.SignUpActivitySubcomponentBuilderImpl> {
  public final AppComponent module;

  public SignUpActivityBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.SignUpActivitySubcomponentBuilderImpl get() {
    return new AppComponent.SignUpActivitySubcomponentBuilderImpl(this.module.component, null);
  }
}
