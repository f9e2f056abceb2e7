/*
 * Forwards a click to the adapter's onProfileSelected callback with this row's profile; if no
 * callback is set, the click does nothing.
 */
package app.parentalcontrol.pin

import android.view.View
import com.api.model.subscriber.Profile

class ProfileClickListener(
    private val adapter: ProfileAdapter,
    private val profile: Profile
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onProfileSelected?.invoke(profile)
    }
}
