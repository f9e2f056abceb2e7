/*
 * A function object that passes any ApiError it is invoked with to the fragment's onApiError
 * handler unchanged.
 */
package app.ui.details.list.actions

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class ShowResultLambda(
    private val fragment: DetailListFragment
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        fragment.onApiError(error)
    }
}
