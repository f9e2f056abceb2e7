/*
 * Forwards a click on a view to the menu, triggering the action tied to the stored item's
 * identifier as if that item had been picked from the menu.
 */
package app.download.fragment;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public final Menu menu;
    public final MenuItem menuItem;

    public MenuItemClickListener(Menu menu, MenuItem menuItem) {
        this.menu = menu;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
        this.menu.performIdentifierAction(this.menuItem.getItemId(), 0);
    }
}
