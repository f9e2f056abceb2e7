/*
 * Presenter contract for the ticket form: submitting with attachments and reading configured
 * categories, which may be null.
 */
package app.injection.player

import com.api.model.config.TicketCategories
import java.io.File
import ui.mvp.Presenter

interface TicketSubmitPresenter : Presenter<TicketSubmitView> {

    fun submitTicket(title: String, message: String, category: String, fileList: ArrayList<File>)

    fun getTicketCategories(): List<TicketCategories>?
}
