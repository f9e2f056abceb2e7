/*
 * Repository contract behind QualityPresenter for keeping the selected download quality.
 */
package app.injection.repository

import ui.mvp.Cancellable

interface QualityRepository : Cancellable<QualityPresenter> {
    fun selectQuality(playbackSpeed: Int)
    fun getSelectedQuality(): Int
}
