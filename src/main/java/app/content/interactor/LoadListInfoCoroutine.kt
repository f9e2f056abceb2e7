/*
 * Hands one ListInfo to the given ListingView when load is called.
 */
package app.content.interactor

import com.melvebex.vlive.android.ui.main.details.model.ListInfo

class LoadListInfoCoroutine(
        private val view: ListingView,
        private val listInfo: ListInfo
) {
    fun load() {
        view.showListInfo(listInfo)
    }
}
