/*
 * When a suggestion is picked, hides the keyboard and takes the title of the picked Content. When
 * that title is not null, it runs the fragment's search with it and reports the query, the
 * category argument and the profile type to the presenter.
 */
package app.search.ui

import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.view.View
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment
import app.common.util.SubscriberUtils
import app.content.util.hideKeyboard

internal class SuggestionItemClickListener(private val fragment: SearchFragment) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.view
            ?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)
            ?.let { fragment.requireContext().hideKeyboard(it) }
        // Items that are not Content, or that have a null title, do nothing beyond hiding the
        // keyboard.
        val search: String? = (parent?.getItemAtPosition(position) as? Content)?.title
        if (search != null) {
            fragment.searchFromArguments(search)
            fragment.presenter().trackEvent(
                search,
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
