/*
 * Error callback that passes each ApiError, together with the details fragment, to
 * dispatchDefaultD.
 */
package app.details.actions

import app.content.util.dispatchDefaultD
import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class ItemSelectHandler(private val fragment: DetailsFragment) : (ApiError) -> Unit {
    override fun invoke(it: ApiError) {
        dispatchDefaultD(fragment, it)
    }
}
