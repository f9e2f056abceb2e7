/*
 * Handles a login result. When the Success value has no captcha, it saves the session JWT and its
 * decoded expiry and schedules session and auth refresh work. It then passes the Success to
 * onSuccess. A null result value does nothing at all.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.content.util.isNull
import app.sdk.network.ApiResult
import app.common.util.SubscriberUtils
import com.api.model.Success
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.ui.common.DrmWorkScheduler
import app.ui.common.secondsUntil
import com.melvebex.vlive.android.worker.AuthRefreshWorker
import com.melvebex.vlive.android.worker.SessionRefreshWorker
import java.util.concurrent.TimeUnit

class SessionLoginHandler constructor(private val owner: AppServices, private val onSuccess: (Success) -> Unit) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        (result.value as Success?)?.let { state ->
            if (state.captcha.isNull()) {
                with(owner.prefManager) {
                    sessionJWT = state.value
                    // The !! throws if the token yields no expiry, so no work is scheduled and
                    // onSuccess never runs.
                    sessionExpiry = SubscriberUtils.decodeJwt(state.value)?.expiresAt?.time!!
                    // The session and the device token are refreshed before they expire; each refresh schedules the next
                    WorkManager.getInstance(owner.mContext).run {
                        // REPLACE drops any pending session refresh, so the delay taken from this
                        // new expiry is the one that runs.
                        enqueueUniqueWork("refresh_token_tag", ExistingWorkPolicy.REPLACE, OneTimeWorkRequestBuilder<SessionRefreshWorker>()
                            .setConstraints(DrmWorkScheduler.networkConnectedConstraints).addTag("refresh_token_tag")
                            .setInitialDelay(sessionExpiry.secondsUntil(), TimeUnit.SECONDS).build())
                        // KEEP leaves an auth refresh that is already queued in place; this one is
                        // added only when none is pending.
                        enqueueUniqueWork("refresh_auth_tag", ExistingWorkPolicy.KEEP, OneTimeWorkRequestBuilder<AuthRefreshWorker>()
                            .setConstraints(DrmWorkScheduler.networkConnectedConstraints)
                            .setInitialDelay(authExpiry.secondsUntil(), TimeUnit.SECONDS).build())
                    }
                }
            }
            onSuccess(state)
        }
    }
}
