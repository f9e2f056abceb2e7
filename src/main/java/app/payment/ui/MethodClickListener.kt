/*
 * Enforces single selection over the adapter's methods. It unchecks all of them, checks the tapped
 * one, redraws the list, and only then reports the bound position.
 */
package app.payment.ui

import android.view.View
import com.api.model.payment.Method

class MethodClickListener constructor(
    private val adapter: MethodAdapter,
    private val method: Method?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.methods.forEach { it?.isChecked = false }
        method?.isChecked = true
        adapter.notifyDataSetChanged()
        adapter.onMethodSelected?.invoke(position)
    }
}
