/*
 * Each get call returns a fresh ViewTicketFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class ViewTicketFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public ViewTicketFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.ViewTicketFragmentSubcomponentBuilder(component.component, null);
  }
}
