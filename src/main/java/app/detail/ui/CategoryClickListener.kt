/*
 * Moves the adapter's selection to this row on click, reports its category when present, and
 * refreshes the old and new rows.
 */
package app.detail.ui

import android.view.View
import com.api.model.content.CategoryType

class CategoryClickListener(
    private val position: Int,
    private val adapter: CategoryAdapter,
    val category: CategoryType?
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val previous: Int = adapter.selectedPosition
        // Tapping the already selected row does nothing, so no callback fires.
        if (position != previous) {
            adapter.selectedPosition = position
            if (category != null) adapter.onCategoryClick?.invoke(category)
            adapter.notifyItemChanged(previous, 12)
            adapter.notifyItemChanged(adapter.selectedPosition, 12)
        }
    }

}
