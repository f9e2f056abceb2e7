/*
 * Each click opens a fresh language dialog under the fragment's child fragment manager with the
 * tag Language.
 */
package app.setting.appsettings.listeners

import android.view.View
import com.melvebex.vlive.android.ui.setting.language.LanguageDialog
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment

class ShowLanguageDialogListener constructor(private val fragment: AppSettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        LanguageDialog().also {
            // Non-cancelable, so a back press or an outside tap does not dismiss it.
            it.isCancelable = false
            it.show(fragment.childFragmentManager, "Language")
        }
    }

}
