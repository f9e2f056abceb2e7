/*
 * Passes the chosen profile's id to the adapter's onPinChanged callback, then closes the dialog,
 * so the callback runs while the dialog is still showing.
 */
package app.devices.list

import android.view.View
import com.api.model.subscriber.Profile
import com.google.android.material.bottomsheet.BottomSheetDialog

class ProfileSelectListener(
    private val profile: Profile,
    private val dialog: BottomSheetDialog,
    private val owner: ProfileAdapter
    ) : View.OnClickListener {
    override fun onClick(buttonView: View?) {
        val currentProfile = profile.profileId
        owner.onPinChanged?.invoke(currentProfile)
        dialog.dismiss()
    }
}
