/*
 * Input filter for the create-ticket fragment that drops an edit when the inserted text, as a
 * string, is found in the fragment's specialCharacters, and accepts every other edit.
 */
package app.ticket.create

import android.text.InputFilter
import android.text.Spanned
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketFragment

class FragmentContainsTextInputFilter(
    private val fragment: CreateTicketFragment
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
        return if (sequence != null && fragment.specialCharacters.contains("$sequence")) {
            // Not keep character of source text.
            ""
        } else {
            // Keep original character.
            null
        }
    }
}
