/*
 * Each get call returns a fresh QualityDialogSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class QualityDialogBuilderProvider implements Provider {

  public final AppComponent component;

  public QualityDialogBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.QualityDialogSubcomponentBuilder(component.component, null);
  }
}
