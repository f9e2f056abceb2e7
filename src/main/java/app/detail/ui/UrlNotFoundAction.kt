/*
 * No-argument callback that shows the url_not_found string as a toast using the holder's item view
 * context.
 */
package app.detail.ui

import com.streamnxt.plus.R
import app.content.util.showToastResource

internal class UrlNotFoundAction(
    private val holder: TrailerAdapter.ViewHolder
) : () -> Unit {
    override fun invoke() {
        showToastResource(
            holder.itemView.context,
            R.string.url_not_found
        )
    }
}
