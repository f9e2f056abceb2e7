/*
 * Takes (recycler view id, item list) pairs. When the home fragment is visible and has an adapter
 * registered for that id, it trims a list longer than the presenter's page size and appends an
 * empty FireContent entry. It then passes the list to the fragment to render on the fragment's
 * lifecycle scope.
 */
package app.home.actions

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.api.model.FireContent
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.launch

class HomeContentObserver<T>(private val fragment: HomeFragment) : Observer<T?> {
    override fun onChanged(t: T?) {
        // The value must be a Pair of an Int id and a list, or these casts throw
        // ClassCastException.
        val pair = t as Pair<*, *>
        fragment.run {
            val recyclerViewId = pair.first as Int
            val items = pair.second as List<Any?>
            if (fragment.isVisible) {
                if (AppUtils.isNotNull(fragment.adapterMap[recyclerViewId])) {
                    // Cut the list down to the section limit and append an empty entry
                    if (items.size > presenter().getPageSize()) {
                        // newItems collects the entries past the page size, for example 2 of 12
                        // items with a page size of 10.
                        val newItems: MutableList<Any?> = mutableListOf()
                        for (i in presenter().getPageSize() until items.size) {
                            newItems.add(items[i])
                        }
                        // Clearing the subList removes those entries from items itself, leaving
                        // exactly page-size entries before the empty one is added; items must be a
                        // mutable list at runtime.
                        if (newItems.isNotEmpty()) {
                            (items as MutableList<Any?>).subList(presenter().getPageSize(), items.size).clear()
                        }
                        (items as MutableList<Any?>).add(FireContent())
                    }
                    // showScreens runs on the fragment's lifecycle scope, so it is cancelled if
                    // the fragment is destroyed first.
                    fragment.lifecycleScope.launch {
                        fragment.showScreens(recyclerViewId, items as List<FireContent>)
                    }
                }
            }
        }
    }
}
