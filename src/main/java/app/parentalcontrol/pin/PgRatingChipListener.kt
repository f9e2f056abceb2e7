/*
 * Handles a tap on one PG rating step. It marks the step active, stores the chosen rating in the
 * Ref holder that ConfirmPgRatingListener later reads, and has the fragment redraw the step
 * indicator.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import kotlin.jvm.internal.Ref

class PgRatingChipListener(
    private val letterCircle: AppCompatImageView,
    private val circleColor: View,
    private val selectedPgRating: Ref.ObjectRef<String?>,
    private val fragment: ParentalControlFragment,
    private val profileRoot: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        letterCircle.setImageResource(R.drawable.ic_step_active)
        circleColor.setBackgroundResource(R.color.c_p_gradient_button_end_1)
        // The tag holds the index as text, so tag "2" selects pgRatings[2]; a non-numeric tag
        // throws NumberFormatException.
        val ratingIndex = view.tag.toString().toInt()
        // A null appConfig or pgRatings stores null here, so a later confirm does nothing.
        selectedPgRating.element = fragment.prefManager.appConfig?.pgRatings?.get(ratingIndex)
        fragment.updateStepIndicator(profileRoot, ratingIndex)
    }
}
