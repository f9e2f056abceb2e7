/*
 * Draws one circle per visible page of an attached ViewPager, with a filled circle that follows
 * the pager as it scrolls, and lets the user drag or tap the indicator to move the pager.
 * setViewPager registers the view as the pager's page-change listener. The callbacks update
 * currentPage, positionOffset and snapPage, which onDraw reads, and each callback is then passed
 * on to an optional client listener. Pager positions are folded into the circle range by
 * toRealPosition, which uses the adapter's visible count when it implements PageSizeProvider. An
 * inner runnable advances the pager on a timer: it is rescheduled on every scroll callback and on
 * attach, and removed on detach.
 */
package com.melvebex.vlive.android.base.widget.view_pager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.ui.decor.pager.PageSizeProvider
import com.melvebex.vlive.android.R.styleable
import com.streamnxt.plus.R

class LoopingCirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.vpiCirclePageIndicatorStyle) : View(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    // Moves the pager forward on a timer, wrapping back to the first page
    inner class AutoScroller : Runnable {
        /**
         * Handler() binds to the looper of the thread that builds the view, so when the view is
         * created on the UI thread the pager changes also run there.
         */
        val handler = Handler()
        /**
         * Last pager position the scroller knows of. onPageScrolled and setViewPager overwrite it,
         * so a manual swipe restarts the cycle from the pager's actual position.
         */
        var page = 0

        /**
         * Posts this runnable again after 6000 ms when on page 0 and 4000 ms otherwise. Callers
         * remove pending posts before calling it.
         */
        public fun scheduleNext() {
            val delay = if (page == 0) 6000L else 4000L
            handler.postDelayed(this, delay)
        }

        override fun run() {
            if (viewPager?.adapter == null) {
                return
            }
            // Example: with count 5 and page 2, page becomes 3. A page that is not below count
            // wraps to 0.
            page = if (page < viewPager?.adapter?.count ?: 0) page + 1 else 0
            viewPager?.setCurrentItem(page)
            // Chaining the next post here keeps the timer running until something calls
            // removeCallbacks.
            scheduleNext()
        }
    }

    @JvmField
    val autoScroller = AutoScroller()

    /**
     * Holds only the current page on top of the base View state. The companion is named CREATOR so
     * the framework can find it when unparceling.
     */
    class SavedState : View.BaseSavedState {
        var currentPage: Int = 0

        constructor(superState: Parcelable?) : super(superState) {}

        constructor(source: Parcel) : super(source) {
            // Must be read after super's fields, in the same order writeToParcel writes them.
            currentPage = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPage)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState = SavedState(source)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }

    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Outer radius in pixels, shared by the stroke ring and the fill circle. onDraw shadows it
     * with a smaller local value for the page circles.
     */
    private var circleRadius: Float = 0.toFloat()
    /**
     * When true, the fill circle jumps to snapPage on selection instead of sliding with
     * positionOffset.
     */
    private var snap: Boolean = false

    /**
     * Already folded by toRealPosition, so it indexes circles and not raw pager positions.
     */
    private var currentPage: Int = 0
    /**
     * Fraction from onPageScrolled of the way toward the next page. onDraw adds it to the fill
     * position when snap is off.
     */
    private var positionOffset: Float = 0.toFloat()
    /**
     * Last state from onPageScrollStateChanged. onPageSelected compares it with SCROLL_STATE_IDLE.
     */
    private var scrollState: Int = 0
    private var snapPage: Int = 0
    private var centered: Boolean = false

    private var orientation: Int = 0

    private var lastMotionX = -1f
    private var activePointerId = INVALID_POINTER
    private var dragging: Boolean = false

    /**
     * Pixel distance a move must exceed before a drag starts. It stays 0 in edit mode, where init
     * skips the ViewConfiguration lookup.
     */
    private var touchSlop: Int = 0

    private var viewPager: ViewPager? = null
    /**
     * Receives every pager callback after this view has updated its own state.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Extra spacing in pixels between indicators, added to the three radii between circle centers.
     */
    var extraSpacing: Float = 0f

    /**
     * Retrieve the current fill color.
     *
     * @return the fill color
     */
    var fillColor: Int
        get() = fillPaint.color
        set(fillColor) {
            fillPaint.color = fillColor
            invalidate()
        }

    /**
     * Retrieve the current page color.
     *
     * @return the page color
     */
    var pageColor: Int
        get() = pagePaint.color
        set(pageColor) {
            pagePaint.color = pageColor
            invalidate()
        }

    /**
     * Retrieve the current stroke color.
     *
     * @return the stroke color
     */
    var strokeColor: Int
        get() = strokePaint.color
        set(strokeColor) {
            strokePaint.color = strokeColor
            invalidate()
        }

    /**
     * Retrieve the current stroke width.
     *
     * @return the stroke width
     */
    var strokeWidth: Float
        get() = strokePaint.strokeWidth
        set(strokeWidth) {
            strokePaint.strokeWidth = strokeWidth
            invalidate()
        }

    /**
     * Radius of the circles drawn per page, in pixels.
     */
    var radius: Float
        get() = circleRadius
        set(radius) {
            circleRadius = radius
            invalidate()
        }

    /**
     * Number of circles drawn, or 0 when there is no pager or adapter. A PageSizeProvider adapter
     * can report a visible count that differs from its item count.
     */
    val realCount: Int
        get() = if (viewPager?.adapter is PageSizeProvider) {
            (viewPager?.adapter as PageSizeProvider?)?.getVisibleCount()?: 0
        } else {
            viewPager?.adapter?.count?: 0
        }


    init {
        // In the layout editor all resource lookups are skipped, so the paints keep their defaults
        // and the radius stays 0.
        if (!isInEditMode) {
            val res = resources

            //Load defaults from resources
            val defaultPageColor = ContextCompat.getColor(context, R.color.c_p_default_circle_indicator_page_1)
            val defaultFillColor = ContextCompat.getColor(context, R.color.c_p_default_circle_indicator_fill_1)
            val defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation)
            val defaultStrokeColor = ContextCompat.getColor(context, R.color.c_p_default_circle_indicator_stroke_1)
            val defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width)
            val defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius)
            val defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered)
            val defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap)

            //Retrieve styles attributes
            val typedArray = context.obtainStyledAttributes(attrs, styleable.LoopingCirclePageIndicator, defStyle, 0)

            centered = typedArray.getBoolean(styleable.LoopingCirclePageIndicator_vpiCentered, defaultCentered)

            orientation = typedArray.getInt(styleable.LoopingCirclePageIndicator_vpiOrientation, defaultOrientation)

            pagePaint.style = Paint.Style.FILL
            pagePaint.color = typedArray.getColor(styleable.LoopingCirclePageIndicator_vpiPageColor, defaultPageColor)

            strokePaint.style = Paint.Style.STROKE
            strokePaint.color = typedArray.getColor(styleable.LoopingCirclePageIndicator_vpiStrokeColor, defaultStrokeColor)
            strokePaint.strokeWidth = typedArray.getDimension(styleable.LoopingCirclePageIndicator_vpiStrokeWidth, defaultStrokeWidth)

            fillPaint.style = Paint.Style.FILL
            fillPaint.color = typedArray.getColor(styleable.LoopingCirclePageIndicator_vpiFillColor, defaultFillColor)

            circleRadius = typedArray.getDimension(styleable.LoopingCirclePageIndicator_vpiRadius, defaultRadius)

            snap = typedArray.getBoolean(styleable.LoopingCirclePageIndicator_vpiSnap, defaultSnap)

            val background = typedArray.getDrawable(styleable.LoopingCirclePageIndicator_vpiBackground)
            // The background is replaced only when the attribute is set.
            if (background != null) {
                setBackgroundDrawable(background)
            }

            typedArray.recycle()

            val configuration = ViewConfiguration.get(context)
            // The paging slop is the threshold onTouchEvent uses to tell a drag from a tap.
            touchSlop = configuration.scaledPagingTouchSlop
        }
    }

    /**
     * Set centering mode. When true, the indicators are centered within the view along
     * the orientation axis; when false, they start right after the leading padding.
     *
     * @param centered when true, enables centering of the indicators
     */
    fun setCentered(centered: Boolean) {
        this.centered = centered
        invalidate()
    }

    fun getOrientation(): Int {
        return orientation
    }

    /**
     * Set the current orientation of this View. Must be one of
     * [HORIZONTAL] or [VERTICAL].
     *
     * @param orientation an integer value containing one of the orientations
     */
    fun setOrientation(orientation: Int) {
        // requestLayout is needed because onMeasure swaps which spec gets the count-based size.
        when (orientation) {
            HORIZONTAL, VERTICAL -> {
                this.orientation = orientation
                requestLayout()
            }

            else -> throw IllegalArgumentException(context.getString(R.string.error_message_orientation))
        }
    }

    fun setSnap(snap: Boolean) {
        this.snap = snap
        invalidate()
    }

    fun toRealPosition(position: Int): Int {
        val count = realCount
        // Guards the modulo against division by zero when no pager or adapter is attached.
        if (count <= 0) {
            return 0
        }
        // Example: with 4 visible pages, pager position 9 maps to circle 1.
        return position % count
    }

    private fun measureWidth(measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        // Without a pager there is no count, so the spec size is taken as is.
        if (specMode == View.MeasureSpec.EXACTLY || viewPager == null) {
            //We were told how big to be, or there is nothing to measure
            result = specSize
        } else {
            //Calculate the width according the views count
            val count = realCount
            // Count diameters plus count-1 gaps of one radius, plus padding, one extra pixel and
            // the extra spacing. Example: 3 circles, radius 10, no padding or spacing gives 60 +
            // 20 + 1 = 81.
            result = (((count * 2 * circleRadius) + ((count - 1) * circleRadius) + paddingLeft
                    + paddingRight + 1) + ((count - 1) * extraSpacing)).toInt()
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    private fun measureHeight(measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        if (specMode == View.MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize
        } else {
            //Measure the height
            result = (2 * circleRadius + paddingTop + paddingBottom + 1).toInt()
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (viewPager == null) {
            return
        }
        val count = realCount
        if (count == 0) {
            return
        }

        // If the page no longer fits, for example because the adapter shrank, the pager moves to
        // the last page and this frame is skipped. setCurrentItem invalidates, so another draw
        // follows.
        if (currentPage >= count) {
            setCurrentItem(count - 1)
            return
        }

        val longSize: Int
        val longPaddingBefore: Int
        val longPaddingAfter: Int
        val shortPaddingBefore: Int
        // The long axis is the one the circles line up along, and the short axis sets their common
        // center line.
        if (orientation == HORIZONTAL) {
            longSize = width
            longPaddingBefore = paddingLeft
            longPaddingAfter = paddingRight
            shortPaddingBefore = paddingTop
        } else {
            longSize = height
            longPaddingBefore = paddingTop
            longPaddingAfter = paddingBottom
            shortPaddingBefore = paddingLeft
        }

        val threeRadius = circleRadius * 3f
        val shortOffset = shortPaddingBefore + circleRadius
        var longOffset = longPaddingBefore + circleRadius
        if (centered) {
            // Shifts the row so it sits mid-way in the content area. Example: width 200, no
            // padding, 3 circles, radius 10, no spacing gives longOffset 10 + 100 - 45 = 65, so
            // the centers are 65, 95 and 125.
            longOffset += (longSize - longPaddingBefore - longPaddingAfter) / 2.0f - (count * threeRadius + (count - 1) * extraSpacing) / 2.0f
        }

        //Draw stroked circles
        var iLoop = 0

        //Stroke width will be drawn center aligned by default but we want it to be drawn inner aligned.
        //So we'll reduce circle radius based on stroke width
        val circleRadius = if (strokePaint.strokeWidth > 0) circleRadius - strokePaint.strokeWidth / 2.0f else circleRadius


        while (iLoop < count) {
            val drawLong = longOffset + iLoop * (threeRadius + extraSpacing)
            val drawShort = shortOffset
            // Fully transparent page paint skips the page circle draw calls.
            if (pagePaint.alpha > 0) {
                if (orientation == HORIZONTAL) {
                    canvas.drawCircle(drawLong, drawShort, circleRadius, pagePaint)
                } else {
                    canvas.drawCircle(drawShort, drawLong, circleRadius, pagePaint)
                }
            }

            // The local radius differs only when the stroke width is positive, so rings are drawn
            // only then.
            if (circleRadius != this.circleRadius) {
                if (orientation == HORIZONTAL) {
                    canvas.drawCircle(drawLong, drawShort, this.circleRadius, strokePaint)
                } else {
                    canvas.drawCircle(drawShort, drawLong, this.circleRadius, strokePaint)
                }
            }
            iLoop++
        }

        //Draw the filled circle according to the current scroll
        var cx = (if (snap) snapPage else currentPage) * (threeRadius + extraSpacing)
        if (!snap) {
            cx += positionOffset * (threeRadius + extraSpacing)
        }
        if (orientation == HORIZONTAL) {
            canvas.drawCircle(longOffset + cx, shortOffset, this.circleRadius, fillPaint)
        } else {
            canvas.drawCircle(shortOffset, longOffset + cx, this.circleRadius, fillPaint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // In vertical mode, measureHeight sizes the width and measureWidth sizes the height, so
        // the long axis gets the count-based size.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec))
        }
    }

    public override fun onPageScrollStateChanged(state: Int) {
        scrollState = state

        pageChangeListener?.onPageScrollStateChanged(state)
    }

    public override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Raw pager positions are folded so the fill circle stays within the drawn circles.
        currentPage = toRealPosition(position)
        this.positionOffset = positionOffset
        invalidate()

        pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)

        //This is for Auto scroller
        autoScroller.handler.removeCallbacks(autoScroller)
        autoScroller.page = position
        autoScroller.scheduleNext()
    }

    public override fun onPageSelected(position: Int) {
        // Without snap, a selection made mid-scroll is ignored because onPageScrolled already
        // tracks the position. It applies only when the pager is idle.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = toRealPosition(position)
            snapPage = toRealPosition(position)
            invalidate()
        }

        pageChangeListener?.onPageSelected(position)
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the state built by onSaveInstanceState below.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // If no pager is attached yet, realCount is 0 and the page folds to 0.
        currentPage = toRealPosition(savedState.currentPage)
        snapPage = toRealPosition(savedState.currentPage)
        requestLayout()
    }

    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.currentPage = currentPage
        return savedState
    }

    @SuppressLint("ClickableViewAccessibility")
    public override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The superclass gets the event first, for example for click listeners.
        if (super.onTouchEvent(ev)) {
            return true
        }
        if (viewPager == null || realCount == 0) {
            return false
        }

        // Masking strips the pointer index bits so that pointer down and up events match their
        // cases.
        val action = ev.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                lastMotionX = ev.x
            }

            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = ev.findPointerIndex(activePointerId)
                val x = ev.getX(activePointerIndex)
                val deltaX = x - lastMotionX

                if (!dragging) {
                    // Until the move passes touchSlop, lastMotionX stays at the down point, so
                    // slow movement still adds up toward the threshold. Under it, the gesture is
                    // treated as a tap on release.
                    if (Math.abs(deltaX) > touchSlop) {
                        dragging = true
                    }
                }

                if (dragging) {
                    lastMotionX = x
                    if (viewPager?.isFakeDragging != true) {
                        // If the pager will not start a fake drag, the event is still consumed but
                        // the pager does not move.
                        if (viewPager?.beginFakeDrag() != true) {

                            return true
                        }
                    }
                    // Moves the pager by the same pixel delta the finger moved since the last
                    // event.
                    viewPager?.fakeDragBy(deltaX)
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                //show next slide on left and right click
                if (!dragging) {
                    val count = realCount
                    val width = width
                    val halfWidth = width / 2f
                    val sixthWidth = width / 6f

                    // halfWidth - sixthWidth is a third of the width. Example: width 300 sends
                    // taps with x < 100 back a page and x > 200 forward; taps in the middle fall
                    // through. A cancel is consumed without moving. The tap zones always use the x
                    // coordinate.
                    if (currentPage > 0 && ev.x < halfWidth - sixthWidth) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager?.setCurrentItem(currentPage - 1)
                        }
                        return true
                    } else if (currentPage < count - 1 && ev.x > halfWidth + sixthWidth) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager?.setCurrentItem(currentPage + 1)
                        }
                        return true
                    }
                }

                // Resets the drag state and ends any fake drag so the pager settles on a page.
                dragging = false
                activePointerId = INVALID_POINTER
                if (viewPager?.isFakeDragging == true) viewPager?.endFakeDrag()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                // The newest finger becomes the tracked pointer, and its x is the base for the
                // next delta.
                lastMotionX = ev.getX(index)
                activePointerId = ev.getPointerId(index)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking hands over to the other of the first
                    // two pointers.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    activePointerId = ev.getPointerId(newPointerIndex)
                }
                lastMotionX = ev.getX(ev.findPointerIndex(activePointerId))
            }
        }

        return true
    }

    fun setViewPager(view: ViewPager?) {
        // Reattaching the same pager is a no-op and leaves the timer alone.
        if (viewPager === view) {
            return
        }
        if (viewPager != null) {
            // The old pager stops reporting to this view before the new one is checked.
            viewPager?.setOnPageChangeListener(null)
        }
        // A null view also fails here, since its adapter reads as null.
        if (view?.adapter == null) {
            throw IllegalStateException(context.getString(R.string.error_view_page_not_have_adapter_instance).toString())
        }

        viewPager = view
        // This replaces any listener already set on the pager. Clients use this view's
        // setOnPageChangeListener to keep receiving the callbacks.
        viewPager?.setOnPageChangeListener(this)
        invalidate()

        // Restarts the timer from page 0, so the first automatic step uses the longer delay.
        autoScroller.handler.removeCallbacks(autoScroller)
        autoScroller.page = 0
        autoScroller.scheduleNext()
    }

    fun setViewPager(view: ViewPager?, initialPosition: Int) {
        setViewPager(view)
        // The pager must be attached first, because setCurrentItem throws without one.
        setCurrentItem(initialPosition)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts again what onDetachedFromWindow stopped
        autoScroller.handler.removeCallbacks(autoScroller)
        if (viewPager != null) autoScroller.scheduleNext()
    }

    override fun onDetachedFromWindow() {
        // Stops the timer so no step runs while the view is off screen.
        autoScroller.handler.removeCallbacks(autoScroller)
        super.onDetachedFromWindow()
    }

    fun setCurrentItem(item: Int) {
        if (viewPager == null) {
            throw IllegalStateException(context.getString(R.string.error_view_pager_not_found).toString())
        }
        viewPager?.setCurrentItem(item)
        // Example: with 4 visible pages, item 6 gives currentPage 2.
        currentPage = if (realCount > 0) item % realCount else 0
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    private companion object {
        /**
         * Matched against the integer read from the vpiOrientation attribute and checked in
         * setOrientation.
         */
        const val HORIZONTAL = 0
        const val VERTICAL = 16

        /**
         * Marks that no pointer is tracked, as set after up or cancel.
         */
        const val INVALID_POINTER = -1
    }

}
