/*
 * Sends the typed captcha text and the fragment's captcha reference id to the presenter's
 * verifyPayment as a suspend call.
 */
package app.ui.setting.updatecard

import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment

class CaptchaSubmitLambda(private val fragment: UpdateCardDataFragment, private val captchaText: String) {

  suspend operator fun invoke() {
    fragment.presenter().verifyPayment(
      captchaText,
      fragment.captchaReferenceId!!
    )
  }
}
