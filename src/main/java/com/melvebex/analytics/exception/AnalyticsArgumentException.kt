/*
 * An IllegalArgumentException subtype built from a message alone, without a cause.
 */
package com.melvebex.analytics.exception

class AnalyticsArgumentException(message: String): IllegalArgumentException(message)
