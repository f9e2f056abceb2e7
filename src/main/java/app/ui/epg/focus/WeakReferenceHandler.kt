package app.ui.epg.focus

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A handler that keeps a weak reference of its target, so that the target can be garbage collected.
 * Its messages move the focus of the target [LongPressKeyListener].
 */
abstract class WeakReferenceHandler<T>(looper: Looper, target: T) : Handler(looper) {
    val targetRef: WeakReference<T> = WeakReference(target)

    override fun handleMessage(msg: Message) {
        // Messages that arrive after the listener is collected are dropped.
        val target = targetRef.get() ?: return
        // Only LongPressKeyListener targets work; any other type throws here.
        target as LongPressKeyListener
        when (msg.what) {
            LongPressKeyListener.FocusMoveHandler.REPEAT_MSG -> {
                val focused = target.verticalGridView.findFocus()
                if (focused != null) {
                    val nextFocus = focused.focusSearch(target.direction)
                    // Skips when the search finds nothing or the same view.
                    if (nextFocus != null && nextFocus !== focused) {
                        nextFocus.requestFocus(target.direction)
                    }
                }
            }
        }
    }
}
