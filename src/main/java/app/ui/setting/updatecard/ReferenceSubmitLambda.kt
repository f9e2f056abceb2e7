/*
 * Asks the presenter for the payment status of the fragment's current reference id.
 */
package app.ui.setting.updatecard

import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment

class ReferenceSubmitLambda(private val fragment: UpdateCardDataFragment) {

  suspend operator fun invoke() {
    fragment.presenter().checkPaymentStatus(fragment.referenceId)
  }
}
