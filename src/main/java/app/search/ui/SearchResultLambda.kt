/*
 * Shows any search ApiError through the fragment's showApiError, passing -1 as the second
 * argument.
 */
package app.search.ui

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.search.SearchFragment

class SearchResultLambda(private val fragment: SearchFragment) : (ApiError) -> Unit {
    override fun invoke(it: ApiError) {
        fragment.showApiError(it, -1)
    }
}
