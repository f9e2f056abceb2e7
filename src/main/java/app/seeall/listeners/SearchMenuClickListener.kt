/*
 * Opens the search screen from the app config when a toolbar menu item is clicked. It finds the
 * screen whose id is SEARCH and takes its first section. It adds the endpoint and a localized
 * title to that section's parameter map, then passes the map and the current title text to
 * FragmentNavigator.openSearch.
 */
package app.seeall.listeners

import android.view.MenuItem
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import app.ui.common.parseJsonToMap
import app.ui.common.FragmentNavigator
import com.melvebex.vlive.android.R
import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

class SearchMenuClickListener(
    private val fragment: SeeAllFragment
) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Clicks that arrive while the activity is finishing do nothing, but are still reported as
        // handled.
        if (!(fragment.requireActivity() as BaseMainActivity).isFinishing) {
            val searchScreen = fragment.prefManager.appConfig?.screens
                ?.firstOrNull { it.id == "SEARCH" }

            val section = searchScreen?.sections?.get(0)
            if (section != null) {
                // When the section has no parameters the map is null, so both set calls are
                // skipped and openSearch receives null.
                val parameterMap = section.parameters?.let { it.parseJsonToMap() }
                parameterMap?.set("endpoint", section.endpoint)
                // The title is looked up by the current language code first, then by "default"; if
                // neither exists, null is stored.
                parameterMap?.set(
                    "title",
                    section.title?.get(fragment.prefManager.languageCode)
                        ?: section.title?.get("default")
                )
                val fm = (fragment.requireActivity() as BaseMainActivity).supportFragmentManager
                FragmentNavigator.openSearch(
                    fm,
                    parameterMap,
                    displayType = section.displayType,
                    section = section,
                    type = fragment.requireView()
                        .findViewById<AppCompatTextView>(R.id.titleTextView).text.toString()
                )
            }
        }
        return true
    }
}
