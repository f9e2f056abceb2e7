/*
 * Handles a tap on a profile's lock: a profile whose pin is ENABLED opens the switch dialog,
 * otherwise onPinSubmit gets an empty PIN and a null dialog.
 */
package app.devices.list

import android.content.Context
import android.view.View
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin

class ProfileLockClickListener(
    private val profile: Profile,
    private val owner: ProfileAdapter,
    private val context: Context,
) : View.OnClickListener {
    override fun onClick(buttonView: View?) {
        if(profile.profilePin == ProfilePin.ENABLED.name) {
            owner.showSwitchDialog(profile, context)
        } else {
            owner.onPinSubmit?.invoke(profile, "", null)
        }
    }
}
