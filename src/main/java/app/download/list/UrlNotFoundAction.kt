package app.download.list

import app.content.util.AppUtils
import com.streamnxt.plus.R

/**
 * Shows url_not_found as a toast using the row view's context.
 */
class UrlNotFoundAction(val holder: MyDownloadAdapter.DownloadViewHolder) : Function0<Unit> { override fun invoke() { AppUtils.showToastResource(holder.itemView.context, R.string.url_not_found) } }
