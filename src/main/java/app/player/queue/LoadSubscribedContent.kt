/*
 * Refreshes the subscription plans, then checks whether the given content is available; the check
 * runs on both success and failure of the plan fetch.
 */
package app.player.queue

import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

internal class LoadSubscribedContent(private val service: MusicPlayerService, private val content: Content) : LoadQueueTask {
    override suspend fun run() {
        service.playbackRepository.fetchPlans(params = Plan().createListSubscriptionParams(), onSuccess = {
            service.checkContentAvailability(content)
        }, onError = {
            service.checkContentAvailability(content)
        })
    }
}
