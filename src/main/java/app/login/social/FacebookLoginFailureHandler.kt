/*
 * Callback for a failed Facebook login that logs a failure event with the error's reason and code,
 * then passes the error on to onError.
 */
package app.login.social

import app.analytics.tracking.TrackerWrapper
import app.content.util.logEvent
import com.api.model.LoginType
import app.sdk.network.ApiError
import app.ui.common.getLoginTypeLabel

class FacebookLoginFailureHandler(private val onError: (ApiError) -> Unit) : (ApiError) -> Unit {

    override fun invoke(p1: ApiError) {
        // Tracking is skipped when no tracker instance exists, but onError is still called.
        TrackerWrapper.getInstance()?.tracker?.apply {
            logEvent(this, getLoginTypeLabel(LoginType.FACEBOOK.name),
                    "Failure", p1.reason, p1.code.toString())
        }
        when (p1.code) {
            6001 -> {
                onError(p1)
            }

            else -> {
                onError(p1)
            }
        }
    }

}
