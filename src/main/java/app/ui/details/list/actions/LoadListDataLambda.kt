package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.common.util.SubscriberUtils

class LoadListDataLambda(private val fragment: DetailListFragment) {
    suspend operator fun invoke() {
        // Subscriber fields go to SubscriberUtils.getProfileType as null when no subscriber is set.
        fragment.presenter().logEvent(
            fragment.info.objectId,
            SubscriberUtils.getProfileType(fragment.subscriber?.subscriberId, fragment.subscriber?.profileId, fragment.subscriber?.kidsMode)
        )
    }
}
