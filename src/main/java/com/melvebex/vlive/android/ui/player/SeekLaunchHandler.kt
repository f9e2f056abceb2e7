package com.melvebex.vlive.android.ui.player

import androidx.lifecycle.lifecycleScope
import app.sdk.network.ApiError
import app.player.ui.SetIndexLambda
import app.content.util.i_2

class SeekLaunchHandler(private val activity: PlayerActivity, private val index: Int?) : Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {
        // The error itself is unused, and only index and lifecycleScope reach i_2.I1.
        i_2.I1(activity.lifecycleScope, null, null, SetIndexLambda(index, activity, null), 3, null)
    }
}
