/*
 * Shows live channel genres as a list of checkable labels and tracks one selection by both index
 * and genre id. On construction it reports an initial selection through clickListener. Tapping a
 * label hands off to CategorySelectListener, which updates selectedIndex and selectedGenreId,
 * calls clickListener and rebinds every row, so only the selected row's frame is activated.
 */
package app.player.livecategory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import app.databinding.FrameCheckableBinding
import com.api.model.content.Content
import com.streamnxt.plus.R

class CategoryAdapter(
    genreId: String? = null,
    val clickListener: (Content, Int?) -> Unit,
    var categoryList: List<Content> = emptyList(),
    var selectedIndex: Int? = null
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Genre id of the current selection. CategorySelectListener compares against it to ignore taps
     * on the genre that is already selected.
     */
    var selectedGenreId: String? = null

    init {
        // With no index, the first category is reported with a null index, and an empty list
        // reports nothing. Otherwise the item at selectedIndex is reported, so that index must lie
        // within categoryList because it is read directly.
        if (AppUtils.isNull(selectedIndex)) {
            categoryList.firstOrNull()?.let {
                selectedGenreId = it.liveChannelGenreId
                clickListener(it, selectedIndex)
            }
        } else {
            selectedIndex?.let { categoryList[it] }?.let {
                selectedGenreId = it.liveChannelGenreId
                clickListener(it, selectedIndex)
            }
        }
    }


    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, pos: Int) {
        val adapterPosition = holder.bindingAdapterPosition
        val category = categoryList[adapterPosition]
        holder.apply {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                binding.checkedLabel.text = category.liveChannelGenreTitle
                binding.firstFrame.apply {
                    // Falls back to row 0 when nothing is selected, matching the init block's
                    // choice of the first category. For example, with selectedIndex null, only the
                    // first row is drawn activated.
                    isActivated = adapterPosition == (selectedIndex ?: 0)
                }
                binding.checkedLabel.setOnClickListener(
                    CategorySelectListener(
                        this@CategoryAdapter,
                        category,
                        adapterPosition
                    )
                )
                // One shared listener instance handles focus changes for every row's frame.
                binding.firstFrame.onFocusChangeListener = FocusChangeListener.INSTANCE

            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemLayout = R.layout.item_live_channel_category
        val viewHolder = LayoutInflater.from(viewGroup.context)
            .inflate(itemLayout, viewGroup, false)

        return CategoryViewHolder(FrameCheckableBinding.bind(viewHolder))
    }

    class CategoryViewHolder(val binding: FrameCheckableBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
