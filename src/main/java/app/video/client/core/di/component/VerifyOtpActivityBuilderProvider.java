/*
 * Each get call returns a fresh VerifyOtpActivitySubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class VerifyOtpActivityBuilderProvider implements Provider {

  public final AppComponent component;

  public VerifyOtpActivityBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.VerifyOtpActivitySubcomponentBuilder(component.component, null);
  }
}
