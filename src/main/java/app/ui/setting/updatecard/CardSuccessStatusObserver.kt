/*
 * Shows the outcome of a card verification on the success page from a status string. "success"
 * shows the approved icon and message; PlanStatus.PENDING's name shows the failure icon and
 * message and turns the next button into a retry; any other non-null string shows the failure icon
 * and message only. A null status leaves the page unchanged.
 */
package app.ui.setting.updatecard

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.content.util.AppUtils
import com.api.model.plan.PlanStatus
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CardSuccessFragment
import com.streamnxt.plus.R as PlusR

class CardSuccessStatusObserver(val fragment: CardSuccessFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val status = value as String?
        if (AppUtils.isNotNull(status)) {

            // The string is matched exactly, so any other spelling or case falls to the last
            // branch.
            if (status == "success") {
                fragment.requireView().findViewById<AppCompatImageView>(R.id.imageVerified)
                    .setImageResource(PlusR.drawable.ic_card_approved)
                fragment.requireView().findViewById<AppCompatTextView>(R.id.txtCardDetails).text =
                    fragment.context?.getString(PlusR.string.card_verified_success)
            } else if (status == PlanStatus.PENDING.name) {
                // The next button turns into a retry button tagged as a failure
                fragment.requireView().findViewById<AppCompatButton>(R.id.buttonNext).text =
                    fragment.context?.getString(PlusR.string.retry)
                // Only this branch sets the tag that CardSuccessClickListener checks, so only a
                // PENDING status makes the button raise isErrorLive instead of navigating.
                fragment.requireView().findViewById<AppCompatButton>(R.id.buttonNext).setTag("failure")
                fragment.requireView().findViewById<AppCompatImageView>(R.id.imageVerified)
                    .setImageResource(PlusR.drawable.ic_card_failure)
                fragment.requireView().findViewById<AppCompatTextView>(R.id.txtCardDetails).text =
                    fragment.context?.getString(PlusR.string.oops_something_went_wrong_we_are_not_able_to_add_your_card)
            } else {
                // Unlike the PENDING branch, the button's text and tag stay as they were.
                fragment.requireView().findViewById<AppCompatImageView>(R.id.imageVerified)
                    .setImageResource(PlusR.drawable.ic_card_failure)

                fragment.requireView().findViewById<AppCompatTextView>(R.id.txtCardDetails).text =
                    fragment.context?.getString(PlusR.string.oops_something_went_wrong_we_are_not_able_to_add_your_card)
            }
        }

    }
}
