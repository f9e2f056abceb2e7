package app.ui.details.list.actions

import c.s.f.t0
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class SeasonEpisodeLoader(private val fragment: DetailListFragment, private val id: String, private val position: Int) {
    /**
     * Spinner position 2, for example, requests season 3 from the presenter.
     */
    suspend operator fun invoke() {
        // Spinner positions are zero-based, season numbers start at 1
        fragment.presenter().loadEpisodes(
                id,
                (position + 1),
                1,
                fragment.isSeries,
                t0.G1(fragment.subscriber?.subscriberId, fragment.subscriber?.profileId, fragment.subscriber?.kidsMode)
        )
    }
}
