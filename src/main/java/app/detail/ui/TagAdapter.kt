/*
 * Shows a fixed list of Tag values as labels. The label text is chosen by tag kind, using the
 * language and app config held by PrefManager, and each label gets a TagClickListener holding this
 * adapter and its tag.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.getCategoryLabel
import app.ui.common.getLanguageDisplayName
import app.ui.common.toTitleCase
import com.api.db.PrefManager
import com.api.model.content.Tag
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_tag.view.*
import java.util.Locale

class TagAdapter(
    val list: List<Tag>, var prefManager: PrefManager
) :
    RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    var onTagClick: ((tag: Tag) -> Unit)? = null
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return

        holder.itemView.apply {

            // Cases are checked in order, so a value containing "CT-" wins over the category and
            // language types.
            val tag = list[holder.adapterPosition]
            when {
                tag.value.contains("CT-") -> {
                    try {
                        // Looks up the translated content-type name for the current language code,
                        // keyed by the uppercased second hyphen-separated segment, e.g. "CT-movie"
                        // gives key "MOVIE". A found name is lowercased then capitalised, a
                        // missing one falls back to "movie" in title case, and any exception
                        // leaves the label text unchanged.
                        this.textTag.text = prefManager.appConfig?.contentTypeTags?.get(
                            prefManager.languageCode
                        ).let { it1 ->
                            it1?.get(
                                tag.value.split("-")[1].toUpperCase()
                            ).let { it2 ->
                                it2?.toLowerCase()?.capitalize(Locale.ENGLISH)
                            }.let {
                                if (it == null) tag.value.split(
                                        "-"
                                    )[1].toLowerCase().toTitleCase() else it
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                tag.type == "category" -> {

                    this.textTag.text = context.getCategoryLabel(tag.value, true)

                }
                tag.type == "language" -> {

                    this.textTag.text = getLanguageDisplayName(tag.value)

                }
                else -> {
                    // Other tags show the value lowercased with its first letter capitalised, e.g.
                    // "DRAMA" becomes "Drama".
                    this.textTag.text = tag.value.toLowerCase().capitalize(
                        Locale.ENGLISH
                    )
                }
            }

            // The listener is recreated on each bind, so it holds the tag just bound.
            setOnClickListener(TagClickListener(this@TagAdapter, tag))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_tag,
                parent,
                false
            )
        )
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
