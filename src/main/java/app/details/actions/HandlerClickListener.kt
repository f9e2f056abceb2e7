package app.details.actions

import android.view.View

class HandlerClickListener(private val handler: (view: View) -> Unit) : View.OnClickListener {
    /**
     * If the framework passes null, the handler receives null despite its non-null type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        // The view is handed on unchecked, as the framework delivers it
        (handler as (View?) -> Unit)(view)
    }
}
