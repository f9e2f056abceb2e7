/*
 * Shared, lazily built holders that grow a view's X and Y scale from half to full size and fade
 * its alpha from 0 to 1.
 */
package app.ui.common

import android.animation.PropertyValuesHolder
import android.view.View

object ShowAnimations {

    val scaleXHolder by lazy { PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f) }
    val scaleYHolder by lazy { PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f) }
    val alphaHolder by lazy { PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f) }

}
