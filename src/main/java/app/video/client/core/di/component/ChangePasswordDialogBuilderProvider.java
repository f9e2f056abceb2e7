/*
 * Each get call returns a fresh ChangePasswordDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class ChangePasswordDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public ChangePasswordDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.ChangePasswordDialogSubcomponentBuilder(component.component, null);
  }
}
