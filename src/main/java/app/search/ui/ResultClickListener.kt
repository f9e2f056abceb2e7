/*
 * Click listener that hands its content to onContentClick on the result adapter, which is imported
 * here under the alias SearchResultAdapter. A null callback makes the click a no-op.
 */
package app.search.ui

import android.view.View
import com.api.model.content.Content
import app.search.ui.ContentAdapter as SearchResultAdapter

class ResultClickListener(
    private val owner: SearchResultAdapter,
    private val contentData: Content
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onContentClick?.invoke(contentData)
    }
}
