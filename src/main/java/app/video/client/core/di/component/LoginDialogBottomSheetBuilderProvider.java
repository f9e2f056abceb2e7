/*
 * Each get call returns a fresh LoginDialogBottomSheetSubcomponentBuilder, built from the held
 * AppComponent's component field and a null second argument.
 */
package app.video.client.core.di.component;

import javax.inject.Provider;

public class LoginDialogBottomSheetBuilderProvider implements Provider {

  public final AppComponent component;

  public LoginDialogBottomSheetBuilderProvider(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public Object get() {
    return new AppComponent.LoginDialogBottomSheetSubcomponentBuilder(component.component, null);
  }
}
