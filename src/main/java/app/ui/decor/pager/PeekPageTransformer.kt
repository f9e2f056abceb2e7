/*
 * Pulls ViewPager2 neighbour pages toward the centre, shrinking and fading them with distance;
 * layout direction is read once from the default locale.
 */
package app.ui.decor.pager

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.streamnxt.plus.R
import java.util.Locale
import kotlin.math.abs

class PeekPageTransformer(context: Context): ViewPager2.PageTransformer {
    private val nextItemWidth: Float = context.resources.getDimension(R.dimen.viewpager_next_item_visible)
    private val currentItemMargin: Float = context.resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
    private val pageOffset: Float = nextItemWidth + currentItemMargin
    private val isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
    override fun transformPage(page: View, position: Float) {
        // At position 1 a page moves back by nextItemWidth plus currentItemMargin, scales to 0.85
        // height, and gets alpha 0.6; RTL flips the shift.
        page.translationX = if (isLtr) -pageOffset * position else pageOffset * position
        page.scaleY = 1 - 0.15f*abs(position)
        page.alpha = 0.6f + (1 - abs(position))
    }
}
