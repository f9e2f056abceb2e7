/*
 * Binds a RecyclerView list of availability options for one content item. Each row shows a quality
 * badge, season or episode text, a general price in INR and the content's landscape poster. Only
 * one row can be selected at a time. A tap stores its position and rebinds every row, so the
 * selected row is drawn at full opacity with a highlighted background and the others are dimmed.
 * The isSeriousLevel flag switches between series-level and season-level title and description
 * text.
 */
package app.details.purchase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.api.model.AvailabilityData
import com.api.model.PriceClassType
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.bumptech.glide.Glide
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_level_price.view.*

class LevelPriceAdapter(
    internal val list: List<AvailabilityData>,
    private val content: Content,
    private val isSeriousLevel: Boolean,
    private val seasonCount:String?,
    private val episodeCount:Int?
) :
    RecyclerView.Adapter<LevelPriceAdapter.LevelPriceViewHolder>() {
    // -1 means no row is selected, so every row starts dimmed.
    internal var selectedPosition: Int = -1
    // Called while the selected row is being bound, so it fires on every rebind of that row, not
    // only on the tap itself.
    var onItemSelected: (() -> Unit)? = null

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: LevelPriceViewHolder, position: Int) {
        with(holder) {
            // Uses adapterPosition rather than the position argument, and leaves a holder that has
            // no position (NO_POSITION) unbound.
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
                    // A null season count is shown as empty text.
                    textEpisodeCount.text = seasonCount.orEmpty()

                    if(isSeriousLevel){
                        // A null seasonCount or episodeCount leaves an empty slot in this text.
                        textDescription.text = "${content.seasonCount.orEmpty()} ${context.getString(R.string.season)}, ${episodeCount ?: ""} ${context.getString(R.string.episodes)}"
                        textTitle.text = content.title
                    } else {
                        textDescription.text = "${content.episodeCount} ${context.getString(R.string.episodes)}"
                        // The season_title string is formatted with the season number first and
                        // the title second.
                        textTitle.text = context.getString(R.string.season_title , content.seasonNum.toString() , content.title)
                    }

                    // Only the first GENERAL price class whose currency equals the INR string is
                    // used. If none matches, textAmount keeps whatever text the recycled row
                    // already had.
                    val detail = model.priceclassdetail?.find {
                        it.priceclasstype == PriceClassType.GENERAL && it.currency ==context.getString(R.string.inr)}

                    detail?.let {
                        // The price is divided by 100 before display, so a price of 49900 is shown
                        // as the rupee symbol followed by 499.
                        textAmount.text = context.getString(R.string.rupee_symbol) + it.price?.div(100)
                    }

                    with(holder) {
                        if (index == selectedPosition) {
                            textDescription.alpha = 1f
                            textAmount.alpha = 1f
                            rootLayout.background = ContextCompat.getDrawable(
                                context,
                                R.drawable.price_class_background
                            )
                            onItemSelected?.invoke()
                        } else {
                            textDescription.alpha = 0.7f
                            textAmount.alpha = 0.7f
                            rootLayout.setBackgroundColor(Color.TRANSPARENT)
                        }
                        itemView.setOnClickListener {
                            // The click stores the index bound to this row. notifyDataSetChanged
                            // then rebinds all rows, which dims the old selection and highlights
                            // the new one.
                            selectedPosition = index
                            notifyDataSetChanged()
                        }
                    }
                    // Every row loads the same landscape poster, since it comes from the single
                    // content item and not from the row's model.
                    Glide.with(itemView)
                        .load(content.poster(Orientation.LANDSCAPE))
                        .into(itemView.imagePoster)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelPriceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LevelPriceViewHolder(
            inflater.inflate(
                R.layout.item_level_price,
                parent,
                false
            )
        )
    }

    inner class LevelPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
