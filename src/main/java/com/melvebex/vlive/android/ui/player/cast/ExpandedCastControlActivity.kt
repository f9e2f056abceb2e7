/*
 * Full-screen Cast controller that adds a menu holding a Cast route button.
 */
package com.melvebex.vlive.android.ui.player.cast

import android.view.Menu

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.streamnxt.plus.R

class ExpandedCastControlActivity : ExpandedControllerActivity() {
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_cast, menu)
        // The !! throws if no menu is passed. The route button is wired to the menu item inflated
        // just above.
        CastButtonFactory.setUpMediaRouteButton(this, menu!!, R.id.media_route_menu_item)
        return true
    }
}
