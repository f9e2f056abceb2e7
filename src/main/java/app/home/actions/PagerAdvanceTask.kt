/*
 * Moves a looping banner pager one page forward on each run. From the last page it jumps back to
 * the first page without animation, finding the pager again through the section view.
 */
package app.home.actions

import android.view.View
import app.detail.ui.BannerPagerAdapter
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.view_pager.LoopViewPager
import com.melvebex.vlive.android.ui.main.home.HomeFragment

/** Runnable to auto-scroll PagerView */
class PagerAdvanceTask(
    private val fragment: HomeFragment,
    private val position: Int,
    private val pager: LoopViewPager?
) : Runnable {
    override fun run() {
        val viewPagerAdapter = fragment.adapterMap[position] as? BannerPagerAdapter ?: return
        // For example, with 5 banners and page 4 showing, it jumps to 0. An empty adapter falls
        // through to the animated advance.
        if (viewPagerAdapter.getCount() > 0 && pager != null && pager.getCurrentItem() == viewPagerAdapter.getCount() - 1) {
            val sectionView = fragment.sectionViews[position] as? View ?: return
            sectionView.findViewById<LoopViewPager>(R.id.viewPager)?.setCurrentItem(0, false)
        } else if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true)
        }
    }
}
