package ui.mvp

abstract class BaseCancellable<P : Presenter<*>> : Cancellable<P> {
    /**
     * Holds nothing to cancel; subclasses that keep calls override it.
     */
    override fun cancel() {}
}
