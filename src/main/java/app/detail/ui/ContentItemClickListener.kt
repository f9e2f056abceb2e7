/*
 * Forwards a click to the adapter's onContentClick with the content bound at construction; nothing
 * happens if it is unset.
 */
package app.detail.ui

import android.view.View
import com.api.model.content.Content

class ContentItemClickListener(
    private val holder: ContentAdapter,
    private val content: Content
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.onContentClick?.invoke(content)
    }
}
