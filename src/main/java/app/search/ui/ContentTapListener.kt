/*
 * Click listener that passes its content to the parent suggestion adapter's onSuggestionClick
 * callback, if one is set.
 */
package app.search.ui

import android.view.View
import com.api.model.content.Content

class ContentTapListener(
    private val content: Content,
    private val parent: SearchSuggestionAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        parent.onSuggestionClick?.invoke(content)
    }
}
