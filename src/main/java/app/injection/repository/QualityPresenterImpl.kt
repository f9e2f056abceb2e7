/*
 * Forwards quality reads and writes straight to the injected QualityRepository, and asks the view
 * to initialise itself once it is attached.
 */
package app.injection.repository

import javax.inject.Inject
import ui.mvp.BasePresenter

class QualityPresenterImpl @Inject constructor(
    val repository: QualityRepository
) : BasePresenter<QualityView>(), QualityPresenter {

    override fun attachView(view: QualityView) {
        super.attachView(view)
        // init runs only after super.attachView, so the view reference is already set when it is
        // read here.
        this.view?.init()
    }

    override fun selectQuality(playbackSpeed: Int) {
        return repository.selectQuality(playbackSpeed)
    }

    override fun getSelectedQuality(): Int {
        return repository.getSelectedQuality()
    }

}
