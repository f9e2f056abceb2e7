/*
 * Takes a DRM token and hands playback off to cast at the stored position, with the autoplay flag
 * and the presenter's access token.
 */
package com.melvebex.vlive.android.ui.player

class DrmTokenPlayback(private val activity: PlayerActivity, private val position: Long, private val autoPlay: Boolean) :
    Function1<String, Unit> {
    override fun invoke(drmToken: String) {
        activity.handOffToCast(position, autoPlay, drmToken, activity.presenter.getAccessToken())
    }
}
