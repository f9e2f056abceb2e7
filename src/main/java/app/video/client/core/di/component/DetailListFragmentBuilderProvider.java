/*
 * Each get call returns a fresh DetailListFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class DetailListFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public DetailListFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.DetailListFragmentSubcomponentBuilder(component.component, null);
  }
}
