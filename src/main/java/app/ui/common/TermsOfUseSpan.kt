/*
 * Clickable span that opens the given URL in a web view titled with the terms-of-use string, then
 * logs through the tracker if one exists. Its underline is kept only when the flag asks for it.
 */
package app.ui.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import androidx.appcompat.app.AppCompatActivity
import com.streamnxt.plus.R

class TermsOfUseSpan(val activity: AppCompatActivity, val url: String?, val underlined: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppUtils.openWebView(activity, url, activity.getString(R.string.terms_of_use))
        TrackerWrapper.getValue()?.tracker?.logPurchase(activity, "Terms of Use")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The superclass has just turned the underline on, so only the false case needs handling.
        if (!underlined) {
            ds.isUnderlineText = false
        }
    }
}
