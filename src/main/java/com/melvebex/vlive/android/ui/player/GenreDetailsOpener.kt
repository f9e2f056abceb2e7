package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError

class GenreDetailsOpener(private val activity: PlayerActivity) : Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {
        // Forwards the API error, with the activity, to onApiError.
        activity.onApiError(result)
    }
}
