/*
 * Updates the mini player's title text and square poster whenever the observed Content changes,
 * and a null emission leaves both as they were. Each view is looked up through
 * miniPlayerControlView every time, and every lookup is null-safe, so a missing view silently
 * skips that update.
 */
package app.ui.base

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.glide.config.AppRequestManager
import com.api.model.content.Content
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.vlive.android.R as VLiveR
import com.streamnxt.plus.R

class MiniPlayerContentObserver(private val playerFragment: BasePlayerActivity<*>) :
    Observer<Content> {
    override fun onChanged(content: Content?) {
        if (content != null) {
            playerFragment.findViewById<PlayerControlView>(VLiveR.id.miniPlayerControlView)
                ?.findViewById<TextView>(R.id.textTitle)?.text =
                content.title
            playerFragment.findViewById<PlayerControlView>(VLiveR.id.miniPlayerControlView)
                ?.findViewById<ImageView>(R.id.imageMusicPoster)
                ?.let {
                    (com.bumptech.glide.Glide.with(playerFragment) as AppRequestManager).loadUrl(
                        content.poster(
                            Orientation.SQUARE
                        )
                    ).into(it)
                }
        }
    }
}
