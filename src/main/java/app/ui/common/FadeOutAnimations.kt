/*
 * Shared, lazily built property holders that shrink a view's X and Y scale from 1 to 0 and fade
 * its alpha from 1 to 0.
 */
package app.ui.common

import android.animation.PropertyValuesHolder
import android.view.View

object FadeOutAnimations {

    val scaleXHolder by lazy { PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f) }
    val scaleYHolder by lazy { PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f) }
    val alphaHolder by lazy { PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f) }

}
