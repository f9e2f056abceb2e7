package app.payment.retry

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds workers from injected creators keyed by worker class, and falls back to reflection for
 * every other class.
 */
class AppWorkerFactory @Inject constructor(
    private val workerProviders: @JvmSuppressWildcards Map<Class<out Worker>, Provider<WorkerCreator>>
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        var worker:ListenableWorker? = null
        val workerClazz = try {
            // An unknown name gives null, so nothing matches and null is returned, leaving
            // WorkManager to its default factory.
            Class.forName(workerClassName)
        } catch (ex: ClassNotFoundException) {
            null
        }
        // The first key that is the named class or a subclass of it wins.
        val entry = workerProviders.entries.find { workerClazz?.isAssignableFrom(it.key) == true }
        val provider = entry?.value
        // Registered creators take precedence. Otherwise one named class is cast to
        // CoroutineWorker and other Worker subclasses to Worker, because asSubclass throws on the
        // wrong base; any other class gives null, leaving WorkManager to its default factory.
        if (provider != null) {
            val workerCreator = provider.get()
            if (workerCreator != null) {
                worker = workerCreator.create(appContext,workerParameters)
            }
        } else if (
            workerClassName == "com.melvebex.analytics.api.work.PushWorker") {
            // Workers without a registered creator are built reflectively.
            val constructor =
                workerClazz?.asSubclass(CoroutineWorker::class.java)
                    ?.getConstructor(Context::class.java, WorkerParameters::class.java)
            worker = constructor?.newInstance(appContext, workerParameters)
        } else {
            // Needs a public (Context, WorkerParameters) constructor, or getConstructor throws.
            val constructor =
                workerClazz?.takeIf { Worker::class.java.isAssignableFrom(it) }
                    ?.asSubclass(Worker::class.java)
                    ?.getConstructor(Context::class.java, WorkerParameters::class.java)
            worker = constructor?.newInstance(appContext, workerParameters)
        }

        return worker
    }

}
