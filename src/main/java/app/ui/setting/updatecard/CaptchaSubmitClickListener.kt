/*
 * Checks the typed captcha on submit: the keyboard is hidden first, then an empty field shows a
 * toast, while any other text is published through the view model's errorMessageLive for its
 * observers.
 */
package app.ui.setting.updatecard

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.VerifyCaptchaFragment
import com.streamnxt.plus.R as PlusR
import app.content.util.hideKeyboard
import app.content.util.showToast

class CaptchaSubmitClickListener(val fragment: VerifyCaptchaFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        // v is asserted non-null so it can be passed to hideKeyboard.
        fragment.requireContext().hideKeyboard(v!!)

        if (fragment.requireView().findViewById<AppCompatEditText>(R.id.editCharacters).text.isNullOrEmpty()) {
            fragment.requireContext().showToast(fragment.getString(PlusR.string.please_enter_captcha))
        } else {
            fragment.viewModel?.errorMessageLive?.value = fragment.requireView().findViewById<AppCompatEditText>(R.id.editCharacters).text.toString()
        }
    }
}
