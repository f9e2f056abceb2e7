/*
 * On every scroll of a section's horizontal list, this hides the see-all label when the last item
 * is visible and the section's seeAll is false, and shows the label otherwise.
 */
package app.home.actions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.api.model.config.Section
import com.melvebex.vlive.android.R

class SeeAllScrollListener(private val section: Section, private val view: View) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The cast throws unless the list uses a LinearLayoutManager, and the !! throws if no
        // layout manager is set.
        val layoutManager = recyclerView.layoutManager!! as LinearLayoutManager
        val size: Int = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // For example, with 8 items, last visible position 7 and seeAll false, the label is
        // hidden; a seeAll of null or true keeps it shown. An empty list gives -1 on both sides,
        // so the label is hidden too.
        if (lastVisibleItem == size - 1 && section.seeAll == false) {
            // INVISIBLE keeps the label's space, so the layout does not shift while scrolling.
            view.findViewById<AppCompatTextView>(R.id.textSeeAll)
                ?.visibility = View.INVISIBLE
        } else {
            view.findViewById<AppCompatTextView>(R.id.textSeeAll)
                ?.visibility = View.VISIBLE
        }
    }
}
