/*
 * Creates a LoginActivitySubcomponentBuilderImpl whenever get is called. The stored AppComponent's
 * component field is read at that point, and the second argument is always null.
 */
package app.di.component;

import javax.inject.Provider;

public class LoginActivityBuilderProvider implements Provider<AppComponent.LoginActivitySubcomponentBuilderImpl> {
  public final AppComponent module;

  public LoginActivityBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.LoginActivitySubcomponentBuilderImpl get() {
    return new AppComponent.LoginActivitySubcomponentBuilderImpl(this.module.component, null);
  }
}
