package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError
import app.content.util.i_2

class ChannelDetailsOpener(private val activity: PlayerActivity) :
    Function1<ApiError, Unit> {
    /**
     * Forwards the API error, with the activity, to i_2.a2.
     */
    override fun invoke(p1: ApiError) {
        i_2.a2(activity, p1, null, 2, null)
    }
}
