/*
 * Forwards each navigation-menu selection to the stored TabletSettingFragment and returns its
 * boolean unchanged, so that fragment alone decides whether the item is shown as selected.
 */
package app.setting.actions;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.melvebex.vlive.android.ui.setting.TabletSettingFragment;

public final class TabletSettingsNavListener implements NavigationView.OnNavigationItemSelectedListener {
  public final TabletSettingFragment fragment;

  public TabletSettingsNavListener(TabletSettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    return fragment.onNavigationItemSelected(item);
  }
}
