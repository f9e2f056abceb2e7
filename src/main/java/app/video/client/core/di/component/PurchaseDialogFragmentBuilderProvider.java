/*
 * Each get call returns a fresh PurchaseDialogFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class PurchaseDialogFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public PurchaseDialogFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.PurchaseDialogFragmentSubcomponentBuilder(component.component, null);
  }
}
