/*
 * Tap on the tick button passes this row's content to the adapter's onTickClick callback.
 */
package app.detail.ui

import android.view.View
import com.api.model.FireContent
import app.detail.ui.FireContentAdapter

class TickClickListener(
    private val adapter: FireContentAdapter,
    private val content: FireContent?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.onTickClick?.invoke(content!!)
    }
}
