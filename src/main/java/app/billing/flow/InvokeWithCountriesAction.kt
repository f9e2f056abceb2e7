/*
 * Calls setPlayDialogLoadingFlag on the presenter's view, then passes the stored countries to the
 * suspending block.
 */
package app.billing.flow

import app.billing.flow.SubscriptionPresenter as BillingPresenter
import app.content.util.setPlayDialogLoadingFlag
import com.api.model.Country

internal class InvokeWithCountriesAction(
    private val presenter: BillingPresenter,
    private val block: (suspend (List<Country>) -> Unit),
    private val countries: List<Country>,
) {

    suspend operator fun invoke() {
        presenter.view?.apply {
            setPlayDialogLoadingFlag()
            // The block is skipped entirely when the presenter has no view.
            block(countries)
        }
    }
}
