/*
 * Each get() creates a SettingsPresenterImpl backed by the SettingsRepository that sourceProvider
 * currently supplies. Nothing is cached between calls.
 */
package app.injection.viewmodel.profile;

import javax.inject.Provider;

public final class ProfilePresenterFactory implements Provider<SettingsPresenterImpl> {
    public final Provider<SettingsRepository> sourceProvider;

    public ProfilePresenterFactory(Provider<SettingsRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public SettingsPresenterImpl get() {
        return new SettingsPresenterImpl(this.sourceProvider.get());
    }
}
