/*
 * Builds one shared WorkManager constraint that requires a connected network before work runs.
 */
package app.analytics.worker

import androidx.work.Constraints
import androidx.work.NetworkType

object WorkConstraints {

    val networkConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
}
