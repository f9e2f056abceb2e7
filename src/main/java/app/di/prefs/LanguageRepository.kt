/*
 * Data-source contract behind the language presenter: read, list and store a language code.
 */
package app.di.prefs

import com.api.model.language.Data
import ui.mvp.Cancellable

interface LanguageRepository : Cancellable<LanguagePresenter> {

    fun getLanguage(): String

    fun getLanguageList(): List<Data>

    fun setLanguage(string: String)
}
