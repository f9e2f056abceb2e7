/*
 * A scroll listener that asks the home fragment for more sections when the scroll view reaches its
 * bottom. When the host activity was opened from the hamburger menu and the screen id is HOME, it
 * also reports the scroll offset to the activity.
 */
package app.home.actions

import androidx.core.widget.NestedScrollView
import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal class HomeScrollListener constructor(private val fragment: HomeFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // at the bottom, add up to ten more sections
        if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
            // The target is the smaller of the screen's section total (0 without a screen) and the
            // current count plus ten. For example, 25 sections at count 20 give 25, and at count
            // 25 give 25 again, so nothing reloads.
            val sectionCount: Int = if ((if (getFragment().screen != null) getFragment().screen?.sections else null)?.size ?:
            0 < (getFragment().sectionCount + 10)) (if (getFragment().screen != null) getFragment().screen?.sections else null)?.size ?:
                        0 else getFragment().sectionCount + 10
            if (getFragment().sectionCount != sectionCount) {
                getFragment().loadSections(sectionCount)
            }
        }
        if (getFragment().context is BaseMainActivity && (getFragment().context as BaseMainActivity).fromHamburger) {
            if ((if (getFragment().screen != null) getFragment().screen?.id else null) == "HOME") {
                (getFragment().context as? BaseMainActivity)?.onTabChanged(scrollY, false)
            }
        }
    }

    private fun getFragment(): HomeFragment {
        return fragment
    }

}
