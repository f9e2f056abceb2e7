/*
 * MutableLiveData that sets the shared hasPendingValue flag on every setValue and registers each
 * observer wrapped in a SingleEventObserver built with this event.
 */
package app.ui.common

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    var hasPendingValue = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, SingleEventObserver(this, observer))
    }

    /**
     * LiveData's postValue ends in setValue on the main thread, so posted values also set the
     * flag.
     */
    override fun setValue(value: T?) {
        hasPendingValue.set(true)
        super.setValue(value)
    }
}
