package app.ui.feedback

import android.app.Dialog
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatEditText
import app.content.util.isNull
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.feedback.UserFeedbackFragment

/**
 * A listener which resets the fields if the given subject is null,
 * then dismisses the dialog and goes back.
 * */
class ResetFeedbackListener(
    private val subject: String?,
    private val fragment: UserFeedbackFragment,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Fields are cleared only without a subject; with a subject, the input stays.
        if (subject.isNull()) {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editFeedbackMessage).setText("")
            fragment.requireView().findViewById<RatingBar>(R.id.ratingFeedback).rating = 0f
        }
        dialog.dismiss()
        // Back navigation is skipped when the fragment is detached; the dialog is dismissed
        // regardless.
        fragment.activity?.onBackPressed()
    }
}
