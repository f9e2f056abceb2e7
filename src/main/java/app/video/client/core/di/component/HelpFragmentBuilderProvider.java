/*
 * Each get call returns a fresh HelpFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class HelpFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public HelpFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.HelpFragmentSubcomponentBuilder(component.component, null);
  }
}
