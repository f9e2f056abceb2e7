/*
 * Passes a value on only when this call atomically clears the owner's pending flag, so each value
 * is delivered once.
 */
package app.ui.common

import androidx.lifecycle.Observer

class SingleEventObserver<T>(
    private val owner: SingleLiveEvent<T>,
    private val observer: Observer<in T>,
) : Observer<T> {
    override fun onChanged(t: T) {
        if (owner.hasPendingValue.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }
}
