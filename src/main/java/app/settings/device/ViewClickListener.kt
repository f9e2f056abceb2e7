/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes the clicked view through to it.
 */
package app.settings.device

import android.view.View

class ViewClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback.invoke(view)
    }
}
