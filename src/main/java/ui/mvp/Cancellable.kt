package ui.mvp

/**
 * Work done for presenter [P] that the presenter stops with [cancel] when its view detaches.
 */
interface Cancellable<P : Presenter<*>> {
    fun cancel()
}
