/*
 * Every get call builds a new LoginFragmentSubcomponentBuilderImpl. It receives the component
 * field read from the stored AppComponent at that moment and null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class LoginFragmentBuilderProvider implements Provider<AppComponent.LoginFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public LoginFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.LoginFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.LoginFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
