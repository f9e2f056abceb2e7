package app.billing.flow

import app.content.util.AppUtils
import com.api.model.LookUpType
import com.api.model.Success

class UpdateSubscriberJob(
    private val owner: SubscriptionPresenter,
    private val lookUpType: LookUpType,
    private val subscriberId: String,
    private val success: Success
) {
    fun run() {
        // Returns before any write when the view is gone, so the database
        // stays unchanged.
        val view = owner.view ?: return
        AppUtils.setFlagWithDefault(view)
        owner.appDatabase.updateSubscriberData(lookUpType, subscriberId, success.value)
        owner.prefManager.sessionJWT = success.value
        view.onLookUpSuccess(success, lookUpType)
    }
}
