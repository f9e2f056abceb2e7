/*
 * Asks the attached view, if any, to refresh its content.
 */
package app.details.presenter

class RefreshContentAction(
    val presenter: ContentPresenter
) : () -> Unit {


    override fun invoke() {
        presenter.view?.run {
            refreshContent()
        }
    }
}
