/*
 * Each get call returns a fresh LoginLookUpFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class LoginLookUpFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public LoginLookUpFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.LoginLookUpFragmentSubcomponentBuilder(component.component, null);
  }
}
