/*
 * Clears the search field without running its suggestion filter, then reloads the first search
 * page when the app config enables popular searches.
 */
package app.search.ui

import android.view.View
import android.widget.AutoCompleteTextView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment

internal class ClearSearchClickListener(private val fragment: SearchFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.view
            ?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setText("", false)

        val featureEnabled = fragment.prefManager.appConfig?.featureEnabled
        // A missing config, a missing flag set or a false flag all skip the reload.
        if (featureEnabled?.hasPopularSearch == true) {
            fragment.loadSearchPage(1)
        }
    }
}
