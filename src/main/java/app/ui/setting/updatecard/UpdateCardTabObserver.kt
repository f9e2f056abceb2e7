/*
 * Marks the status tab as done and moves to the success page when the observed status is
 * "success"; other values are ignored.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import com.streamnxt.plus.R as PlusR
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdateCardTabObserver(val fragment: UpdateCardDataFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val status = value as String?

        if (status == "success") {
            // Index 2 is the third tab; a missing view or tab skips the icon silently.
            fragment.view?.findViewById<TabLayout>(R.id.tabs)?.getTabAt(2)
                ?.setIcon(PlusR.drawable.ic_card_status_success)

            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // The wait is 1000 ms, and the coroutine is cancelled if the view is destroyed
                // during it.
                delay(1000)
                fragment.run {
                    findNavControllerSafely()?.run {
                        // The destination check stops a repeated "success" from navigating twice.
                        if (currentDestination?.id != R.id.cardSuccessFragment) {
                            navigate(R.id.action_updateCardDataFragment_to_cardSuccessFragment)
                        }
                    }
                }
            }
        }
    }
}
