/*
 * Click listener that runs the adapter's onFooterClick callback, or does nothing while that
 * callback is null.
 */
package app.profile.switcher

import android.view.View

class InvokeCallbackClickListener(private val pinView: ProfileListAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        pinView.onFooterClick?.invoke()
    }
}
