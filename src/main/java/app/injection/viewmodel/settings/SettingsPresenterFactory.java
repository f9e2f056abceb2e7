/*
 * Returns a new DeviceSettingsPresenterImpl per get(), injecting the DeviceSettingsRepository that
 * sourceProvider yields. Whether that repository is shared depends on the provider's own scoping.
 */
package app.injection.viewmodel.settings;

import javax.inject.Provider;

public final class SettingsPresenterFactory implements Provider<DeviceSettingsPresenterImpl> {
    public final Provider<DeviceSettingsRepository> sourceProvider;

    public SettingsPresenterFactory(Provider<DeviceSettingsRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public DeviceSettingsPresenterImpl get() {
        return new DeviceSettingsPresenterImpl(this.sourceProvider.get());
    }
}
