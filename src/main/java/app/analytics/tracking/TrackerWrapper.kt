package app.analytics.tracking

import app.ui.common.LazyValue

class TrackerWrapper(
    val tracker: EventTracker
) {
    /**
     * Companion is a LazyValue keyed by EventTracker and built through TrackerFactory.
     */
    companion object : LazyValue<TrackerWrapper, EventTracker>(TrackerFactory)
}
