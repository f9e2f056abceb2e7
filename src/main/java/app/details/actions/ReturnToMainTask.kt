package app.details.actions

import app.main2.MainActivity2
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class ReturnToMainTask(private val fragment: DetailsFragment) {
    /**
     * popBackStack(null, 1) on the fragment manager runs before the home toolbar is shown.
     */
    operator fun invoke() {
        (fragment.activity as MainActivity2).supportFragmentManager.popBackStack(null, 1)
        // Cast only; fails when the activity is missing or of another type
        fragment.activity as MainActivity2
        (fragment.activity as MainActivity2).setupLogoutLayout()
    }
}
