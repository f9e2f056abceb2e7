/*
 * Each get call returns a fresh OtpFragmentSubcomponentBuilder, built from the held AppComponent's
 * component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class OtpFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public OtpFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.OtpFragmentSubcomponentBuilder(component.component, null);
  }
}
