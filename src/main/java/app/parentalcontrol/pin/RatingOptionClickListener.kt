/*
 * Handles a tap on a rating option. It marks the step icon active, highlights the option, reads
 * the option's index from the clicked view's tag, stores the matching rating from the app config
 * into the shared Ref and asks the fragment to update the step indicator.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import kotlin.jvm.internal.Ref

class RatingOptionClickListener(
    private val stepIcon: AppCompatImageView,
    private val highlightView: View,
    private val selectedPgRating: Ref.ObjectRef<String?>,
    private val fragment: ParentalControlFragment,
    private val indicatorView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        stepIcon.setImageResource(R.drawable.ic_step_active)
        highlightView.setBackgroundResource(R.color.c_p_gradient_button_end_1)
        // The tag must be an integer string such as "2". A non-numeric tag throws
        // NumberFormatException.
        val ratingIndex = v!!.tag.toString().toInt()
        // The Ref lets the code that created this listener read the selection later. It becomes
        // null if appConfig or pgRatings is null.
        selectedPgRating.element = fragment.prefManager.appConfig?.pgRatings?.get(ratingIndex)
        fragment.updateStepIndicator(indicatorView, ratingIndex)
    }

}
