/*
 * Builds a NotificationFragmentSubcomponentBuilderImpl per get call. It passes the held
 * AppComponent's component field, read when get runs, together with a null second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class NotificationFragmentBuilderProvider implements Provider<AppComponent.NotificationFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public NotificationFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.NotificationFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.NotificationFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
