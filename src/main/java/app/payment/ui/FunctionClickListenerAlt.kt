/*
 * Hands each click, with the possibly null view, to the given function.
 */
package app.payment.ui

import android.view.View

class FunctionClickListenerAlt constructor(
    private val listener: (view: View?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) = listener(v)
}
