/*
 * Receives log lines from OkHttp's logging interceptor and writes nothing, whether or not tracking
 * is enabled.
 */
package app.analytics.api

import analytics.core.Analytics
import okhttp3.logging.HttpLoggingInterceptor

object AnalyticsLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (Analytics.trackingEnabled) {
            // Log output is not emitted
        }
    }
}
