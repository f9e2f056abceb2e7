/*
 * Each get call returns a fresh DownloadFragmentSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class DownloadFragmentBuilderProvider implements Provider {

  public final AppComponent component;

  public DownloadFragmentBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.DownloadFragmentSubcomponentBuilder(component.component, null);
  }
}
