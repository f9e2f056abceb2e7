/*
 * Closes the given activity whenever a view it listens to is clicked.
 */
package app.deeplink

import android.view.View
import com.melvebex.vlive.android.base.StockActivity

class FinishClickListener(private val activity: StockActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }

}
