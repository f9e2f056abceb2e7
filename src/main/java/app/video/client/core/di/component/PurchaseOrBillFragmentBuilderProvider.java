/*
 * Each get call returns a fresh PurchaseOrBillFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class PurchaseOrBillFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public PurchaseOrBillFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.PurchaseOrBillFragmentSubcomponentBuilder(component.component, null);
  }
}
