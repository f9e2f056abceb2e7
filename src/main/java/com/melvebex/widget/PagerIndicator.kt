package com.melvebex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.JvmOverloads

/**
 * PagerIndicator generate indicator for viewpager.
 *
 * This widget is intended to be view pager indicator and only work with Vertical / Horizontal LinearLayout.
 * <p>
 * Attributes:
 * radius: Radius should > 0
 * defaultIndicator Drawable: Default drawable, transformed from drawable you give or color
 * selectedIndicator Drawable: Selected drawable, transformed from drawable you give or color
 * autoPlay: Per specified timer, move to next page or return to first page. default set to false
 * defaultInterval: Timer of autoPlay, default timer is 1 sec
 * animate: Whether apply size change animation
 * offsetPositions: Comma separated positions which use offsetInterval instead of defaultInterval
 * offsetInterval: Timer of autoPlay for offsetPositions
 *
 * dividerWidth: Space between each dot
 *
 * <p><pre>
 * &lt;com.melvebex.widget.PagerIndicator
 * android:id="@+id/pagerIndicator"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * app:autoPlay="true"
 * app:defaultIndicator="@drawable/featured_indicator"
 * app:defaultInterval="1000"
 * app:offsetInterval="5000"
 * app:offsetPositions="3"
 * app:dividerWidth="3dp"
 * app:radius="5dp"
 * app:selectedIndicator="@drawable/featured_indicator_sel"/&gt;
</pre></p>
 */

class PagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var viewPager: ViewPager? = null
    @Suppress("DEPRECATED")
    private val autoPlayRunnable =
        AutoPlayRunnable()

    /**
     * Whether apply animate
     */
    private var animate: Boolean = true

    /**
     * Whether need to run AutoPlay
     */
    private var autoPlay: Boolean = false

    /**
     * Timer for inter changes
     */
    private var defaultInterval: Long = 1000

    /**
     * Timer used for the positions in offsetPositions.
     */
    private var offsetInterval: Long = -1

    /**
     * Size of each dot
     */
    private var radius: Int = 0

    /**
     * Indicator drawable for unselected pages
     */
    private var defaultIndicator: Drawable? = null

    /**
     * Indicator drawable for the selected page
     */
    private var selectedIndicator: Drawable? = null

    /**
     * Positions which use offsetInterval instead of defaultInterval.
     */
    private var offsetPositions: List<Int>? = null

    /**
     * Space between each dot
     */
    private var dividerWidth: Float = 0f

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        autoPlayRunnable.handler.removeCallbacks(autoPlayRunnable)
        if (viewPager != null) autoPlayRunnable.scheduleNext()
    }

    override fun onDetachedFromWindow() {
        autoPlayRunnable.handler.removeCallbacks(autoPlayRunnable)
        super.onDetachedFromWindow()
    }

    init {
        if (!isInEditMode) {
            // Stored in the companion object, so every instance shares it. It is the fallback when
            // the radius attribute is absent.
            indicatorRadius = context.resources.getDimensionPixelSize(R.dimen.featured_indicator_radius)
            val defaultDividerWidth = context.resources.getDimension(R.dimen.featured_divider_width)
            // Without attributes, the radius and drawables take these defaults and the remaining
            // fields keep their declared ones.
            if (attrs == null) {
                radius = indicatorRadius
                defaultIndicator = ResourcesCompat.getDrawable(context.resources, defaultIndicatorRes, null)
                selectedIndicator = ResourcesCompat.getDrawable(context.resources, selectedIndicatorRes, null)
            }
            attrs?.let {
                val a = context.obtainStyledAttributes(it, R.styleable.PagerIndicator)
                radius = a.getDimensionPixelSize(R.styleable.PagerIndicator_radius, indicatorRadius)
                defaultIndicator = a.getDrawable(R.styleable.PagerIndicator_defaultIndicator)

                if (defaultIndicator == null) {
                    defaultIndicator = ResourcesCompat.getDrawable(
                        context.resources, defaultIndicatorRes, null
                    )
                }
                selectedIndicator = a.getDrawable(R.styleable.PagerIndicator_selectedIndicator)

                if (selectedIndicator == null) {
                    selectedIndicator = ResourcesCompat.getDrawable(
                        context.resources, selectedIndicatorRes, null
                    )
                }
                autoPlay = a.getBoolean(R.styleable.PagerIndicator_autoPlay, false)
                animate = a.getBoolean(R.styleable.PagerIndicator_animate, true)
                defaultInterval = a.getInt(R.styleable.PagerIndicator_defaultInterval, 1000).toLong()
                val positions = a.getString(R.styleable.PagerIndicator_offsetPositions)
                // Splits on commas and trims each entry, so "3, 5" is read as 3 and 5.
                offsetPositions = positions?.split(",")?.map { k: String -> k.trim().toInt() }
                // When the attribute is absent this is 1000, not the field's initial -1.
                offsetInterval = a.getInt(R.styleable.PagerIndicator_offsetInterval, 1000).toLong()
                dividerWidth =
                    a.getDimension(R.styleable.PagerIndicator_dividerWidth, defaultDividerWidth)
                // Every attribute is read before the typed array is recycled, because it must not
                // be read afterwards.
                a.recycle()
            }
        }
    }

    /**
     * Scale animation for View
     */
    private fun animateScale(view: View?, scale: Float) {
        // Runs for 300 ms. When animate is false, dots are never rescaled and all of them stay at
        // full size.
        if (animate) view?.animate()?.scaleX(scale)?.scaleY(scale)?.setDuration(300)?.start()
    }

    /**
     * Add indicator views for view pager
     * Usage: Just call this after you set adapter for viewPager
     */
    @Suppress("DEPRECATION")
    fun setUpIndicator(
        viewPager: ViewPager?,
        pageCount: Int
    ) {
        // A null pager leaves the existing dots and listener untouched.
        if (viewPager == null) return
        // Clears dots from any earlier call, so calling this again does not stack duplicates.
        removeAllViews()
        pageChangeListener?.let { this.viewPager?.removeOnPageChangeListener(it) }
        this.viewPager = viewPager

        // add one dot per page, half the divider width is used as margin between the dots
        if (pageCount > 0) for (i in 0 until pageCount) {
            // Half the divider goes on each side of a gap. For example, dividerWidth 6px gives 3px
            // + 3px = 6px between dots. The first dot has no start margin and the last has no end
            // margin.
            val offset = (dividerWidth / 2).toInt()
            val dot = View(context)
            val params =
                LayoutParams(
                    radius, radius
                )
            params.setMargins(if (i > 0) offset else 0, 0, if (i < pageCount - 1) offset else 0, 0)
            dot.isFocusable = false
            dot.isFocusableInTouchMode = false
            dot.isClickable = false
            dot.layoutParams = params
            dot.background =
                if (viewPager?.currentItem != i) defaultIndicator else selectedIndicator
            if (viewPager?.currentItem != i) {
                // to start all other dot to small scale
                animateScale(dot, 0.75f)
            }
            addView(dot)
        }
        // Update the dots when a page is selected
        this.viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Drops the pending tick, so a manual swipe restarts the timer from the new page.
                autoPlayRunnable.handler.removeCallbacks(autoPlayRunnable)
                // Handle page selected.
                autoPlayRunnable.position = position
                autoPlayRunnable.scheduleNext()
                val childCount = childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        // set infinit loop using MOD operator
                        val child = getChildAt(i)
                        // Maps a position past the page count back onto a dot. For example, with
                        // pageCount 4, position 5 lights dot 1. childCount > 0 means pageCount was
                        // above zero, so the modulo is safe.
                        val offset = position % pageCount
                        if(i == offset) {
                            child.background = selectedIndicator
                            // to set large scale animation
                            animateScale(child, 1f)
                        }else {
                            child.background = defaultIndicator
                            // to start all other dot to small scale
                            animateScale(child, 0.75f)
                        }
                    }
                }
            }
        }.also { pageChangeListener = it })

        // Restarts autoplay from the first page, clearing any tick left from an earlier setup.
        autoPlayRunnable.handler.removeCallbacks(autoPlayRunnable)
        autoPlayRunnable.position = 0
        autoPlayRunnable.scheduleNext()
    }

    /**
     * To execute play interval to change next position
     */
    @Suppress("DEPRECATION")
    inner class AutoPlayRunnable : Runnable {
        var position: Int = 0
        /**
         * Posts to the main looper, so run() changes pages on the UI thread.
         */
        val handler = Handler(Looper.getMainLooper())

        /**
         * schedule next position
         */
        fun scheduleNext() {
            // The delay depends on the page being left. If the current position is listed in
            // offsetPositions, that page stays for offsetInterval.
            val interval = if (offsetPositions?.contains(position) == true) {
                offsetInterval
            } else {
                defaultInterval
            }
            // With autoPlay off nothing is posted, so run() never fires.
            if (autoPlay) handler.postDelayed(this, interval)
        }

        override fun run() {
            viewPager?.run {
                if (adapter != null) {
                    val currentPosition = position
                    val countOfItems = viewPager?.adapter?.count

                    // Advances by one, wrapping to 0 once position reaches the last page.
                    if (currentPosition < countOfItems!! - 1) position++ else position = 0
                    viewPager?.setCurrentItem(position)
                    scheduleNext() // schedule next.
                }
            }
        }
    }

    companion object {
        // default dot size in pixels from R.dimen.featured_indicator_radius
        private var indicatorRadius = 0

        // default dot indicator drawable
        private val defaultIndicatorRes: Int = R.drawable.featured_indicator_default

        // selected dot indicator drawable
        private val selectedIndicatorRes: Int = R.drawable.featured_indicator_selected
    }
}
