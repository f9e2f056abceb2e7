/*
 * Moves the adapter's selection to the clicked row, reports the item to onQualitySelected, then
 * redraws every row.
 */
package app.setting.quality.adapter

import android.view.View
import com.api.model.content.Quality

class QualityItemClickListener constructor(
    private val adapter: QualityAdapter,
    private val holder: QualityAdapter.QualityViewHolder,
    private val item: Quality
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // adapterPosition is read at click time, so the holder's current position is used.
        adapter.selectedPosition = holder.adapterPosition
        adapter.onQualitySelected?.invoke(item)
        adapter.notifyDataSetChanged()
    }

}
