/*
 * A second name in this package for LoopingCirclePageIndicator; both names denote the same type.
 */
package com.melvebex.vlive.android.base.view_pager

import com.melvebex.vlive.android.base.widget.view_pager.LoopingCirclePageIndicator

typealias CircleIndicator = LoopingCirclePageIndicator
