/*
 * Loads one season's episodes from list position 1, with the fragment's series flag and the
 * subscriber's profile type; the spinner position passed in becomes the season number, so position
 * 0 loads season 1.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.common.util.SubscriberUtils

class SeasonEpisodeLoader(private val fragment: DetailListFragment, private val id: String, private val position: Int) {
    suspend operator fun invoke() {
        // Spinner positions are zero-based, season numbers start at 1
        fragment.presenter().loadEpisodes(
                id,
                (position + 1),
                1,
                fragment.isSeries,
                SubscriberUtils.getProfileType(fragment.subscriber?.subscriberId, fragment.subscriber?.profileId, fragment.subscriber?.kidsMode)
        )
    }
}
