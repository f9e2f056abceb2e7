package app.ui.details.list.actions

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class ShowResultLambda(
    private val fragment: DetailListFragment
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        d.i.b.f.w.i_2.W1(fragment, error, null, 2, null)
    }
}
