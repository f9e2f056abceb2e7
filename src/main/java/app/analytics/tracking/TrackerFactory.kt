package app.analytics.tracking

/**
 * Creator handed to LazyValue; wraps the given tracker without changing it.
 */
object TrackerFactory : Function1<AnalyticsTracker, TrackerWrapper> {
    override fun invoke(analyticsTracker: AnalyticsTracker): TrackerWrapper {
        return TrackerWrapper(analyticsTracker)
    }
}
