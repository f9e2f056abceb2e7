/*
 * Passes a tap to the adapter's current clickListener with this row's content; a null content or
 * listener ignores it.
 */
package app.ui.contentlist

import android.view.View
import com.api.model.content.Content

class ContentClickListener(val content: Content?, val adapter: ContentAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        content?.let {
            adapter.clickListener?.invoke(it)
        }
    }
}
