/*
 * Forwards a click on a content item to the adapter's content callback, but only when that content
 * differs from the adapter's current selection.
 */
package app.player.ui

import android.view.View
import com.api.model.content.Content

class ContentClickListener(private val content: Content, private val adapter: MusicTrackAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (content != adapter.selectedContent) {
            adapter.contentClickListener?.invoke(content)
        }
    }
}
