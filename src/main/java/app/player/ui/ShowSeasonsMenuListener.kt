/*
 * Menu click handler that launches showEpgDialog in the activity's lifecycle scope, which cancels
 * that work when the lifecycle ends.
 */
package app.player.ui

import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.launch

internal class ShowSeasonsMenuListener(
    private val activity: PlayerActivity
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        with(activity) {
            lifecycleScope.launch { activity.showEpgDialog() }
        }
        // True marks the click as handled.
        return true
    }
}
