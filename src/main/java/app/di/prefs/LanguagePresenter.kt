/*
 * Presenter contract for reading, listing and storing the app language.
 */
package app.di.prefs

import com.api.model.language.Data
import ui.mvp.Presenter

interface LanguagePresenter : Presenter<LanguageView> {

    fun getLanguage(): String

    fun getLanguageList(): List<Data>

    fun setLanguage(string: String)
}
