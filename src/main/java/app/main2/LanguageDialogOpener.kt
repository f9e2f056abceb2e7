/*
 * Runnable that shows a new LanguageDialog on the activity's support fragment manager, tagged with
 * the localized language string.
 */
package app.main2

import com.melvebex.vlive.android.ui.setting.language.LanguageDialog
import com.streamnxt.plus.R

class LanguageDialogOpener(private val activity: BaseMainActivity) : Runnable {
    override fun run() {
        LanguageDialog().show(activity.supportFragmentManager, activity.getString(R.string.language))
    }
}
