/*
 * Each get call returns a fresh GWCheckoutSubcomponentBuilder, built from the held AppComponent's
 * component field and a null argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class GWCheckoutBuilderProvider implements Provider {

  public final AppComponent component;

  public GWCheckoutBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.GWCheckoutSubcomponentBuilder(component.component, null);
  }
}
