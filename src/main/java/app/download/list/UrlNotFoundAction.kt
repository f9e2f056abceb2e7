/*
 * Shows the url-not-found string resource as a toast in the row's context.
 */
package app.download.list

import com.streamnxt.plus.R
import app.content.util.showToastResource

class UrlNotFoundAction(val holder: MyDownloadAdapter.DownloadViewHolder) : Function0<Unit> { override fun invoke() { showToastResource(holder.itemView.context, R.string.url_not_found) } }
