/*
 * Builds a Worker from a context and parameters when AppWorkerFactory finds a registered provider.
 */
package app.payment.retry

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

interface WorkerCreator {

    fun create(context: Context, parameters: WorkerParameters): Worker

}
