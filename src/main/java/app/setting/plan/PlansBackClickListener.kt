/*
 * Click listener that sends a back press to the fragment's activity, doing nothing if the fragment
 * is detached.
 */
package app.setting.plan

import android.view.View
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlansBackClickListener(val fragment: PlansFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.activity?.onBackPressed()
    }
}
