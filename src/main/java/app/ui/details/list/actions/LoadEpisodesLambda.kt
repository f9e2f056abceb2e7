/*
 * Asks the fragment's presenter to load episodes for a content id and list position. It takes the
 * season from the episode spinner's selection and the profile type from the current subscriber's
 * fields, which are passed as null when no subscriber is set.
 */
package app.ui.details.list.actions

import androidx.appcompat.widget.AppCompatSpinner
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.common.util.SubscriberUtils
import app.content.util.isNotNull

class LoadEpisodesLambda(private val fragment: DetailListFragment, private val id: String, private val position: Int) {
    suspend operator fun invoke() {
        fragment.presenter().loadEpisodes(
            id,
            // Season number from the spinner, 0 otherwise
            if (fragment.view?.findViewById<AppCompatSpinner>(R.id.spinnerEpisode).isNotNull()) {
                // Spinner positions start at 0, so a selected position of 2 requests season 3.
                fragment.requireView().findViewById<AppCompatSpinner>(R.id.spinnerEpisode).selectedItemPosition + 1
            } else {
                0
            },
            position,
            true,
            SubscriberUtils.getProfileType(fragment.subscriber?.subscriberId, fragment.subscriber?.profileId, fragment.subscriber?.kidsMode)
        )
    }
}
