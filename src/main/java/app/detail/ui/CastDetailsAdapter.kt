/*
 * Shows cast and crew entries as a paged RecyclerView list, with changes diffed by
 * ContentDiffCallback. createItemViewHolder inflates a card holder, and bindItem fills in its
 * title, overlay and picture.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppComponentFromView
import app.diff.callbacks.ContentDiffCallback
import com.api.model.content.Content
import app.paging.PagingListAdapter
import com.api.model.content.Orientation
import com.melvebex.vlive.android.R

class CastDetailsAdapter : PagingListAdapter<Content, RecyclerView.ViewHolder>(ContentDiffCallback()) {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(
            com.streamnxt.plus.R.layout.item_castdetails,
            parent,
            false
        )
        return CastViewHolder(inflate)
    }

    override fun bindItem(position: Int, holder: RecyclerView.ViewHolder) {
        holder as CastViewHolder
        // The item is read from currentList at the holder's adapter position, not at the position
        // argument.
        val adapterPosition = holder.adapterPosition
        val content = currentList[adapterPosition]
        // Holders start as LANDSCAPE and nothing here changes that, so the landscape placeholder
        // is the one used.
        val orientation = holder.orientation
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name).text = content.title
        // The name is raised above its siblings so it draws over the poster image.
        holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name).bringToFront()
        val options = RequestOptions()

        if (orientation === Orientation.PORTRAIT) {
            options.placeholder(com.streamnxt.plus.R.drawable.placeholder_portrait)
            options.error(com.streamnxt.plus.R.drawable.placeholder_portrait)
        } else {
            options.placeholder(com.streamnxt.plus.R.drawable.placeholder_landscape)
            options.error(com.streamnxt.plus.R.drawable.placeholder_landscape)
        }

        // This is set visible on every bind because holders are recycled.
        holder.itemView
            .findViewById<View>(R.id.view_overlay)
            .setVisibility(View.VISIBLE)
        // The picture is requested by the content's profileId, with the placeholder shown while
        // loading and on error.
        holder.itemView.getAppComponentFromView()
            .load(content.profileId)
            .apply(options)
            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster))
    }

    inner class CastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var orientation = Orientation.LANDSCAPE
    }
}
