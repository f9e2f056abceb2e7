/*
 * Adapts a Kotlin function into a click listener, passing the clicked view straight to it.
 */
package app.details.actions

import android.view.View

class CallbackClickListener(val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.invoke(v)
    }
}
