/*
 * Binds paged channel Content items into choice cards showing the title, default genre, landscape
 * poster and a selection marker. Rows are built through PagingAdapter's createItemViewHolder and
 * bindItem hooks. Taps on the title go through CategoryClickListener to clickListener, which
 * callers assign after construction.
 */
package app.player.livecategory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import app.databinding.ChoiceCardBinding
import app.paging.PagingAdapter
import com.api.model.content.Content
import com.api.model.content.Orientation
import com.api.model.content.getChannelTitle
import com.api.model.content.poster
import com.streamnxt.plus.R
import app.content.util.AppUtils.getAppComponentFromContext
import com.bumptech.glide.request.RequestOptions

class ChannelAdapter : PagingAdapter<Content?, ChannelAdapter.ChannelViewHolder>(
    items = ArrayList()
) {
    /**
     * Receives the row position and its item, which may be null. While this is unset, taps on rows
     * are ignored.
     */
    var clickListener: ((Int, Content?) -> Unit)? = null // Marked as nullable

    override fun bindItem(position: Int, holder: ChannelViewHolder) {
        val adapterPosition = holder.adapterPosition
        // Rows that have no adapter position are left unbound.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val content = getItem(adapterPosition)
            holder.binding.secondChoice.text = content?.let { it.getChannelTitle() }
            holder.binding.firstChoice.text = content?.defaultgenre
            val options: RequestOptions = RequestOptions()
            options.placeholder(R.drawable.placeholder_landscape)
            options.error(R.drawable.placeholder_landscape)
            // The placeholder and the error image are both the landscape placeholder drawable, so
            // a failed poster load looks the same as one still in progress.
            holder.binding.rootLayout.context.applicationContext.getAppComponentFromContext()
                .load(content?.let { it.poster(Orientation.LANDSCAPE) })
                .apply(options)
                .into(holder.binding.firstIcon)

            // The marker shows only when isSelected is true. A null item, or a false or null flag,
            // hides it.
            if (content?.isSelected == true) {
                holder.binding.secondIcon.visibility = View.VISIBLE
            } else {
                holder.binding.secondIcon.visibility = View.GONE
            }
            holder.binding.secondChoice.setOnClickListener(
                CategoryClickListener(
                    this,
                    adapterPosition,
                    content
                )
            )
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        return ChannelViewHolder(ChoiceCardBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    class ChannelViewHolder(val binding: ChoiceCardBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)
}
