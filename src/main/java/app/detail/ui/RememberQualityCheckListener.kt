/*
 * Copies the remember checkbox into the shared ref read at confirm time and saves the preference
 * immediately, so it persists even if the dialog is dismissed.
 */
package app.detail.ui

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

class RememberQualityCheckListener(
    private val rememberQuality: Ref.ObjectRef<Boolean?>,
    private val owner: TrailerAdapter
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        rememberQuality.element = isChecked
        owner.prefManager.isRememberDownloadSettings = isChecked
    }
}
