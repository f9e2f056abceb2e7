/*
 * Each get call returns a fresh ForgotDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class ForgotDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public ForgotDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.ForgotDialogSubcomponentBuilder(component.component, null);
  }
}
