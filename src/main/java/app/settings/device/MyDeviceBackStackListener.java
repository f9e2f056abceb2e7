package app.settings.device;

import androidx.fragment.app.FragmentManager;

import com.melvebex.vlive.android.ui.setting.tab.mydevice.MyDeviceFragment;

/**
 * Holds no state, so the one shared instance can be registered wherever it is needed.
 */
public final class MyDeviceBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public static final MyDeviceBackStackListener instance = new MyDeviceBackStackListener();

    @Override
    public final void onBackStackChanged() {
        int i = MyDeviceFragment.DEFAULT_POSITION;
    }
}
