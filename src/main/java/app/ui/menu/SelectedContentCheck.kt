/*
 * Reports content as selected when the fragment's contents list holds an entry with the same
 * objectid, not necessarily the same object.
 */
package app.ui.menu

import com.api.model.FireContent
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment

/**
 * Checks if the [FireContent] is selected.
 */
class SelectedContentCheck(private val fragment: WatchListFragment) : (FireContent) -> Boolean {

    override fun invoke(content: FireContent): Boolean =
        fragment.contents.any { it.objectid == content.objectid }
}
