/*
 * Submits a search entry. It hides the keyboard, writes the entry's key into the autocomplete
 * field with the cursor at the end, and then reads the field back. If the text is non-empty, it
 * reports a tracking event with the category argument and the subscriber's profile type.
 */
package app.search.ui

import android.widget.AutoCompleteTextView
import app.common.util.SubscriberUtils
import com.api.model.Search
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment
import app.content.util.hideKeyboard

class SearchSubmitHandler(
    private val fragment: SearchFragment
) : (Search) -> Unit {
    override fun invoke(searchData: Search) {
        fragment.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.let {
            fragment.requireContext().hideKeyboard(it)
        }

        // Filtering is turned on here, so the dropdown reacts to the key just as it would to typed
        // text.
        fragment.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setText(searchData.searchKey, true)
        // The cursor goes after the last character; for example, the key "news" puts it at index
        // 4.
        fragment.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setSelection(searchData.searchKey.length)
        // The key is read back from the view rather than from the entry. If there is no view, the
        // key is null and tracking is skipped.
        val key = fragment.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.text?.toString()

        // Both null and empty text skip tracking, so an entry with an empty key is never reported.
        if (!key.isNullOrEmpty()) {
            fragment.presenter().trackEvent(
                key,
                fragment.arguments?.getString("category"),
                SubscriberUtils.getProfileType(
                    fragment.subscriber?.subscriberId,
                    fragment.subscriber?.profileId,
                    fragment.subscriber?.kidsMode
                )
            )
        }
    }
}
