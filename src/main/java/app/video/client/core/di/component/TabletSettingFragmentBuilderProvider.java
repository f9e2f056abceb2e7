/*
 * Each get call returns a fresh TabletSettingFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class TabletSettingFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public TabletSettingFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.TabletSettingFragmentSubcomponentBuilder(component.component, null);
  }
}
