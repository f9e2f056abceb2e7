/*
 * Shows each API error through the fragment's showError method.
 */
package app.ticket.view

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.tickets.viewTicket.ViewTicketFragment

class ViewTicketErrorHandler(private val fragment: ViewTicketFragment) : (ApiError) -> Unit {
    override fun invoke(value: ApiError) {
        fragment.showError(value, "")
    }
}
