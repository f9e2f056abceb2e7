/*
 * Reacts to a season being chosen in the spinner by clearing the shown episodes and loading the
 * new season's episodes, keyed by the fragment's content id; with no objectId nothing happens.
 */
package app.ui.details.list.actions

import android.view.View
import android.widget.AdapterView
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SeasonSelectionListener(private val fragment: DetailListFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val id = fragment.info.objectId
        if (id != null) {
            // Emptied first so the previous season's items are not shown while the new ones load.
            fragment.trailerAdapter.setItems(ArrayList())
            // Bound to the fragment's view lifecycle, so the job is cancelled with the view.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                SeasonEpisodeLoader(fragment, id, position)()
            }
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
