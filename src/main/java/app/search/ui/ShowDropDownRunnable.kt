/*
 * Opens the search field's suggestion drop-down when run, and does nothing if the fragment's view
 * or the field is missing.
 */
package app.search.ui

import android.widget.AutoCompleteTextView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment

internal class ShowDropDownRunnable(private val fragment: SearchFragment) : Runnable {
    override fun run() {
        fragment.view
            ?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.showDropDown()
    }
}
