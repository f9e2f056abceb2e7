/*
 * Each get call returns a fresh LogoutDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class LogoutDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public LogoutDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.LogoutDialogSubcomponentBuilder(component.component, null);
  }
}
