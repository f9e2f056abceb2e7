/*
 * Long-pressing a profile opens the owner's delete dialog only when the first profile in the
 * adapter's list is the current profile.
 */
package app.devices.list

import android.content.Context
import android.view.View
import com.api.model.subscriber.Profile

class FirstProfileLongClickListener(
    private val owner: ProfileAdapter,
    private val profile: Profile,
    private val context: Context,
) : View.OnLongClickListener {
    override fun onLongClick(updateView: View?): Boolean {
        // profiles[0] requires a non-empty list.
        if(owner.profiles[0].profileId == owner.currentProfileId) {
            owner.showDeleteDialog(profile, context)
        }
        // Returning true consumes the press, so no click follows it.
        return true
    }
}
