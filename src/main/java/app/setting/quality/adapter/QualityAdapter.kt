/*
 * Lists the available Quality entries as single-choice rows and tracks which one is checked.
 * selectedPosition starts at checkedPos. Each bind checks the row whose position matches it and
 * dims the rest. Each row also gets a QualityItemClickListener that moves the selection and
 * redraws the list.
 */
package app.setting.quality.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.api.model.content.Quality
import com.melvebex.vlive.android.R

class QualityAdapter(private val qualities: List<Quality>, checkedPos: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the clicked Quality; when it is null, clicks only move the check mark.
     */
    var onQualitySelected: ((Quality) -> Unit)? = null
    /**
     * Index into qualities; a value outside 0 until size, such as -1, leaves every row unchecked.
     */
    var selectedPosition = checkedPos

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout comes from the com.streamnxt.plus R class, while the view ids in
        // onBindViewHolder come from the imported R.
        return QualityViewHolder(
            LayoutInflater.from(parent.context).inflate(
                com.streamnxt.plus.R.layout.item_quality,
                parent,
                false
            )
        )
    }

    inner class QualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return qualities.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val qualityHolder = holder as QualityViewHolder
        // Binds by adapterPosition rather than the position argument, and rows at NO_POSITION are
        // left untouched.
        val pos = qualityHolder.adapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            val item = qualities[pos]
            qualityHolder.itemView.findViewById<AppCompatCheckedTextView>(R.id.textQuality)
                ?.also {
                    it.isChecked = (pos == selectedPosition)
                    // item.name is passed to getString, so it must be a valid string resource id.
                    it.text = it.context.getString(item.name)
                    // The checked row is fully opaque and the others are drawn at 60% alpha.
                    it.alpha = if (it.isChecked) 1F else .6f
                }
            qualityHolder.itemView.findViewById<AppCompatTextView>(R.id.text_description)?.also {
                it.text = item.description
            }
            // A new listener is attached on every bind, capturing this holder and its item.
            qualityHolder.itemView.setOnClickListener(QualityItemClickListener(this, qualityHolder, item))
        }
    }

}
