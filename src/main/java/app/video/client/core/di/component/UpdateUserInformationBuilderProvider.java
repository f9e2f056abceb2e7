/*
 * Each get call returns a fresh UpdateUserInformationSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class UpdateUserInformationBuilderProvider implements Provider {

  public final AppComponent component;

  public UpdateUserInformationBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.UpdateUserInformationSubcomponentBuilder(component.component, null);
  }
}
