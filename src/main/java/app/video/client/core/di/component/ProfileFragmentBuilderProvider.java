/*
 * Each get call returns a fresh ProfileFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class ProfileFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public ProfileFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.ProfileFragmentSubcomponentBuilder(component.component, null);
  }
}
