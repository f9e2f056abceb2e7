/*
 * Supplies a new TicketFragmentSubcomponentBuilderImpl for every get call. It is built from the
 * held AppComponent's component field, read when get runs, with a null second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class TicketFragmentBuilderProvider implements Provider<AppComponent.TicketFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public TicketFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.TicketFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.TicketFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
