/*
 * Each get call returns a fresh MobileSettingFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class MobileSettingFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public MobileSettingFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.MobileSettingFragmentSubcomponentBuilder(component.component, null);
  }
}
