/*
 * Handles a tap on a trailer item. When showDownloadFlag is true, it passes the content and the
 * grid flag to onBooleanChanged, and the content must then be non-null. When the flag is false or
 * null, it shows the no-internet toast instead.
 */
package app.detail.ui

import android.view.View
import com.api.model.content.Content
import com.streamnxt.plus.R
import app.content.util.showToastMessage

class TrailerClickListener(
    private val adapter: TrailerAdapter,
    private val holder: TrailerAdapter.ViewHolder,
    private val content: Content?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = holder.itemView.context
        if (adapter.showDownloadFlag == true) {
            adapter.onBooleanChanged?.invoke(content!!, adapter.isGridLayout)
        } else {
            val message = context.getString(R.string.no_internet_connection)
            showToastMessage(context, message)
        }
    }
}
