/*
 * View model for downloads whose delete step removes each given Offline row from the player's
 * offline database, one delete call per item, so an empty list deletes nothing.
 */
package app.download.fragment

import androidx.lifecycle.ViewModel
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import app.account.presenter.SubscriptionRepository
import javax.inject.Inject

class DownloadViewModel @Inject constructor(val downloadRepo: SubscriptionRepository) : ViewModel() {

    fun deleteSelected(selectedList: ArrayList<Offline>) {
        selectedList.forEach { offline ->
            PlayerComponent.getInstance().offlineDatabase.offlineDao().delete(offline)
        }
    }

}
