package app.ui.epg.focus

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView

/**
 * Key listener that keeps moving focus up or down while a D-pad up/down key is held,
 * and moves it faster the longer the key is held.
 */
class LongPressKeyListener(val verticalGridView: VerticalGridView) : BaseGridView.OnKeyInterceptListener {
    val handler = FocusMoveHandler(this)
    var direction: Int = 0
    var holding: Boolean = false
    var repeatInterval: Long = 0

    /**
     * Always returns false, so the grid still handles every key itself; this only schedules extra
     * focus moves.
     */
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        // Refresh the delayed key-code loop whenever a key is pressed
        handler.removeMessages(FocusMoveHandler.REPEAT_MSG)

        // Any other key returns here, after pending moves have already been cancelled.
        if (event.keyCode != KeyEvent.KEYCODE_DPAD_UP && event.keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false
        }

        val holdingDuration = event.eventTime - event.downTime
        // Holds under 2000 ms, or cancelled keys, schedule nothing and clear holding.
        if (holdingDuration >= HOLD_THRESHOLDS[0] && !event.isCanceled) {
            direction = if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) View.FOCUS_UP else View.FOCUS_DOWN

            var repeatCount = REPEAT_STEPS[0]
            // Uses the step of the highest threshold strictly below the hold time: 3000 ms gives 1
            // move, 6000 ms gives 4.
            for (i in 1 until HOLD_THRESHOLDS.size) {
                if (HOLD_THRESHOLDS[i] >= holdingDuration) {
                    break
                }
                repeatCount = REPEAT_STEPS[i]
            }

            if (event.action == KeyEvent.ACTION_DOWN) {
                // Average time between auto-repeat events, e.g. 3000 ms over 30 repeats gives 100
                // ms; a key-up reuses the last value.
                repeatInterval = holdingDuration / event.repeatCount
                holding = true
            } else {
                holding = false
            }

            // Spreads the moves evenly inside one interval: 4 moves at 100 ms fire at 0, 20, 40
            // and 60 ms.
            for (i in 0 until repeatCount) {
                handler.sendEmptyMessageDelayed(
                    FocusMoveHandler.REPEAT_MSG,
                    i * repeatInterval / (repeatCount + 1)
                )
            }
        } else {
            holding = false
        }

        return false
    }

    /**
     * Holds the listener weakly and runs on the main looper, so focus changes happen on the UI
     * thread.
     */
    class FocusMoveHandler(listener: LongPressKeyListener) :
        WeakReferenceHandler<LongPressKeyListener>(Looper.getMainLooper(), listener) {

        companion object {
            const val REPEAT_MSG = 1000
        }
    }

    companion object {
        // Key hold time thresholds (milliseconds) and repeat steps for the corresponding thresholds
        val HOLD_THRESHOLDS = intArrayOf(2000, 5000)
        val REPEAT_STEPS = intArrayOf(1, 4)
    }
}
