package app.detail.ui

import app.content.util.AppUtils
import com.streamnxt.plus.R

internal class UrlNotFoundAction(
    private val holder: TrailerAdapter.ViewHolder
) : () -> Unit {
    /**
     * Shows a toast using the context of the holder's item view.
     */
    override fun invoke() {
        AppUtils.showToastResource(
            holder.itemView.context,
            R.string.url_not_found
        )
    }
}
