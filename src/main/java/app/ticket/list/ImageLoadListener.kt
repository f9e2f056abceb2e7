/*
 * Hides the progress bar inside an attachment preview once Glide finishes a request, whether the
 * image loaded or failed. MessageAdapter attaches it only to remote image attachments, right after
 * showing that bar.
 */
package app.ticket.list

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.item_attachment_preview.view.*

class ImageLoadListener(private val view: View) :
  RequestListener<Drawable> {

  override fun onLoadFailed(
    e: GlideException?,
    model: Any?,
    target: Target<Drawable>?,
    isFirstResource: Boolean
  ): Boolean {
    view.progressBar.visibility = View.GONE
    // Returning false lets Glide go on to set the result or error on the target itself.
    return false
  }

  override fun onResourceReady(
    resource: Drawable?,
    model: Any?,
    target: Target<Drawable>?,
    dataSource: DataSource?,
    isFirstResource: Boolean
  ): Boolean {
    // Returning false here likewise leaves Glide to put the loaded drawable into the target.
    view.progressBar.visibility = View.GONE
    return false
  }
}
