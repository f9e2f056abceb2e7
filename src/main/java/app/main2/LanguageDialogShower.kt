/*
 * When run, shows a fresh LanguageDialog through the activity's support fragment manager, using
 * the language string as its tag.
 */
package app.main2

import com.melvebex.vlive.android.ui.setting.language.LanguageDialog
import com.streamnxt.plus.R

class LanguageDialogShower(private val activity: BaseMainActivity) : Runnable {
    override fun run() {
        LanguageDialog()
                .show(activity.supportFragmentManager, activity.getString(R.string.language))
    }
}
