/*
 * Click listener that smoothly moves the plan ViewPager2 forward one page unless the selected
 * position is the last plan index.
 */
package app.setting.plan

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlansNextPageListener(val fragment: PlansFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // With plans null, lastIndex is null, so any non-null position moves; a null position or
        // missing pager does nothing.
        if (fragment.selectedPosition != fragment.plans?.lastIndex) {
            fragment.selectedPosition?.let {
                (fragment.view?.findViewById<View>(R.id.view_pager_plan) as ViewPager2?)
                    ?.setCurrentItem(it + 1, true)
            }
        }
    }
}
