/*
 * An unchecked RuntimeException subtype built from a message alone, without a cause.
 */
package com.melvebex.analytics.exception

class InitializeException(message: String): RuntimeException(message)
