/*
 * Serves as the confirm/cancel callback of a dialog about one saved item. Confirm fetches the
 * item's full details through the fragment's presenter and opens its details screen. Cancel logs
 * an analytics event and passes the item to the presenter's saveContent.
 */
package app.home.actions

import app.deeplink.filter.ContentFilter
import app.analytics.tracking.TrackerWrapper
import app.sdk.network.ApiError
import app.ui.common.DialogCallback
import app.ui.common.FragmentNavigator
import com.api.model.FireContent
import com.api.model.content.Content
import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.isNull
import app.content.util.reportEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Handles opening the details of a continue-watching item or removing it */
class ContentActionsHandler(
    private val fragment: HomeFragment,
    private val fireContent: FireContent
) : DialogCallback {
    override fun onConfirm() {
        // When offline, it shows a load error with code -1 and skips the fetch.
        if (!isNetworkConnected(fragment.context)) {
            fragment.showLoadError(ApiError(-1, "No Internet connection"), -1)
        } else {
            // Only items with a null episode number are fetched; for any other item, confirm does
            // nothing.
            if (fireContent.episodenum.isNull()) {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.presenter().fetchContentDetails(
                        fireContent.objectid,
                        ContentFilter.NONE,
                        createAdditionalParamForDetailApi(),
                        onSuccess = { content: Content ->
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                // Navigation runs in the view lifecycle scope. The cast assumes
                                // the fragment is hosted by MainActivity and throws if it is not.
                                val fm =
                                    (fragment.context as MainActivity).supportFragmentManager

                                FragmentNavigator.openContentDetails(
                                    fm,
                                    content,
                                    source = "Home"
                                )
                            }
                        },
                        onError = { apiError: ApiError ->
                            fragment.showLoadError(apiError, -1)
                        })
                }
            }
        }
    }

    override fun onCancel() {
        // The event is skipped when there is no tracker, but saveContent still runs.
        TrackerWrapper.getInstance()?.tracker?.let {
            it.reportEvent("Remove from Continue Watching")
        }
        fragment.presenter().saveContent(fireContent)
    }

}
