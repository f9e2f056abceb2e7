/*
 * Receives a loaded icon drawable and sets it, at its intrinsic size, as the top compound drawable
 * of the row's checkable view.
 */
package app.payment.ui

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.item_payment_method.view.*

class MethodIconTarget constructor(
    val view: View
) : CustomTarget<Drawable>() {
    // Nothing is undone on clear, so the row keeps its last icon until another load replaces it.
    override fun onLoadCleared(placeholder: Drawable?) = Unit
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        view.checkedViewMenu.setCompoundDrawablesWithIntrinsicBounds(
            null, resource, null, null
        )
    }
}
