/*
 * Turns vertical drags on a view into changes of the window's screen brightness, and reports them
 * through three callbacks supplied by the caller. onTouch tracks whether a second pointer has gone
 * down; for single-finger touches it forwards events to a GestureDetector. The detector's onScroll
 * moves brightness by 0.02 per call, writes it back to the window attributes and shows the
 * indicator. Each step cancels everything pending on brightHandler and posts a HideIndicatorTask
 * 500 ms ahead, so the indicator hides only after scrolling pauses.
 */
package app.player.brightness

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.text.ParseException
import kotlin.math.abs

/**
 * controllerVisibility receives true while brightness is dragged and false on a single tap.
 * progress receives a level from 1 to 100. progressVisibility receives View.VISIBLE or View.GONE.
 */
@SuppressLint("ClickableViewAccessibility")
open class BrightnessGestureHandler(
    val context: Context, var brightHandler: Handler,
    val window: Window,
    val controllerVisibility: (Boolean) -> Unit,
    val progress: (Int) -> Unit,
    val progressVisibility: (Int) -> Unit
) :
    View.OnTouchListener {
    private var gestureDetector = GestureDetector(context, object :
        GestureDetector.SimpleOnGestureListener() {

        override fun onLongPress(e: MotionEvent) {

        }

        // Returning true on down lets the detector go on to report the scroll and tap events that
        // follow in this touch stream.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {

        }

        // Hides the controller. Returning false means the tap is not reported as consumed by the
        // detector.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            controllerVisibility.invoke(false)
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return false
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Scrolls are ignored once a second pointer has gone down, until the next ACTION_DOWN
            // or ACTION_UP resets the flag.
            if (!multiTouch) {
                try {
                    // e1 is the gesture's initial down event, so this sign reflects total
                    // displacement since touch-down. distanceX and distanceY below cover only the
                    // step since the previous scroll call.
                    val distanceTraveledY = e2.y - e1.y //' < 0 ': Finger moving UP, '> 0' : Finger moving DOWN
                    var brightnessIncrement: Float = window.attributes.screenBrightness

                    // A negative value, such as the window default of -1, becomes 1.0 here. The
                    // first drag then starts from full brightness: moving down gives 0.98 and
                    // progress 98.
                    if (brightnessIncrement < 0)
                        brightnessIncrement = -brightnessIncrement

                    // Steps that are mostly horizontal are consumed without changing brightness.
                    if (abs(distanceX) >= abs(distanceY))
                        return true
                    else {
                        controllerVisibility.invoke(true)
                        val layoutParams: WindowManager.LayoutParams = window.attributes
                        brightnessIncrement = if (distanceTraveledY > 0.0f) brightnessIncrement - 0.02f else brightnessIncrement + 0.02f
                        "progress : 1${brightnessIncrement}"
                        // The result is clamped to 0.01..1.0. From 0.01, moving down gives -0.01,
                        // which is stored as 0.01 with progress 1. From 0.99, moving up gives
                        // 1.01, which is stored as 1.0 with progress 100.
                        if (brightnessIncrement in 0.01f..1.0f) {
                            progress.invoke((brightnessIncrement * 100).toInt())
                            layoutParams.screenBrightness = brightnessIncrement
                        } else if (brightnessIncrement > 1.0f) {
                            progress.invoke((1.0f * 100).toInt())
                            layoutParams.screenBrightness = 1.0f
                        } else {
                            progress.invoke((0.01f * 100).toInt())
                            layoutParams.screenBrightness = 0.01f
                        }
                        // Clears every pending callback and message on this handler before the
                        // hide task is reposted, so the indicator disappears 500 ms after the last
                        // brightness step.
                        brightHandler.removeCallbacksAndMessages(null)
                        // The modified attributes must be assigned back to the window for the new
                        // brightness to take effect.
                        window.attributes = layoutParams
                        this@BrightnessGestureHandler.progressVisibility(View.VISIBLE)
                        brightHandler.postDelayed(HideIndicatorTask(this@BrightnessGestureHandler), 500)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            return true
        }
    })

    private var multiTouch = false
    /**
     * While multi-touch, returns false and skips the detector, so the view does not consume those
     * events.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_POINTER_2_DOWN -> multiTouch = true
            MotionEvent.ACTION_DOWN -> multiTouch = false
            MotionEvent.ACTION_UP -> multiTouch = false
        }
        return if (multiTouch) false else gestureDetector.onTouchEvent(event)
    }
}
