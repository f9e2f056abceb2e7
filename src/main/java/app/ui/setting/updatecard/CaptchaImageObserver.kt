/*
 * Renders a captcha from LiveData into the verify fragment's image view: the data-URI prefix is
 * cut from the payload, the rest goes through svgToBitmap, and Glide loads the result as a bitmap.
 */
package app.ui.setting.updatecard

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import app.content.util.AppUtils
import app.glide.config.AppRequestManager
import app.ui.common.svgToBitmap
import com.api.model.Captcha
import com.bumptech.glide.Glide
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.VerifyCaptchaFragment

class CaptchaImageObserver(val view: View, val captchaFragment: VerifyCaptchaFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val captcha = value as Captcha?

        try {
            if (AppUtils.isNotNull(captcha)) {
                // Only the text after the prefix is passed on; a payload without that prefix is
                // passed unchanged.
                var s = captcha?.payload!!.replace("data:image/svg+xml;base64,", "")
                view.context?.let {
                    (Glide.with(it) as AppRequestManager).asBitmap().load(svgToBitmap(s))
                        .into(captchaFragment.requireView().findViewById<AppCompatImageView>(R.id.image_captcha))
                }
            }
        } catch (e: Exception) {
            // Any failure here, such as a failed AppRequestManager cast or a missing view, is only
            // printed.
            e.printStackTrace()
        }

    }
}
