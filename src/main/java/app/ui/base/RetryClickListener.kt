/*
 * Click listener that calls retry on the given VLiveFragment.
 */
package app.ui.base

import android.view.View
import com.melvebex.vlive.android.base.module.VLiveFragment

class RetryClickListener(private val fragment: VLiveFragment<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.retry()
    }
}
