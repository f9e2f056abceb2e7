/*
 * Long-pressing a profile row opens the delete dialog only for the currently active profile; the
 * press is always consumed by returning true.
 */
package app.devices.list

import android.content.Context
import android.view.View
import com.api.model.subscriber.Profile

class ProfileLongClickListener(
    private val owner: ProfileAdapter,
    private val profile: Profile,
    private val context: Context,
    ) : View.OnLongClickListener {
    override fun onLongClick(buttonView: View?): Boolean {
        if(owner.currentProfileId == profile.profileId) {
            owner.showDeleteDialog(profile, context)
        }
        return true
    }

}
