package app.payment.update.dialog

import android.view.View

/**
 * Adapts a lambda to View.OnClickListener and passes the clicked view through unchanged.
 */
internal class CallbackClickListener(
    private val callback: (view: View) -> Unit
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        callback(v)
    }
}
