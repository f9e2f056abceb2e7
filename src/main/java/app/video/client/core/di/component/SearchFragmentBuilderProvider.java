/*
 * Each get call returns a fresh SearchFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class SearchFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public SearchFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.SearchFragmentSubcomponentBuilder(component.component, null);
  }
}
