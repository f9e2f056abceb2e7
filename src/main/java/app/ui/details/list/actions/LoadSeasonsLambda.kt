package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class LoadSeasonsLambda(private val fragment: DetailListFragment) {
    suspend operator fun invoke() {
        // Throws if info.objectId is null. The callback fills the season spinner.
        fragment.presenter().loadContentList(fragment.info.objectId!!, 1, SeasonListCallback(fragment))
    }
}
