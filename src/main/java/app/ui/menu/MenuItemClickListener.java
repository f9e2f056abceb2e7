/*
 * Forwards a view click to a menu, running whatever action the menu has bound to the stored item's
 * id, as if that item had been chosen.
 */
package app.ui.menu;

import android.view.MenuItem;

public final class MenuItemClickListener implements android.view.View.OnClickListener {
  public final android.view.Menu menu;

  public final MenuItem menuItem;

  public MenuItemClickListener(android.view.Menu menu, MenuItem menuItem) {
    this.menu = menu;
    this.menuItem = menuItem;
  }

  @Override
  public final void onClick(android.view.View p0) {
    // The item is looked up by id at click time. A flags value of 0 requests the default behaviour
    // of performIdentifierAction.
    menu.performIdentifierAction(menuItem.getItemId(), 0);
  }
}
