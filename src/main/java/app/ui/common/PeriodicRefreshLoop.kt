/*
 * Emits the same value immediately and then after every delayMillis, endlessly; only cancellation
 * of the collecting coroutine stops it.
 */
package app.ui.common

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class PeriodicRefreshLoop(
    private val value: Any?,
    private val delayMillis: Long
) {

    suspend fun emitPeriodically(collector: FlowCollector<Any?>) {
        collector.emit(value)
        while (true) {
            delay(delayMillis)
            collector.emit(value)
        }
    }
}
