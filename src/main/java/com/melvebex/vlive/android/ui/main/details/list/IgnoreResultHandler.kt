package com.melvebex.vlive.android.ui.main.details.list

import app.sdk.network.ApiError

/**
 * A stateless singleton, so one instance serves every caller.
 */
object IgnoreResultHandler : Function1<ApiError, Unit> {
    override fun invoke(it: ApiError) {
        // No-op: the result is not handled.
    }
}
