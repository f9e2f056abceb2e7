package com.melvebex.vlive.android.ui.main.details.list

import app.content.util.dispatchDefaultM
import app.sdk.network.ApiError

/**
 * Passes each ApiError unchanged, with this fragment, to dispatchDefaultM.
 */
class ResultForwarder(private val fragment: DetailListFragment) : Function1<ApiError, Unit> {
    override fun invoke(it: ApiError) {
        dispatchDefaultM(fragment, it)
    }
}
