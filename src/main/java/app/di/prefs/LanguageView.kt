package app.di.prefs

import ui.mvp.View2

/**
 * Language screen; LanguagePresenterImpl calls init from attachView.
 */
interface LanguageView : View2 {

    /**
     * Called once the view has been attached to the presenter.
     */
    fun init()
}
