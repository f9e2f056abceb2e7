/*
 * Routes bottom navigation taps to MainActivity's menu click handler, passing the matching Menu
 * entry.
 */
package app.main2;

import android.view.MenuItem;

import com.api.model.config.Menu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvebex.vlive.android.ui.main.MainActivity;

import java.util.List;

/**
 * Opens the bottom menu entry that was tapped: item ids index into MainActivity's menuList.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener  {
    public final MainActivity mainActivity;

    public BottomNavListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        List<Menu> menus = mainActivity.getMenuList();
        // With no menu list loaded the tap is refused, and returning false keeps the item from
        // being shown as selected.
        if (menus == null) {
            return false;
        }
        // The item id is used directly as a list index, so ids must run from 0 to size-1 in menu
        // order; for example, id 2 picks the third Menu.
        mainActivity.getMenuItemClickHandler().invoke(menus.get(item.getItemId()));
        return true;
    }


}
