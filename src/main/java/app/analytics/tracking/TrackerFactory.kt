/*
 * Builds a TrackerWrapper around a given EventTracker for LazyValue.
 */
package app.analytics.tracking

object TrackerFactory : Function1<EventTracker, TrackerWrapper> {
    override fun invoke(analyticsTracker: EventTracker): TrackerWrapper {
        return TrackerWrapper(analyticsTracker)
    }
}
