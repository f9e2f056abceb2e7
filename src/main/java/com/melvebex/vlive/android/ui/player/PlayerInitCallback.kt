/*
 * Error callback that ignores the error and still initializes the player.
 */
package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError

class PlayerInitCallback(private val activity: PlayerActivity) : Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {
        activity.exoPlayer.initPlayer()
    }
}
