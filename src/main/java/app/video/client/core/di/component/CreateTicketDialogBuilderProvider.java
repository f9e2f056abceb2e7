/*
 * Each get call returns a fresh CreateTicketDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class CreateTicketDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public CreateTicketDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.CreateTicketDialogSubcomponentBuilder(component.component, null);
  }
}
