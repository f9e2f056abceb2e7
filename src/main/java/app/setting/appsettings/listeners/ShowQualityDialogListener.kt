/*
 * Each click opens a fresh quality dialog under the fragment's child fragment manager with the tag
 * Quality.
 */
package app.setting.appsettings.listeners

import android.view.View
import com.melvebex.vlive.android.ui.setting.quality.QualityDialog
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment

class ShowQualityDialogListener constructor(private val fragment: AppSettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        QualityDialog().also {
            // Non-cancelable, so a back press or an outside tap does not dismiss it.
            it.isCancelable = false
            it.show(fragment.childFragmentManager, "Quality")
        }
    }

}
