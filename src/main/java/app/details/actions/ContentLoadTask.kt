/*
 * Carries the resolved availability id, source id and flags from ContentAvailabilityCheck's
 * fallback branch to the presenter's saveWatchProgress, calling it once per invoke.
 */
package app.details.actions

import app.deeplink.ContentActionType
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref
import app.content.util.loadContent

class ContentLoadTask(private val fragment: DetailsFragment,
    private val contentRef: Ref.ObjectRef<Content>, private val finalAvailabilityId: String,
    private val sourceId: String?, private val actionType: ContentActionType,
    private val showPrompt: Boolean, private val autoPlay: Boolean) {
    /**
     * A suspend function, so it must be launched from a coroutine; sourceId may be null and is
     * passed through unchanged.
     */
    suspend operator fun invoke() {
        fragment.currentAction = fragment.currentAction
        fragment.presenter().saveWatchProgress(contentRef.element, finalAvailabilityId, sourceId, actionType, showPrompt, autoPlay)
    }
}
