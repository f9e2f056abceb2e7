package app.ui.contentlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentTagResolver
import app.paging.PagingAdapter
import app.ui.common.AppUtils
import c.h.d.c_2
import com.api.model.config.Section
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.streamnxt.plus.R
import d.d.a.o.s.k_2
import d.d.a.s.RequestOptions
import app.content.util.i_2
import kotlinx.android.synthetic.main.item_content_all.view.*

class ContentAdapter(
    private val getTagLocal: ContentTagResolver,
    val section: Section?,
    requestCode: Int?,
    val showSeriesOverlay: Boolean?
) : PagingAdapter<Content?, ContentAdapter.ItemViewHolder>(items = ArrayList()) {

    // Drives aspect ratio, placeholder and poster choice on every bind, so a change affects only
    // rows bound afterwards.
    var orientation: String = "PORTRAIT"
    // While null, taps on rows are ignored.
    var clickListener: ((Content)->Unit)? = null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_content_all, parent, false)
        )
    }

    override fun bindItem(
        position: Int,
        holder: ItemViewHolder
    ) {
        // A holder no longer tied to an adapter position reports NO_POSITION, and getItem would
        // then be asked for index -1.
        if (holder.adapterPosition == RecyclerView.NO_POSITION)
            return

        // Uses the holder's current position, not the position argument. The item itself may be
        // null, so every access below is null-aware.
        val content = getItem(holder.adapterPosition)

        holder.itemView.run {
            c_2().run {
                f(layout)
                r(imagePoster.id, AppUtils.getAspectRatio(orientation))
                b(layout)
            }

            // A null content also hides the duration, because its objectType is null and so
            // differs from CONTENT.
            if (content?.duration == 0 || content?.objectType != ObjectType.CONTENT) {
                textDuration.visibility = View.GONE
            } else {
                textDuration.text = AppUtils.formatDuration(content?.duration)
            }

            // Channels always show the live label, but its text is replaced only when a tag is
            // present.
            if (content?.objectType == ObjectType.CHANEL) {
                textLive.visibility = View.VISIBLE
                if (!content?.objectTag.isNullOrEmpty()) {
                    textLive.text = getTagLocal.resolveTag(content?.objectTag)
                }
            } else {
                textLive.visibility = View.GONE
            }

            // The block's result is Unit, never null, so the elvis branch runs only for a null or
            // empty tag.
            content?.objectTag.takeIf { !it.isNullOrEmpty() }?.run {
                val tag = content?.objectTag
                // Premium is decided by the resolved tag text matching "PREMIUM" exactly.
                if (getTagLocal.resolveTag(tag) == "PREMIUM") {
                    i_2.O2(imageTag, false, false, 3).apply {
                        imageTag?.setImageResource(R.drawable.ic_premium_1)
                    }
                } else {
                    i_2.d1(imageTag, false, false, 3)
                }

                if (content?.objectType != ObjectType.CHANEL) {
                    textTagNew?.run {
                        text = getTagLocal.resolveTag(content?.objectTag)

                        setBackgroundColor(resources.getColor(R.color.c_jazz_berry_1))
                        i_2.O2(this, false, false, 3)
                    }
                }


            } ?: i_2.d1(textTagNew, false, false, 3)
            // seasonCount is text. toInt throws on non-numeric text, so this branch needs digits
            // only.
            if (i_2.z1(content?.seasonCount)) {
                textEpisodeCount.visibility = View.GONE
            } else {
                textEpisodeCount?.text = content?.seasonCount

                val seasonNum = content?.seasonCount?.toInt() ?: 0
                // The label shows only for more than one season: "3" shows it, "1" hides it.
                if (seasonNum > 1) {
                    textEpisodeCount.visibility = View.VISIBLE
                } else {
                    textEpisodeCount.visibility = View.GONE
                }
            }
            // Options are built fresh for each bind. Every orientation other than PORTRAIT gets
            // the landscape placeholder.
            val options = RequestOptions().c()

            when (AppUtils.toOrientation(orientation)) {
                Orientation.PORTRAIT -> {
                    options.s(R.drawable.placeholder_portrait)
                    options.i(R.drawable.placeholder_portrait)
                }
                else -> {
                    options.s(R.drawable.placeholder_landscape)
                    options.i(R.drawable.placeholder_landscape)
                }

            }
            when {
                // The first matching branch picks the image source: profilepic for cast entries,
                // posterLink for genres, and the orientation poster for everything else.
                i_2.y1(content?.castncrewid) -> {

                    i_2.x3(this)
                        .w(content?.profilepic)
                        .k()
                        .c()
                        .V(options)
                        .a0(k_2.e)
                        .L(imagePoster)
                }

                content?.isGenre == true -> {

                    AppUtils.toOrientation(orientation)
                    i_2.w3(context).w(content.posterLink)
                        .k()
                        .c()
                        .V(options)
                        .a0(k_2.e)
                        .L(imagePoster)
                }

                else -> {
                    i_2.x3(this)
                        .w(content?.poster(AppUtils.toOrientation(orientation)))
                        .k()
                        .c()
                        .V(options)
                        .a0(k_2.e)
                        .L(imagePoster)
                }
            }
            // A new listener per bind captures this row's content, so a recycled view never
            // reports the item it showed before.
            setOnClickListener(ContentClickListener(content, adapter = this@ContentAdapter))
            // Play icon for episodes and for items of a direct-play section
            if (i_2.y1(content?.episodeNum) || (i_2.y1(section) && section?.sectionType == "DIRECTPLAY")) {
                i_2.O2(imagePlayIcon, false, false, 3)

                // Texts below are set only when episodeNum passes the check. Otherwise the views
                // keep whatever text they already had.
                if (showSeriesOverlay == true && content != null) {
                    i_2.O2(holder.itemView.view_overlay, false, false, 3)

                    holder.itemView.text_season_name?.also {
                        if (i_2.y1(content.episodeNum)) {
                            it.text = content.seriesName?.trim()
                        }
                        i_2.O2(it, false, false, 3)
                        // Raised so it draws above the overlay shown just before.
                        it.bringToFront()
                    }

                    holder.itemView.text_episode?.also {
                        if (i_2.y1(content.episodeNum)) {

                            // Missing season or title become empty strings, and trim drops the
                            // spacing they leave behind.
                            it.text =
                                context.getString(
                                    R.string.continue_watch_card_title,
                                    content.seasonNum ?: "",
                                    content.title ?: ""
                                ).trim()
                        }


                        i_2.O2(it, false, false, 3)
                        it.bringToFront()
                    }
                }
            }
            // Checked last, so an action-detail tag overrides the play-icon decision made above.
            if (AppUtils.hasActionDetailTag(content?.tags)) {
                i_2.d1(imagePlayIcon, false, false, 3)
            }

        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
