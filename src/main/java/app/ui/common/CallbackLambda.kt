/*
 * Wraps an optional lambda as a Function0 that does nothing when the lambda is null.
 */
package app.ui.common

class CallbackLambda(private val callback: (() -> Unit)?) : Function0<Unit> {
    override fun invoke() {
        callback?.invoke()
    }
}
