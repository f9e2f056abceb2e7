package app.ui.common

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * Writes the keyboard state into the shared isOpen ref on every layout pass. Readers poll the ref
 * instead of getting a callback.
 */
class KeyboardVisibilityListener (
    private val rootLayout: ViewGroup,
    private val otherView: View,
    private val isOpen: Ref.BooleanRef) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        rootLayout.getWindowVisibleDisplayFrame(rect)
        val screenHeight = otherView.rootView.height
        //rect is populated with the coordinates of the window area that is still visible.
        val keypadHeight = screenHeight - (rect.bottom - rect.top)
        // Uses a 100 pixel threshold, so small gaps count as closed. For example, a 2000 px screen
        // with 1200 px visible gives 800, which counts as open.
        if (keypadHeight > 100) {
            // keyboard is opened
            isOpen.element = true
        } else {
            // keyboard is closed
            isOpen.element = false
        }
    }
}
