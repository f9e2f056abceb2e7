/*
 * Each get call returns a fresh LanguageDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class LanguageDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public LanguageDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.LanguageDialogSubcomponentBuilder(component.component, null);
  }
}
