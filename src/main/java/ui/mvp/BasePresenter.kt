package ui.mvp

/**
 * Keeps the attached view until [detachView]; results reach the screen through [view].
 */
abstract class BasePresenter<V : View2> : Presenter<V> {
    var view: V? = null
        protected set

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }
}
