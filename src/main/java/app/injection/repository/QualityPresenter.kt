/*
 * Presenter contract for reading and storing the chosen download video quality.
 */
package app.injection.repository

import ui.mvp.Presenter

interface QualityPresenter : Presenter<QualityView> {
    fun selectQuality(playbackSpeed: Int)
    fun getSelectedQuality(): Int
}
