/*
 * Creates a new PaymentActivitySubcomponentBuilderImpl on every get call. It takes the stored
 * AppComponent's component field at call time, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class PaymentActivityBuilderProvider implements Provider<AppComponent.PaymentActivitySubcomponentBuilderImpl> {
  public final AppComponent module;

  public PaymentActivityBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.PaymentActivitySubcomponentBuilderImpl get() {
    return new AppComponent.PaymentActivitySubcomponentBuilderImpl(this.module.component, null);
  }
}
