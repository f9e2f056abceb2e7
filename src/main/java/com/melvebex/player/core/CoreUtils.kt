/*
 * Fraction of display width, truncated to whole pixels; a null Context gives 0.
 */
package com.melvebex.player.core

import android.content.Context

fun Context?.getPlayListItemWidth(percent: Float = 0.3f): Int {
    return this?.let {
        (it.resources.displayMetrics.widthPixels * percent).toInt()
    } ?: 0
}
