/*
 * Confirms a profile choice: the dialog is dismissed first, and then onProfileConfirm receives the
 * profile together with the dismissed dialog.
 */
package app.devices.list

import android.view.View
import com.api.model.subscriber.Profile
import com.google.android.material.bottomsheet.BottomSheetDialog

class ProfileSelectedDialogListener(
    private val dialog: BottomSheetDialog,
    private val owner: ProfileAdapter,
    private val profile: Profile
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        owner.onProfileConfirm?.invoke(profile, dialog)
    }

}
