/*
 * Copies a checkbox's state into a shared Ref<Boolean> and into the prefManager setting, so the
 * holder of the Ref sees the choice at once.
 */
package app.details.actions

import android.widget.CompoundButton
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref

/**
 * Listener for remember download quality checkbox
 */
class RememberQualityListener(
    private val rememberQuality: Ref.ObjectRef<Boolean>,
    private val fragment: DetailsFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Both targets get the same value on every change, whether the box is checked or
        // unchecked.
        rememberQuality.element = isChecked
        fragment.prefManager.isRememberDownloadSettings = isChecked
    }
}
