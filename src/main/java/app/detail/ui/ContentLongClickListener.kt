/*
 * Long press forwards this row's content to the adapter's onTickClick callback, and returning true
 * marks the press as consumed.
 */
package app.detail.ui

import android.view.View
import com.api.model.FireContent
import app.detail.ui.FireContentAdapter

class ContentLongClickListener(
    private val adapter: FireContentAdapter,
    private val content: FireContent?
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        adapter.onTickClick?.invoke(content!!)
        return true
    }
}
