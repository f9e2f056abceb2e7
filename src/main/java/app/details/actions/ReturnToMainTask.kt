package app.details.actions

import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class ReturnToMainTask(private val fragment: DetailsFragment) {
    /**
     * popBackStack(null, 1) on the fragment manager runs before the home toolbar is shown.
     */
    operator fun invoke() {
        (fragment.activity as BaseMainActivity).supportFragmentManager.popBackStack(null, 1)
        // Cast only; fails when the activity is missing or of another type
        fragment.activity as BaseMainActivity
        (fragment.activity as BaseMainActivity).setupLogoutLayout()
    }
}
