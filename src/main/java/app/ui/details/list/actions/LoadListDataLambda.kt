package app.ui.details.list.actions

import c.s.f.t0
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class LoadListDataLambda(private val fragment: DetailListFragment) {
    suspend operator fun invoke() {
        // Subscriber fields go to t0.G1 as null when no subscriber is set.
        fragment.presenter().logEvent(
            fragment.info.objectId,
            t0.G1(fragment.subscriber?.subscriberId, fragment.subscriber?.profileId, fragment.subscriber?.kidsMode)
        )
    }
}
