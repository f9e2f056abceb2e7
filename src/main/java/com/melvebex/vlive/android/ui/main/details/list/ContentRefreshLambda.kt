/*
 * Refreshes details for the selected content; a null selection throws NullPointerException.
 */
package com.melvebex.vlive.android.ui.main.details.list

class ContentRefreshLambda(private val fragment: DetailListFragment) {
    suspend operator fun invoke() {
        fragment.refreshDetails(fragment.selectedContent!!)
    }
}
