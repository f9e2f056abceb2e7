/*
 * Forwards each language read and write to the injected LanguageRepository, and asks the view to
 * initialise once it is attached.
 */
package app.di.prefs

import com.api.model.language.Data
import ui.mvp.BasePresenter
import javax.inject.Inject

class LanguagePresenterImpl @Inject constructor(private val repository: LanguageRepository)
    : BasePresenter<LanguageView>(), LanguagePresenter {

    override fun attachView(view: LanguageView) {
        super.attachView(view)
        // Runs after super.attachView; the safe call skips init when no view is held.
        this.view?.init()
    }

    override fun getLanguage() = repository.getLanguage()

    override fun getLanguageList(): List<Data> = repository.getLanguageList()

    override fun setLanguage(string: String) {
        repository.setLanguage(string)
    }
}
