/*
 * Click listener that forwards its content item to the suggestion adapter's onSuggestionClick
 * callback, and does nothing while that callback is null.
 */
package app.search.ui

import android.view.View
import com.api.model.content.Content

class ContentClickListener(
    private val item: Content,
    private val adapter: SearchSuggestionAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onSuggestionClick?.invoke(item)
    }
}
