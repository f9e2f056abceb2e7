package app.ui.details.list.actions

import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadSeasonsLambda(private val fragment: DetailListFragment) {
    suspend operator fun invoke() {
        // Throws if info.objectId is null. The callback fills the season spinner of the view that
        // asked, on the main thread.
        val viewOwner = fragment.viewLifecycleOwner
        fragment.presenter().loadContentList(fragment.info.objectId!!, 1) { list ->
            viewOwner.lifecycleScope.launch(Dispatchers.Main) { SeasonListCallback(fragment)(list) }
        }
    }
}
