/*
 * Click listener bound to one fixed section position; any click forwards that position to the
 * fragment's see-all handler.
 */
package app.home.actions

import android.view.View
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal class HomeItemClickListener(
    private val fragment: HomeFragment,
    private val position: Int
) :
    View.OnClickListener {
    @Suppress("UNUSED_PARAMETER")
    override fun onClick(p0: View?) {
        fragment.onSectionSeeAllClick(position)
    }
}
