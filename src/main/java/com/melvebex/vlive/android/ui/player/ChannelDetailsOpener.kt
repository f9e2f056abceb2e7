package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError

class ChannelDetailsOpener(private val activity: PlayerActivity) :
    Function1<ApiError, Unit> {
    /**
     * Forwards the API error, with the activity, to onApiError.
     */
    override fun invoke(p1: ApiError) {
        activity.onApiError(p1)
    }
}
