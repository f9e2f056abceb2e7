/*
 * After a successful look-up, hides loading, stores the returned value in the database and as the
 * session JWT, and then notifies the screen. If no view is attached, it does none of this.
 */
package app.inject.providers

import com.api.model.LookUpType
import com.api.model.Success

class SaveSuccessAction(
    val presenter: ProfilePresenter2,
    val lookUpType: LookUpType,
    val lookUpValue: String,
    val success: Success
) {
    fun run() {
        val screen = presenter.view ?: return
        screen.hideLoading()
        presenter.database.updateSubscriberData(lookUpType, lookUpValue, success.value)
        presenter.prefManager.sessionJWT = success.value
        screen.onLookUpSuccess(success, lookUpType, lookUpValue)
    }
}
