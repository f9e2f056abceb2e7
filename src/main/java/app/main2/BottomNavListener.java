package app.main2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvebex.vlive.android.ui.main.MainActivity;

/**
 * Keeps the owning MainActivity; the class body itself declares no overrides.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener  {
    public final MainActivity mainActivity;

    public BottomNavListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


}
