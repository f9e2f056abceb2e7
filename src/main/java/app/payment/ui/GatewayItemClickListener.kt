/*
 * Keeps one gateway selected. A click clears every item's flag and then flips the clicked item,
 * which leaves it checked when it is in the list. It then reports the item's coupon flag and
 * provider and redraws the list.
 */
package app.payment.ui

import android.view.View
import com.api.model.payment.Item

class GatewayItemClickListener constructor(
    private val adapter: GatewayAdapter,
    private val item: Item
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.items.forEach { it.isChecked = false }
        item.isChecked = !item.isChecked
        adapter.onItemSelected?.invoke(
            item.isCouponApplicable ?: false,
            item.pgProvider
        )
        adapter.notifyDataSetChanged()
    }
}
