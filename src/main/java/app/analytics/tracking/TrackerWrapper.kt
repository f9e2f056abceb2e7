package app.analytics.tracking

import app.ui.common.LazyValue

class TrackerWrapper(
    val tracker: AnalyticsTracker
) {
    /**
     * Companion is a LazyValue keyed by AnalyticsTracker and built through TrackerFactory.
     */
    companion object : LazyValue<TrackerWrapper, AnalyticsTracker>(TrackerFactory)
}
