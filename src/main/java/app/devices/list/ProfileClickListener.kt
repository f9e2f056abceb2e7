/*
 * Handles a tap on a profile other than the first in the adapter's list: a PIN-protected profile
 * opens the switch dialog, any other profile is submitted at once with an empty PIN and no dialog.
 */
package app.devices.list

import android.content.Context
import android.view.View
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin

class ProfileClickListener(
    private val owner: ProfileAdapter,
    private val profile: Profile,
    private val context: Context,
) : View.OnClickListener {

    override fun onClick(buttonView: View?) {
        // Tapping the first profile matches neither branch and does nothing.
        if(owner.profiles[0].profileId != profile.profileId && profile.profilePin == ProfilePin.ENABLED.name) {
            owner.showSwitchDialog(profile, context)
        } else if(owner.profiles[0].profileId != profile.profileId) {
            owner.onPinSubmit?.invoke(profile, "", null)
        }
    }
}
