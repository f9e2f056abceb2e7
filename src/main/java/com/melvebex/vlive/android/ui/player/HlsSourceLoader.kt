/*
 * Sets an HLS media source for the given content when a URL arrives, then initializes the player
 * even when the URL is null.
 */
package com.melvebex.vlive.android.ui.player

import com.api.model.content.Content

class HlsSourceLoader(private val activity: PlayerActivity, private val content: Content) :
    Function1<String?, Unit> {
    override fun invoke(hlsUrl: String?) {
        hlsUrl?.let { activity.exoPlayer.setHlsMediaSource(PlayerActivity.createHlsMediaSource(activity, content, it)) }
        activity.exoPlayer.initPlayer()
    }
}
