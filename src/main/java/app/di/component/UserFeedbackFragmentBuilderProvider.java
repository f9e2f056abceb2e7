/*
 * Hands out a new UserFeedbackFragmentSubcomponentBuilderImpl on each get call. It takes the
 * stored AppComponent's component field as read at that point, with null as the second argument.
 */
package app.di.component;

import javax.inject.Provider;

public class UserFeedbackFragmentBuilderProvider implements Provider<AppComponent.UserFeedbackFragmentSubcomponentBuilderImpl> {
  public final AppComponent module;

  public UserFeedbackFragmentBuilderProvider(AppComponent module) {
    this.module = module;
  }

  @Override
  public AppComponent.UserFeedbackFragmentSubcomponentBuilderImpl get() {
    return new AppComponent.UserFeedbackFragmentSubcomponentBuilderImpl(this.module.component, null);
  }
}
