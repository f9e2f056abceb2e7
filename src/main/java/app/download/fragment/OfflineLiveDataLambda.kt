/*
 * Maps a content item to LiveData of its offline record, looked up by the content's objectid in
 * the player's offline database. A fresh query is made on every invocation.
 */
package app.download.fragment

import androidx.lifecycle.LiveData
import com.api.model.content.Content
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class OfflineLiveDataLambda(private val fragment: DownloadFragment) : (Content) -> LiveData<Offline> {
    override fun invoke(c: Content): LiveData<Offline> {
        fragment.viewModel
        return PlayerComponent.getInstance().offlineDatabase.offlineDao().getLiveData(c.objectid)
    }
}
