/*
 * A presenter gets a View2 screen through attachView and drops it through detachView.
 */
package ui.mvp

interface Presenter<V : View2> {
    fun attachView(view: V)

    fun detachView()
}
