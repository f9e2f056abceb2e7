/*
 * Click listener for editing a profile: it closes the bottom sheet first, then passes the profile
 * to the adapter's onProfileEdit callback, skipped when null.
 */
package app.profile.switcher

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.api.model.subscriber.Profile

class ProfileSelectClickListener(
    private val dialog: BottomSheetDialog,
    private val pinView: ProfileListAdapter,
    private val profile: Profile
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        pinView.onProfileEdit?.invoke(profile)
    }
}
