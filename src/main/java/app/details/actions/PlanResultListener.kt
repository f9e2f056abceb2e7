/*
 * Listener for fragment results from the plan screen, acting only on its request key. For a
 * logged-in user with RESULT_OK, it marks the result handled and advances currentPage. It also
 * re-enables the play button, sets a pending play or download action and reloads the subscription
 * plans.
 */
package app.details.actions

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlanResultListener(private val fragment: DetailsFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        if ("plan_result_listener_request_key" == requestKey) {
            if (fragment.presenter().isLoggedIn()) {
                // A missing status reads as 0, which is not RESULT_OK, so it changes nothing.
                val resultCode = bundle.getInt("result_status")
                if (resultCode == Activity.RESULT_OK) {
                    fragment.activityResultHandled = true
                    fragment.currentPage++
                    fragment.requireView().findViewById<AppCompatImageButton>(id.buttonPlay).isClickable = true
                    // Any current action other than PLAY becomes a pending download.
                    fragment.pendingAction = if (fragment.currentAction == ContentActionType.PLAY) {
                        ContentFilter.ACTION_PLAY
                    } else {
                        ContentFilter.ACTION_DOWNLOAD
                    }
                    // The reload runs in a new IO scope that is not tied to the fragment's
                    // lifecycle.
                    CoroutineScope(Dispatchers.IO).launch {
                        SubscriptionListLoad(fragment)()
                    }
                }
            } else {
                // A logged-out user has the pending action cleared, whatever the result status.
                fragment.pendingAction = ContentFilter.NONE
            }
        }
    }
}
