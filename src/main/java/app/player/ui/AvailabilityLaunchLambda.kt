/*
 * Starts a stream load when called with an availability id and an optional extra value. It reads
 * the shared content from finalContent and runs StreamLoader in the activity's lifecycle scope, so
 * the load is cancelled when that lifecycle ends.
 */
package app.player.ui

import androidx.lifecycle.lifecycleScope
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class AvailabilityLaunchLambda(
    private val activity: PlayerActivity,
    private val finalContent: Ref.ObjectRef<Content?>,
    private val contents: List<Content>
) : (String, String?) -> Unit{
   override fun invoke(finalAvailabilityId: String, extraValue: String?) {
        // The reference is read when invoke runs, before the coroutine starts, and it must hold a
        // non-null Content by then.
        val content = finalContent.element!!
        activity.lifecycleScope.launch {
            StreamLoader(activity, content, finalAvailabilityId, extraValue, contents).load()
        }
    }
}
