package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

/**
 * Job that marks the parental control PIN as updated.
 */
class EnableParentalControlJob(
    private val fragment: DetailListFragment
) {
    suspend fun execute() {
        fragment.presenter().setFavorite("parentalControlPinUpdate", true)
    }
}
