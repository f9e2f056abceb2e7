package app.analytics.tracking

import app.ui.common.LazyValue

class TrackerWrapper(
    val tracker: AnalyticsTracker2
) {
    /**
     * Companion is a LazyValue keyed by AnalyticsTracker2 and built through TrackerFactory.
     */
    companion object : LazyValue<TrackerWrapper, AnalyticsTracker2>(TrackerFactory)
}
