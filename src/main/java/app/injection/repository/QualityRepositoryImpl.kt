/*
 * Holds no state of its own: the value passed as playbackSpeed is written to PrefManager's
 * downloadVideoQuality, and reads return whatever that property holds.
 */
package app.injection.repository

import com.api.db.PrefManager
import javax.inject.Inject
import ui.mvp.BaseCancellable

class QualityRepositoryImpl @Inject constructor(private val prefManager: PrefManager) :
    BaseCancellable<QualityPresenter>(), QualityRepository {

    override fun selectQuality(playbackSpeed: Int) {
        prefManager.downloadVideoQuality = playbackSpeed
    }

    override fun getSelectedQuality(): Int {
        return prefManager.downloadVideoQuality

    }

}
