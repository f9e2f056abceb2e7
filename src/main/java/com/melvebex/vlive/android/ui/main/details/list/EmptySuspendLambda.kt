/*
 * A suspending error callback that accepts an ApiError and does nothing.
 */
package com.melvebex.vlive.android.ui.main.details.list

import app.sdk.network.ApiError

class EmptySuspendLambda {
    suspend operator fun invoke(error: ApiError) {

    }
}
