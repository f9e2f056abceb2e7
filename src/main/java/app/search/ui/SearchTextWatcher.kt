/*
 * Text watcher for the search field that switches the autocomplete's adapter and buttons as the
 * text changes. Empty text shows recent searches and the voice button, and non-empty text shows
 * suggestions and the clear button. After each change it also resets a visible no-data view
 * through the host.
 */
package app.search.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageButton
import app.content.util.AppUtils
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment

class SearchTextWatcher(
    private val host: SearchFragment,
    private val recentAdapter: RecentSearchAdapter,
    private val suggestionAdapter: SearchSuggestionAdapter
) : TextWatcher {
    /**
     * Only the after-change callback does any work; TextWatcher requires the other two.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // A BadTokenException can come from showing the dropdown popup when the window token is no
        // longer valid. It is caught and ignored, and the remaining steps of this call are
        // skipped.
        try {
            val charSequence = editable?.toString()
            // Null and empty text are both treated as empty.
            if (charSequence.isNullOrEmpty()) {
                host.view?.findViewById<AppCompatImageButton>(R.id.imageButtonClear)?.visibility = View.GONE
                host.view?.findViewById<AppCompatImageButton>(R.id.imageButtonVoice)?.visibility = View.VISIBLE
                host.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setAdapter(recentAdapter)
                // The dropdown is opened explicitly, so recent searches appear without any typing.
                host.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.showDropDown()
            } else {
                host.view?.findViewById<AppCompatImageButton>(R.id.imageButtonClear)?.visibility = View.VISIBLE
                host.view?.findViewById<AppCompatImageButton>(R.id.imageButtonVoice)?.visibility = View.GONE
                // For non-empty text the adapter is only swapped; this code does not force the
                // dropdown open.
                host.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setAdapter(suggestionAdapter)
            }
            val noDataView = host.view?.findViewById<View>(R.id.no_data_view)
            // The empty state is reset with null only while the no-data view is visible, so typing
            // on an empty results page clears it.
            if (AppUtils.isNotNull(noDataView) && noDataView?.visibility == View.VISIBLE) {
                host.updateEmptyState(null)
            }
        } catch (e: WindowManager.BadTokenException) {
        }
    }
}
