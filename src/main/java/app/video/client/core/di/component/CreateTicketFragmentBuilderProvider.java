/*
 * Each get call returns a fresh CreateTicketFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class CreateTicketFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public CreateTicketFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.CreateTicketFragmentSubcomponentBuilder(component.component, null);
  }
}
