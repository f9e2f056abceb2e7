/*
 * Wraps a Kotlin lambda as a View click listener, forwarding the clicked view.
 */
package app.details.actions

import android.view.View

class ClickDelegate(
    private val handler: (View) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) = handler(v)
}
