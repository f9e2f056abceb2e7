/*
 * Creates a DeviceSettingsRepositoryImpl on each get() from AppServices and a PrefManager.
 */
package app.injection.viewmodel.settings;

import com.api.db.PrefManager;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class SettingsViewModelFactory implements Provider<DeviceSettingsRepositoryImpl> {
    public final Provider<PrefManager> prefProvider;
    public final Provider<AppServices> settingsProvider;

    public SettingsViewModelFactory(Provider<AppServices> settingsProvider, Provider<PrefManager> prefProvider) {
        this.settingsProvider = settingsProvider;
        this.prefProvider = prefProvider;
    }

    @Override
    public DeviceSettingsRepositoryImpl get() {
        // AppServices is resolved before PrefManager, which is the order the
        // DeviceSettingsRepositoryImpl constructor takes them.
        return new DeviceSettingsRepositoryImpl(this.settingsProvider.get(), this.prefProvider.get());
    }
}
