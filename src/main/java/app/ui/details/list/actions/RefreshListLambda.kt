/*
 * Reloads the fragment's list by handing its current info back to refreshList.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class RefreshListLambda(private val fragment: DetailListFragment) {
    suspend operator fun invoke() {
        fragment.refreshList(fragment.info)
    }
}
