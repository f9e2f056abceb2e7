/*
 * A stateless FragmentManager back-stack listener whose onBackStackChanged does nothing. It is
 * exposed as one shared instance.
 */
package app.settings.device;

import androidx.fragment.app.FragmentManager;

public final class MyDeviceBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public static final MyDeviceBackStackListener instance = new MyDeviceBackStackListener();

    @Override
    public final void onBackStackChanged() {
    }
}
