/*
 * Each get call returns a fresh LoginFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class LoginFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public LoginFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.LoginFragmentSubcomponentBuilder(component.component, null);
  }
}
