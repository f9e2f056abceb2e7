package app.ui.menu

import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment

/**
 * Checks if the Action Mode is active.
 */
class ActionModeActiveCheck(private val fragment: WatchListFragment) : () -> Boolean {

    /**
     * Active exactly while fragment.actionMode is set, from onCreateActionMode until
     * onDestroyActionMode.
     */
    override fun invoke(): Boolean = fragment.actionMode != null
}
