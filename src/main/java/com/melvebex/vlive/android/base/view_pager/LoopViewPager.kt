package com.melvebex.vlive.android.base.view_pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The home banner pager. PagerAdvanceTask moves it on a timer and jumps back to the first page
 * from the last one, so the banners loop.
 */
class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
