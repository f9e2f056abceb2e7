/*
 * Binds a RecyclerView list of availability options. Each row shows a quality badge, whether the
 * option allows download or streaming, and its general price. The currency comes from the country
 * code: "IN" in any letter case gives INR with a rupee symbol, and anything else, including null,
 * gives USD with a dollar symbol. Selection is kept by position: a tap saves the row index and
 * rebinds all rows, so only that row is highlighted and the rest are dimmed.
 */
package app.details.purchase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.PriceClassType
import com.api.model.content.ContentQuality
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_price_model.view.*

class PriceModelAdapter(
    private val list: List<AvailabilityData>,
    prefManager: PrefManager?,
    private val countryCode: String?
) : RecyclerView.Adapter<PriceModelAdapter.PriceModelViewHolder>() {
    // -1 means nothing is selected. The field is internal, so other code in the module can read
    // which row was chosen.
    internal var selectedPosition: Int = -1

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: PriceModelViewHolder, position: Int) {
        with(holder) {
            // Uses adapterPosition rather than the position argument, and skips binding when the
            // holder has no position.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                with(itemView) {
                    val model = list[index]
                    // Any quality other than the SD name, including null, gets the 4K badge.
                    if (model.quality == ContentQuality.SD.name) {
                        textQuality.background =
                            ContextCompat.getDrawable(context, R.drawable.ic_sd)
                    } else {
                        textQuality.background =
                            ContextCompat.getDrawable(context, R.drawable.ic_4k)
                    }
                    textQuality.text = model.quality

                    // Only the exact access type "ALL" gets the download-enabled text. Any other
                    // value, including null, gets the stream text.
                    if (model.accesstype == "ALL") {
                        textDescription.text =  context.getString(R.string.download_enabled)
                    } else {
                        textDescription.text = context.getString(R.string.stream)
                    }

                    // General price in INR for India, USD otherwise
                    val detail = model.priceclassdetail?.find {
                        // This currency check and the symbol choice below use the same country
                        // test, so the matched price and its symbol always agree.
                        it.priceclasstype == PriceClassType.GENERAL && it.currency == if (countryCode?.toUpperCase() == "IN") context.getString(
                            R.string.inr
                        ) else context.getString(
                            R.string.usd
                        )
                    }

                    detail?.let {
                        // For a countryCode of "in", a price of 19900 is shown as the rupee symbol
                        // followed by 199. If no price class matched, the recycled row keeps its
                        // previous text.
                        textAmount.text = if (countryCode?.toUpperCase() == "IN") context.getString(R.string.rupee_symbol) + it.price?.div(100) else
                            context.getString(R.string.dollar_symbol) + it.price?.div(100)
                    }

                    with(holder) {
                        if (index == selectedPosition) {
                            textDescription.alpha = 1f
                            textAmount.alpha = 1f
                            rootLayout.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.price_class_background
                            )
                        } else {
                            textDescription.alpha = 0.7f
                            textAmount.alpha = 0.7f
                            rootLayout.setBackgroundColor(Color.TRANSPARENT)
                        }
                        itemView.setOnClickListener {
                            // Rebinding every row is what removes the highlight from the
                            // previously selected row.
                            selectedPosition = index
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceModelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PriceModelViewHolder(
            inflater.inflate(
                R.layout.item_price_model,
                parent,
                false
            )
        )
    }

    inner class PriceModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
