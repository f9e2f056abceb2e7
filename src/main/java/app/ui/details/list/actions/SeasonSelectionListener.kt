package app.ui.details.list.actions

import android.view.View
import android.widget.AdapterView
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SeasonSelectionListener(private val fragment: DetailListFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val id = fragment.info.objectId
        // Nothing is cleared or loaded when info has no objectId.
        if (id != null) {
            fragment.trailerAdapter.setItems(ArrayList())
            // A fresh scope on each selection, so the job is not bound to the fragment's
            // lifecycle.
            CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                SeasonEpisodeLoader(fragment, id, position)()
            }
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
