package app.analytics.tracking

/**
 * Creator handed to LazyValue; wraps the given tracker without changing it.
 */
object TrackerFactory : Function1<AnalyticsTracker2, TrackerWrapper> {
    override fun invoke(analyticsTracker: AnalyticsTracker2): TrackerWrapper {
        return TrackerWrapper(analyticsTracker)
    }
}
