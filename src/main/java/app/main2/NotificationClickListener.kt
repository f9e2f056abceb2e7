/*
 * Click handler that replaces the activity's content with a new notification fragment, passing the
 * localized notification string.
 */
package app.main2

import android.view.View
import com.melvebex.vlive.android.ui.notification.NotificationFragment
import com.streamnxt.plus.R

internal class NotificationClickListener(private val activity: BaseMainActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.replaceFragment(
            activity.getString(R.string.notification),
            NotificationFragment.newInstance()
        )
    }
}
