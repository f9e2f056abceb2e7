/*
 * Sets the trailer adapter's download flag from the given boolean and rebinds every item through
 * notifyDataSetChanged.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class TrailerAdapterToggle(val fragment: DetailListFragment) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        fragment.trailerAdapter.showDownloadFlag = show
        fragment.trailerAdapter.notifyDataSetChanged()
    }
}
