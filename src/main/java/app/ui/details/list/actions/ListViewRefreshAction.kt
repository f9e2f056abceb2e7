package app.ui.details.list.actions

import androidx.recyclerview.widget.RecyclerView
import app.cyneren.response.EpgResponse
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

internal class ListViewRefreshAction(private val repository: EpgResponse?,
                                     private val detailListFragmentRef : DetailListFragment,
                                     private val listView: RecyclerView) {
    fun run() {
        // The response is only read; nothing else is done with it.
        val response = repository
    }
}
