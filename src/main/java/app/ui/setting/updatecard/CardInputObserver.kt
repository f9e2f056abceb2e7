/*
 * Turns entered captcha text into the next request, launched in the view lifecycle scope so it is
 * cancelled with the view. Registration, change-card and missing-args flows submit the captcha
 * with the stored captchaKey; every other flow queries referral info for the encoded card number
 * instead.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.api.model.CaptchaInput
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import kotlinx.coroutines.launch

class CardInputObserver(val fragment: UpdateCardDataFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val s = value as String?
        if (s?.length!! > 0 && AppUtils.isNotNull(fragment.viewModel)) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                if (fragment.viewModel?.paymentArgs == null || fragment.viewModel?.paymentArgs!!.isRegister || fragment.viewModel?.paymentArgs!!.source == "change_card") {
                    fragment.viewModel?.submitCaptcha(
                        CaptchaInput(
                            code = s,
                            value = fragment.sharedPrefs.captchaKey
                        )
                    )
                } else {
                    fragment.viewModel?.queryRefaralInfo(fragment.getEncodedCardNumber())
                }
            }
        }
    }
}
