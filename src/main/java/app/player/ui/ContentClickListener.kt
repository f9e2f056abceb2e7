package app.player.ui

import android.view.View
import com.api.model.content.Content
import app.detail.ui.ContentAdapter2

class ContentClickListener(private val content: Content, private val adapter: ContentAdapter2) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Re-clicking the selected item is ignored; otherwise the adapter's callback, if set,
        // receives it.
        if (content != adapter.selectedContent) {
            adapter.contentClickListener?.invoke(content)
        }
    }
}
