/*
 * Selects a genre row when it is tapped, unless its genre id already matches the adapter's
 * selection. The new index is reported through clickListener, and only then is the genre id
 * recorded and every row redrawn.
 */
package app.player.livecategory

import android.view.View
import com.api.model.content.Content

class CategorySelectListener(
    private val adapter: CategoryAdapter,
    private val content: Content,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectedGenreId != content.liveChannelGenreId) {
            adapter.selectedIndex = position
            adapter.clickListener(content, position)
            adapter.selectedGenreId = content.liveChannelGenreId
            adapter.notifyDataSetChanged()
        }
    }
}
