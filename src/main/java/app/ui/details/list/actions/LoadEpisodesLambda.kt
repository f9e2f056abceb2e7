package app.ui.details.list.actions

import androidx.appcompat.widget.AppCompatSpinner
import c.s.f.t0
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class LoadEpisodesLambda(private val fragment: DetailListFragment, private val id: String, private val position: Int) {
    suspend operator fun invoke() {
        // Unlike SeasonEpisodeLoader, this passes the tapped position third and always true for
        // the fourth argument.
        fragment.presenter().loadEpisodes(
            id,
            // Season number from the spinner, 0 otherwise
            if (d.i.b.f.w.i_2.y1(fragment.view?.findViewById<AppCompatSpinner>(R.id.spinnerEpisode))) {
                // Zero-based index plus one, so index 0 requests season 1.
                fragment.requireView().findViewById<AppCompatSpinner>(R.id.spinnerEpisode).selectedItemPosition + 1
            } else {
                0
            },
            position,
            true,
            t0.G1(fragment.subscriber?.subscriberId, fragment.subscriber?.profileId, fragment.subscriber?.kidsMode)
        )
    }
}
