/*
 * Replaces the player's HLS source for the activity's current content when a URL arrives; a null
 * URL changes nothing.
 */
package com.melvebex.vlive.android.ui.player

class HlsSourceUpdater(private val activity: PlayerActivity) : Function1<String?, Unit> {
    override fun invoke(hlsUrl: String?) {
        hlsUrl?.let { activity.exoPlayer.setHlsMediaSource(PlayerActivity.createHlsMediaSource(activity, activity.currentContent, it)) }
    }
}
