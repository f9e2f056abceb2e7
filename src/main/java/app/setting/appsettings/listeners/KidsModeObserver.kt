/*
 * Shows or hides the parental lock rows on the settings screen whenever the observed subscriber
 * data changes.
 */
package app.setting.appsettings.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.api.model.Choice
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment
import app.content.util.hideView

class KidsModeObserver constructor(private val fragment: AppSettingFragment) : Observer<Any> {

    override fun onChanged(t: Any?) {
        // The cast accepts null but throws if a value that is not a Subscriber is emitted.
        t as Subscriber?
        if (t?.kidsMode == Choice.YES.name) {
            // Lookups go through fragment.view, so nothing changes if the fragment has no view at
            // that moment.
            hideView(fragment.view?.findViewById<AppCompatTextView>(R.id.textParentallock))
            hideView(fragment.view?.findViewById<AppCompatTextView>(R.id.textTitleparentalDes))
            hideView(fragment.view?.findViewById<View>(R.id.guideline8))
        } else if (fragment.presenter().isLoggedIn) {
            // Logged-out users keep the rows that showSubscriber hid.
            fragment.view?.findViewById<View>(R.id.textParentallock)?.visibility = View.VISIBLE
            // When kids mode is off and the user is logged out, all three views keep their current
            // visibility.
            fragment.view?.findViewById<View>(R.id.textTitleparentalDes)?.visibility = View.VISIBLE
            fragment.view?.findViewById<View>(R.id.guideline8)?.visibility = View.VISIBLE
        }
    }

}
