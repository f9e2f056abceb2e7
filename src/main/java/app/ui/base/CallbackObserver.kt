/*
 * Adapts a Boolean lambda into a LiveData Observer, forwarding each emitted value.
 */
package app.ui.base

import androidx.lifecycle.Observer

class CallbackObserver(private val callback: (Boolean) -> Unit) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        callback.invoke(it)
    }
}
