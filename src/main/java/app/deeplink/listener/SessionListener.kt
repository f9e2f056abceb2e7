package app.deeplink.listener

import com.api.model.AvailabilityData

/**
 * Session refresh work of a presenter: the availability check and the subscription page load.
 * Both report through optional callbacks; lock shows the loading view while the call runs.
 */
interface SessionListener {
    suspend fun checkAvailability(data: AvailabilityData?, lock: Boolean, preparing: (() -> Unit)?, available: (() -> Unit)?)

    suspend fun loadContentPage(filter: Int, conditions: Map<String, String>?, lock: Boolean, preparing: (() -> Unit)?, available: (() -> Unit)?)
}
