/*
 * Click listener that finishes the given WebViewActivity on any click; the clicked view itself is
 * ignored.
 */
package app.about

import android.view.View
import com.melvebex.vlive.android.ui.WebViewActivity

internal class WebViewCloseListener(private val activity: WebViewActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
