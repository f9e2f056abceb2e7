/*
 * Each get call returns a fresh StockActivitySubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class StockActivityBuilderProvider implements Provider {

  public final AppComponent component;

  public StockActivityBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.StockActivitySubcomponentBuilder(component.component, null);
  }
}
