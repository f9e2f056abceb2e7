/*
 * Handles the success page's button in three ways: a button tagged "failure" raises isErrorLive
 * for a retry, a page without a NavController uses CardSuccessNavigationLambda, and otherwise the
 * app navigates to the profile.
 */
package app.ui.setting.updatecard

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CardSuccessFragment
import kotlinx.coroutines.launch

class CardSuccessClickListener(val fragment: CardSuccessFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        // The tag is set by CardSuccessStatusObserver for a PENDING status.
        if (v?.getTag() == "failure") {
            fragment.viewModel?.isErrorLive?.value = true
        } else if (fragment.findNavControllerSafely() == null) {
            // The card pages sit in mainContainer, with no NavController: back to the settings.
            CardSuccessNavigationLambda(fragment)()
        } else {
            fragment.run {
                try {
                    lifecycleScope.launch {
                        findNavControllerSafely()?.run {
                            navigate(R.id.action_card_success_fragment_to_profileFragment)
                        }
                    }
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
