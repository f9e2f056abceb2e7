/*
 * Runnable posted by the gesture handler that hides the brightness indicator by passing View.GONE
 * to the owner's progressVisibility.
 */
package app.player.brightness

import android.view.View

class HideIndicatorTask(private val owner: BrightnessGestureHandler) : Runnable {

    override fun run() {
        owner.progressVisibility.invoke(View.GONE)
    }
}
