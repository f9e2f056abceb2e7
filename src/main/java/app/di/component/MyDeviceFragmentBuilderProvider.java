/*
 * Each get call returns a new MyDeviceFragmentSubcomponentBuilderImpl. It is constructed from the
 * stored AppComponent's component field, read at that moment, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class MyDeviceFragmentBuilderProvider implements Provider<AppComponent.MyDeviceFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public MyDeviceFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.MyDeviceFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.MyDeviceFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
