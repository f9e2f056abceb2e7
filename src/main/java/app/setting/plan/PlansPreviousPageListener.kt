/*
 * Click listener that smoothly moves the plan ViewPager2 back one page unless already at position
 * 0.
 */
package app.setting.plan

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlansPreviousPageListener(val fragment: PlansFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null selectedPosition passes this check but is stopped by the let; a missing view or
        // pager is a no-op.
        if (fragment.selectedPosition != 0) {
            fragment.selectedPosition?.let {
                (fragment.view?.findViewById<View>(R.id.view_pager_plan) as ViewPager2?)
                    ?.setCurrentItem(it - 1, true)
            }
        }
    }
}
