/*
 * Click listener that calls onSessionReady on the given session activity.
 */
package app.ui.base

import android.view.View

class DownloadsActionClickListener(private val downloadsFragment: BaseSessionActivity<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        downloadsFragment.onSessionReady()
    }
}
