package app.details.actions

import android.view.View

class DelegateClickListener(private val handler: (view: View) -> Unit) : View.OnClickListener {
    /**
     * Each click goes to the handler, and a null view reaches it unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        // The view is handed on unchecked, as the framework delivers it
        (handler as (View?) -> Unit)(view)
    }
}
