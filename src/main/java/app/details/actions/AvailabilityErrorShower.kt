package app.details.actions

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.streamnxt.plus.R

internal class AvailabilityErrorShower(
    private val fragment: DetailsFragment,
) {
    /**
     * Only shows the availablity_id_not_present toast; no state changes and nothing returns.
     */
    operator fun invoke() {
        AppUtils.showToastResource(fragment.context,R.string.availablity_id_not_present)
    }
}
