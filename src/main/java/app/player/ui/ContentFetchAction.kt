package app.player.ui

import androidx.lifecycle.lifecycleScope
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The restarted concurrency check, run off the main thread: the same stream start as
 * ContentLoadCoroutine, with the error dialog posted back to the activity's main-thread scope.
 */
fun ContentFetchAction(activity: PlayerActivity, content: Content): suspend CoroutineScope.() -> Unit = {
    activity.presenter.cancelSubscription(content.objectid, {
        activity.concurrencyChecked = true
    }, { error ->
        activity.lifecycleScope.launch { activity.showErrorDialog(error.reason, false) }
    })
}
