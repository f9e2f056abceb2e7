/*
 * One shared AppLogger, reached through getInstance, hands each throwable to the Crashlytics
 * instance current at call time.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports handled exceptions to Crashlytics as non-fatals.
 */
class AppLogger private constructor() {

    fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    companion object {
        /**
         * Built when the companion object initialises; the private constructor allows no other
         * instance.
         */
        private val instance = AppLogger()

        @JvmStatic
        fun getInstance(): AppLogger = instance
    }
}
