/*
 * A ViewPager whose drag paging can be switched off: with pagingEnabled false, both touch hooks
 * return false without calling the ViewPager handlers, so swipes are neither intercepted from
 * children nor allowed to move pages.
 */
package com.melvebex.vlive.android.ui.setting.updatecarddetails

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var pagingEnabled: Boolean = true


    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (this.pagingEnabled == true) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (this.pagingEnabled == true) {
            super.onTouchEvent(event)
        } else false
    }
}
