/*
 * Input filter that rejects an edit when the inserted text, as a string, is found in the
 * create-ticket dialog's specialChars, and lets every other edit through.
 */
package app.ticket.create

import android.text.InputFilter
import android.text.Spanned
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketDialog

class ContainsTextInputFilter(
    private val dialog: CreateTicketDialog
) : InputFilter {
    override fun filter(
        sequence: CharSequence?,
        startIndex: Int,
        endIndex: Int,
        spannable: Spanned?,
        dstartIndex: Int,
        dendIndex: Int
    ): CharSequence? {
        // A null source is accepted unchanged.
        return if (sequence != null && dialog.specialChars.contains("$sequence")) {
            // Not keep character of source text.
            ""
        } else {
            // Keep original character.
            null
        }
    }
}
