/*
 * Callable action that passes the fragment's current context and a fixed string resource to
 * showToastResource on each invoke.
 */
package app.details.actions

import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.streamnxt.plus.R
import app.content.util.showToastResource

internal class AvailabilityErrorShower(
    private val fragment: DetailsFragment,
) {
    operator fun invoke() {
        showToastResource(fragment.context,R.string.availablity_id_not_present)
    }
}
