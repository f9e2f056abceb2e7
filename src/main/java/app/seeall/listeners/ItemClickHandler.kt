/*
 * Passes any ApiError it receives straight to the fragment's onApiError, with no handling of its
 * own.
 */
package app.seeall.listeners

import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import app.sdk.network.ApiError

class ItemClickHandler(private val fragment: SeeAllFragment) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        fragment.onApiError(error)
    }
}
