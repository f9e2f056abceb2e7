/*
 * Each get call returns a fresh AboutFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class AboutFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public AboutFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.AboutFragmentSubcomponentBuilder(component.component, null);
  }
}
