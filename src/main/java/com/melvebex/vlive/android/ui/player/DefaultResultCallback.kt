/*
 * Error callback that ignores the API error and does nothing.
 */
package com.melvebex.vlive.android.ui.player

import app.sdk.network.ApiError

object DefaultResultCallback : Function1<ApiError, Unit> {
    override fun invoke(result: ApiError) {}
}
