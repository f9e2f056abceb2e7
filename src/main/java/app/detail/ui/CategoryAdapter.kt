/*
 * Shows CategoryType values as selectable labels, with one selection held in selectedPosition. A
 * click on a row's firstLabel activates that label, moves selectedPosition to the row and reports
 * the item through onCategoryClick. It then rebinds the previously selected row with payload 12,
 * and the payload overload handles that by refreshing the activated state.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextPairBinding
import com.api.model.content.CategoryType
import com.streamnxt.plus.R
import java.util.Locale

/**
 * Displays all category items
 *
 * @property onCategoryClick Invoked when a [CategoryType] is clicked
 */
class CategoryAdapter : ListAdapter<CategoryType, RecyclerView.ViewHolder>(CategoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(TextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CategoryViewHolder) {
            // Uses the holder's live position and skips a holder that is no longer tied to one.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = getItem(adapterPosition)

            with(binding) {
                // SERIES and TVSHOW share the series string. Every label except popular search is
                // uppercased in the device locale, and other values fall back to their enum name.
                secondLabel.text = when (item) {
                    CategoryType.MOVIE ->
                        secondLabel.context.getString(R.string.category_movie).uppercase(Locale.getDefault())
                    CategoryType.SERIES ->
                        secondLabel.context.getString(R.string.series).uppercase(Locale.getDefault())
                    CategoryType.TVSHOW ->
                        secondLabel.context.getString(R.string.series).uppercase(Locale.getDefault())
                    CategoryType.MUSIC ->
                        secondLabel.context.getString(R.string.music).uppercase(Locale.getDefault())
                    CategoryType.SEASON ->
                        secondLabel.context.getString(R.string.season).uppercase(Locale.getDefault())
                    CategoryType.POPULARSEARCH ->
                        secondLabel.context.getString(R.string.popular_search)
                    else -> item?.name
                }

                // Background and all-caps are set on every bind, so a recycled holder never keeps
                // either the popular search styling or the other one.
                secondLabel.background =
                    if (item == CategoryType.POPULARSEARCH)
                        null
                    else ContextCompat.getDrawable(secondLabel.context, R.drawable.selector_category)
                secondLabel.isAllCaps = item != CategoryType.POPULARSEARCH

                firstLabel.isActivated = selectedPosition == adapterPosition
                // The listener keeps this bind's position. With row 2 selected and row 5 clicked,
                // row 5's label is activated directly, selectedPosition becomes 5, the callback
                // gets item 5 and row 2 rebinds with payload 12 to clear its highlight. Clicking
                // the row that is already selected does nothing.
                firstLabel.setOnClickListener { v ->
                    if (selectedPosition == adapterPosition) return@setOnClickListener
                    val value = v.isActivated != true
                    v.isActivated = value
                    if (value) {
                        val previousItem = selectedPosition
                        selectedPosition = adapterPosition
                        onCategoryClick?.invoke(item!!)
                        if (previousItem != RecyclerView.NO_POSITION) notifyItemChanged(previousItem, 12)
                    }
                }
            }
        }
    }


    /**
     * Updates only the activated state when the provided [payloads] signal a selection change,
     * as partial binding is faster
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the 12 marker sent by the click listener triggers the partial update.
        val shouldPartiallyBind = payloads.isNotEmpty() && payloads.first() == 12
        if (shouldPartiallyBind) {
            with(holder as CategoryViewHolder) {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    with(binding) { firstLabel.isActivated = selectedPosition == adapterPosition }
                }
            }
        }

        // The base overload forwards to the two-argument bind, so the full bind also runs.
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Position of the active option
     */
    var selectedPosition = RecyclerView.NO_POSITION

    var onCategoryClick: ((CategoryType) -> Unit)? = null

    inner class CategoryViewHolder(val binding: TextPairBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Enum constants are compared by equality in both checks, so a new list only moves, inserts or
     * removes rows and never rebinds one as changed.
     */
    class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryType>() {
        override fun areItemsTheSame(oldItem: CategoryType, newItem: CategoryType): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: CategoryType, newItem: CategoryType): Boolean {
            return oldItem == newItem
        }
    }


}
