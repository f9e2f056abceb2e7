/*
 * View contract for the ticket screen's setup and loading indicator.
 */
package app.di.repo

import ui.mvp.View2 as View

interface TicketView : View {
    fun showLoading()
    fun hideLoading()
    fun init()
}
