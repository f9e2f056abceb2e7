/*
 * Requests details for the content's objectid from the presenter. On success it passes the result
 * to checkLoginLambda, and on error it shows a load error.
 */
package app.home.actions

import androidx.lifecycle.lifecycleScope
import com.api.model.content.Content
import app.deeplink.filter.ContentFilter
import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.fetchContentDetailCoroutine(content: Content) {
    presenter().fetchContentDetails(content.objectid,
        ContentFilter.NONE,
        createAdditionalParamForDetailApi(),
        onSuccess = { result ->
            viewLifecycleOwner.lifecycleScope.launch {
                // This runs in the view lifecycle scope, so it is cancelled once the fragment's
                // view is destroyed.
                checkLoginLambda(this@fetchContentDetailCoroutine, result)
            }
        },
        onError = {
            showLoadError(it, -1)
        })


}
