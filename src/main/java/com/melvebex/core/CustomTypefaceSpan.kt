/*
 * Span that sets a given Typeface on the paint for both drawing and measuring, simulating styles
 * the new face cannot supply.
 */
package com.melvebex.core

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(newType: Typeface) : TypefaceSpan("") {
    @JvmField
    val typeface: Typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    fun applyTypeface(paint: Paint, tf: Typeface) {
        // No old typeface means style 0, so nothing is faked.
        val oldStyle: Int = paint.typeface?.style ?: 0
        // Styles of the old typeface that the new one lacks are faked
        val fake: Int = oldStyle and tf.style.inv()
        // Example: old BOLD_ITALIC (3) and new ITALIC (2) give 3 and ~2 = 1, so only bold is
        // faked.
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
