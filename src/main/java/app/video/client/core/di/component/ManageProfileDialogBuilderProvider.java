/*
 * Each get call returns a fresh ManageProfileDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class ManageProfileDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public ManageProfileDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.ManageProfileDialogSubcomponentBuilder(component.component, null);
  }
}
