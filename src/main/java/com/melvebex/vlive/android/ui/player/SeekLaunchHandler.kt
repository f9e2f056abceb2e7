package com.melvebex.vlive.android.ui.player

import androidx.lifecycle.lifecycleScope
import app.sdk.network.ApiError
import app.player.ui.SetIndexLambda
import kotlinx.coroutines.launch

class SeekLaunchHandler(private val activity: PlayerActivity, private val index: Int?) : Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {
        // The error itself is unused, and only index and lifecycleScope reach launch.
        activity.lifecycleScope.launch { SetIndexLambda(index, activity).run() }
    }
}
