package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError
import app.content.util.i_2

/**
 * Error callback that forwards the API error, with the activity, to i_2.a2.
 */
class ContentDetailsOpener(private val activity: PlayerActivity) :
    Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {
        i_2.a2(activity, result, null, 2, null)
    }
}
