/*
 * Checks the feedback form when submit is clicked and sends it as a ticket if it passes. The
 * rating and the trimmed message are read from the fragment's view. A zero rating or an empty
 * message shows the same error text; otherwise the error is hidden and the presenter's sendTicket
 * runs in a coroutine of the fragment's view lifecycle. Its success callback shows a message
 * dialog with no title, its failure callback one titled with the error string and the failure's
 * reason, and the subject given at construction goes with the ticket.
 */
package app.ui.feedback

import app.content.util.showWithAnimation
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.di.repo.TicketPresenter
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.feedback.UserFeedbackFragment
import kotlinx.coroutines.launch
import app.content.util.hideView

/**
 * Listener that process the submit button click
 * */
class FeedbackSubmitListener(
    private val fragment: UserFeedbackFragment,
    private val subject: String?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val yourRating: Float = fragment.requireView()
            .findViewById<RatingBar>(R.id.ratingFeedback).rating
        // Trimming makes a message of only spaces count as empty.
        val yourIdea: String = fragment.requireView()
            .findViewById<AppCompatEditText>(R.id.editFeedbackMessage).text.toString().trim()
        if (yourRating == 0f) {
            showWithAnimation(
                fragment.requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage)
            )
            fragment.requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage)
                .setText(fragment.getString(com.streamnxt.plus.R.string.feedback_message_error))
        } else if (yourIdea.isEmpty()) {
            showWithAnimation(
                fragment.requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage)
            )
            fragment.requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage)
                .setText(fragment.getString(com.streamnxt.plus.R.string.feedback_message_error))
        } else {
            hideView(fragment.requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage))
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                val presenter = fragment.presenter()
                // The rating goes as text, so a rating of 4 is sent as "4.0".
                presenter.sendTicket(yourRating.toString(),
                    yourIdea,
                    {
                        val message = fragment.getString(com.streamnxt.plus.R.string.submitted_successfully)
                        fragment.showMessageDialog(null, message)
                    },
                    {
                        val title = fragment.getString(com.streamnxt.plus.R.string.error)
                        fragment.showMessageDialog(title, it.reason)
                    },
                    subject
                )
            }
        }
    }
}
