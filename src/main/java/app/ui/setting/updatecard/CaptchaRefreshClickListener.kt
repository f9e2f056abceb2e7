/*
 * Asks for a fresh captcha by setting the view model's isLoadingLive to true; a null viewModel
 * makes the click do nothing.
 */
package app.ui.setting.updatecard

import android.view.View
import com.melvebex.vlive.android.ui.setting.updatecarddetails.VerifyCaptchaFragment

class CaptchaRefreshClickListener(val fragment: VerifyCaptchaFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel?.isLoadingLive?.value = true
    }
}
