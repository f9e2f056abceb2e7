/*
 * Treats a click as a back press on the activity, or does nothing if it isn't an Activity.
 */
package app.main2

import android.app.Activity
import android.view.View

internal class BackClickListener(private val navigationActivity: BaseMainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        (navigationActivity as? Activity)?.onBackPressed()
    }
}
