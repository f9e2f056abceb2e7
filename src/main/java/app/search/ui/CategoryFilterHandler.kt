/*
 * Applies a category filter to the search results grid. It sets the grid's column count, filters
 * the host's contents by category, and hands the filtered list to the search adapter at a position
 * chosen by the category. It then animates the list into view.
 */
package app.search.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import com.api.model.content.CategoryType
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment
import app.content.util.showWithAnimation

class CategoryFilterHandler(
    private val host: SearchFragment
) : (CategoryType) -> Unit {
    override fun invoke(categoryType: CategoryType) {
        // If the view or its layout manager is missing, only the column change is skipped;
        // filtering and the adapter update still run.
        val layoutManager = host.view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as GridLayoutManager?
        if (layoutManager != null) {
            // Span count depends on the category's position in CategoryType
            val spanCount = when (categoryType.ordinal) {
                // Ordinals 0 and 3 give three columns and all others give two. The value is also
                // stored on the host as gridSpanCount.
                0, 3 -> 3
                else -> 2
            }
            host.gridSpanCount = spanCount
            layoutManager.setSpanCount(spanCount)
        }

        // POPULARSEARCH keeps every item unfiltered. Any other category keeps only items of that
        // category, which yields an empty list when none match.
        val filteredContents = if (categoryType == CategoryType.POPULARSEARCH) {
            host.contents
        } else {
            host.contents.filter { it.category == categoryType }
        }

        // Ordinal 0 maps to position 2, ordinal 3 to position 3, and any other ordinal to position
        // 1; for example, ordinal 5 gives position 1.
        val adapterPosition = when (categoryType.ordinal) {
            0 -> 2
            3 -> 3
            else -> 1
        }

        host.getSearchAdapter().updateContent(adapterPosition, filteredContents)
        showWithAnimation(
            host.view?.findViewById<RecyclerView>(R.id.recyclerView)
        )
    }
}
