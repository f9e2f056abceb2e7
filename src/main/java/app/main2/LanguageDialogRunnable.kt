/*
 * Runnable that shows a new language dialog through the activity's fragment manager, passing the
 * localized language string.
 */
package app.main2

import com.melvebex.vlive.android.ui.setting.language.LanguageDialog
import com.streamnxt.plus.R

internal class LanguageDialogRunnable(private val activity: BaseMainActivity) : Runnable {

    override fun run() {
        val languageDialog = LanguageDialog()
        languageDialog.show(activity.supportFragmentManager, activity.getString(R.string.language))
    }
}
