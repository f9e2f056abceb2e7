/*
 * Click listener that calls onAfterSetup on the given session activity.
 */
package app.ui.base

import android.view.View

class DownloadsMenuClickListener(private val downloadsFragment: BaseSessionActivity<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        downloadsFragment.onAfterSetup()
    }
}
