/*
 * Produces a new MessagingServiceSubcomponentBuilderImpl on each get call. It is built from the
 * held AppComponent's component field, read when get runs, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class MessagingServiceBuilderProvider implements Provider<AppComponent.MessagingServiceSubcomponentBuilderImpl> {
  public final AppComponent module;

  public MessagingServiceBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.MessagingServiceSubcomponentBuilderImpl get() {
    return new AppComponent.MessagingServiceSubcomponentBuilderImpl(this.module.component, null);
  }
}
