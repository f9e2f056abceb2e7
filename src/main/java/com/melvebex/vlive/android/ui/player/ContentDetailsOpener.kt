package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError

/**
 * Error callback that forwards the API error, with the activity, to onApiError.
 */
class ContentDetailsOpener(private val activity: PlayerActivity) :
    Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {
        activity.onApiError(result)
    }
}
