/*
 * Lists payment methods as checkable rows, each with a title and an icon loaded through the
 * component obtained from the row view. Each bind clears the holder's previous icon request before
 * it loads into a fresh MethodIconTarget, so a late result meant for an earlier method does not
 * land on a recycled row. Clicks go to MethodClickListener, which checks only the tapped method,
 * redraws the list and then passes the position to onMethodSelected.
 */
package app.payment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils.getAppComponentFromView
import com.api.model.payment.Method
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_payment_method.view.*

class MethodAdapter constructor(
    val methods: List<Method>
) : RecyclerView.Adapter<MethodAdapter.MethodViewHolder>() {
    // Receives the adapter position captured when the row was bound, after the checked flags are
    // already updated.
    var onMethodSelected: ((position: Int) -> Unit)? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MethodViewHolder {
        return MethodViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_method,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return methods.size
    }

    override fun onBindViewHolder(
        holder: MethodViewHolder,
        position: Int
    ) {
        val adapterPosition = holder.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val method = methods[adapterPosition]
            holder.itemView.run {
                checkedViewMenu.text = method?.title
                checkedViewMenu.isChecked = method?.isChecked ?: false
                // Drops the request started by this holder's last bind, if any, before a new
                // target takes its place.
                holder.itemView
                    .getAppComponentFromView()
                    .clear(holder.iconTarget)
                holder.iconTarget = MethodIconTarget(this)
                holder.itemView
                    .getAppComponentFromView()
                    .load(method?.icon)
                    .override(60, 60)
                    .into<MethodIconTarget>(holder.iconTarget!!)
            }
            // The position is captured now, so the listener reports the index of this bind even if
            // the list shifts later.
            holder.itemView.checkedViewMenu.setOnClickListener(
                MethodClickListener(
                    this, method, adapterPosition
                )
            )
        }
    }

    inner class MethodViewHolder constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps the latest load target so that the next bind can clear it.
         */
        var iconTarget: MethodIconTarget? = null
    }
}
