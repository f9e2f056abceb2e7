/*
 * Each get call returns a fresh UpdateCardDataFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class UpdateCardDataFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public UpdateCardDataFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.UpdateCardDataFragmentSubcomponentBuilder(component.component, null);
  }
}
