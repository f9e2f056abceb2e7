/*
 * Shows payment gateways as radio-button rows in a RecyclerView, one per Item. Each bind sets the
 * title, the checked state, an optional subtitle and an icon picked from the title, then attaches
 * a GatewayItemClickListener that holds this adapter and the bound item. That listener rewrites
 * the checked flags on the items, reports the choice through onItemSelected and redraws every row.
 * Selection lives on the Item objects themselves, so checkedItem reads it back from the same list.
 */
package app.payment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.util.showWithAnimation
import com.api.model.payment.Item
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_payment_gateway.view.*
import java.util.Locale

class GatewayAdapter constructor(
    var items: List<Item>
) : RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder>() {
    /**
     * Called from GatewayItemClickListener after the checked flags change. A null coupon flag on
     * the item arrives here as false. While this is null, clicks still change the selection but
     * report nothing.
     */
    var onItemSelected: ((isCouponApplicable: Boolean, pgProvider: String?) -> Unit)? = null
    /**
     * Recomputed on each read by scanning items. It is null when no item is checked, for example
     * before any click if none arrived checked.
     */
    val checkedItem: Item?
        get() = items.firstOrNull { it.isChecked }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GatewayViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return GatewayViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_gateway,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: GatewayViewHolder,
        position: Int
    ) {
        // The bound position is read from the holder. When it is NO_POSITION the row is left
        // unbound and keeps what it showed before.
        val adapterPosition = holder.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val item = items[adapterPosition]
            holder.itemView.run {
                radioButtonGateway.text = item.title
                // Written on every bind, checked or not, because a recycled row keeps the radio
                // state of its previous item.
                radioButtonGateway.isChecked = item.isChecked
                // Items with a null or empty subtitle hide textSubTitle.
                if (item.subtitle != null && item.subtitle.isNotEmpty()) {
                    textSubTitle.text = item.subtitle
                    textSubTitle.showWithAnimation()
                } else {
                    // Written on every bind so a recycled row that showed a subtitle does not keep
                    // it.
                    textSubTitle.visibility = View.GONE
                }
                // The gateway icon is chosen by the lower-cased title
                when (item.title?.toLowerCase(Locale.getDefault())) {
                    "paypal" -> {
                        // For example, a title of "PayPal" lower-cases to "paypal" and lands here.
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_paypal, 0, 0, 0
                        )
                    }
                    "stripe" -> {
                        // Stripe, debit/credit card and cards share one icon; a null title or one
                        // outside these cases clears the drawable.
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_razorpay_credit_card, 0, 0, 0
                        )
                    }
                    "wallet" -> {
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_razorpay_wallet, 0, 0, 0
                        )
                    }
                    "google play" -> {
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_google_play_icon, 0, 0, 0
                        )
                    }
                    "debit/credit card" -> {
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_razorpay_credit_card, 0, 0, 0
                        )
                    }
                    "upi" -> {
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_razorpay_upi, 0, 0, 0
                        )
                    }
                    "cards" -> {
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_razorpay_credit_card, 0, 0, 0
                        )
                    }
                    "netbanking" -> {
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_razorpay_net_banking, 0, 0, 0
                        )
                    }
                    else -> {
                        // Zero for all four sides removes any icon a recycled row still carries
                        // from an earlier item.
                        radioButtonGateway.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
                // Each bind sets a new listener, which replaces the old one on this view, so a
                // click always acts on the item now shown.
                radioButtonGateway.setOnClickListener(GatewayItemClickListener(this@GatewayAdapter, item))
            }
        }
    }

    /**
     * Holds no state of its own; row views are reached through itemView's synthetic accessors.
     */
    inner class GatewayViewHolder constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)
}
