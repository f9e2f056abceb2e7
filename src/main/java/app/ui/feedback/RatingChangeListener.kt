/*
 * Hides the feedback form's error message on every rating change, whether the change came from the
 * user or from code, so an earlier validation error clears once a rating is picked.
 */
package app.ui.feedback

import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.feedback.UserFeedbackFragment
import app.content.util.hideView

/**
 * Listener callback that hides the error message whenever the rating changes
 *
 * */
class RatingChangeListener(
    private val fragment: UserFeedbackFragment
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(bar: RatingBar?, rating: Float, fromUser: Boolean) {
        hideView(fragment.requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage))
    }
}
