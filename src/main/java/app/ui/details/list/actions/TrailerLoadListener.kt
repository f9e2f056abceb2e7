package app.ui.details.list.actions

import app.content.util.AppUtils
import app.details.tabs.ContentSection
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope
import app.content.util.AppUtils.startCoroutine

/**
 * Marks the trailer list as finished once all of its items are loaded,
 * otherwise loads the requested page in the background.
 */
internal class TrailerLoadListener(private val detailListFragmentRef : DetailListFragment) : (ContentSection,Int) -> Unit {
    override fun invoke(contentSection: ContentSection, loadPageNo : Int) {
        // Only the RELATED section pages trailers. Other sections are ignored.
        if (contentSection == ContentSection.RELATED) {
            // A null total count counts as 0, so any list, even an empty one, is treated as having
            // reached its end.
            if (detailListFragmentRef.trailerAdapter.currentList.size >= (detailListFragmentRef.info.listTotalCount ?: 0)) detailListFragmentRef.trailerAdapter.markReachedEnd()
            else createCoroutineScope(Dispatchers.IO).startCoroutine {
                LoadTrailerPageAction(detailListFragmentRef, loadPageNo).run()
            }
        }
    }
}
