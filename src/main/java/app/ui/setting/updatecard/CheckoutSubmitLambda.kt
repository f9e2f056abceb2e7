/*
 * Stamps the checkout credential with the fragment's charge id and a CHECKOUT provider, then hands
 * it with the reference id to the presenter's pay.
 */
package app.ui.setting.updatecard

import com.api.model.payment.credentials.CheckoutCredential
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment

class CheckoutSubmitLambda(private val credential: CheckoutCredential, private val fragment: UpdateCardDataFragment) {

  suspend operator fun invoke() {
    credential.apply {
      chargeid = fragment.chargeId
      gwprovider = "CHECKOUT"
    }
    fragment.presenter().pay(fragment.referenceId, credential)
  }
}
