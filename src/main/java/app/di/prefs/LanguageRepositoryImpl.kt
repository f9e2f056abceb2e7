package app.di.prefs

import com.api.db.PrefManager
import com.api.model.language.Data
import ui.mvp.BaseCancellable
import java.util.Locale
import javax.inject.Inject

class LanguageRepositoryImpl @Inject constructor(private val prefManager: PrefManager)
    : BaseCancellable<LanguagePresenter>(), LanguageRepository {

    override fun getLanguage(): String {
        return prefManager.appLanguage
    }

    override fun getLanguageList(): List<Data> {
        return prefManager.getLanguageList()
    }

    override fun setLanguage(string: String) {
        // The code is stored lower-cased, e.g. "EN" becomes "en", independent of the device locale.
        prefManager.appLanguage = string.toLowerCase(Locale.ROOT)
    }
}
