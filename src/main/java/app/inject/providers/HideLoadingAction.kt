/*
 * Hides the loading indicator on the presenter's current view, and does nothing when no view is
 * attached.
 */
package app.inject.providers

class HideLoadingAction(
    val presenter: ProfilePresenter2
) {
    fun run() {
        presenter.view?.hideLoading()
    }
}
