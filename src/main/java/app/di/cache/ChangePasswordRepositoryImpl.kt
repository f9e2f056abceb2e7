/*
 * Validates password input locally, then posts it to the subscriber API. On success it stores the
 * new password in the local database before calling success. A failed check throws a
 * PasswordException or ConfirmPasswordException carrying a string resource id, synchronously and
 * before any request, so callers catch validation errors while network errors arrive through the
 * error callback. Checks run in a fixed order, and only the first failing rule is reported.
 */
package app.di.cache

import android.content.Context
import com.app.network.calls.AppServices
import com.api.db.AppDatabase
import com.api.model.LoginType
import com.melvebex.vlive.android.base.exception.ConfirmPasswordException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BaseCancellable

class ChangePasswordRepositoryImpl @Inject constructor(
        val context: Context,
        val subscriberApiHandler: AppServices,
        val appDatabase: AppDatabase
) : BaseCancellable<ChangePasswordPresenter>(), ChangePasswordRepository {
    override fun cancel() {

    }

    override fun changeCurrentPassword(currentPassword: String, newPassword: String,
                                       success: () -> Unit, error: (error: ApiError) -> Unit,
                                       oldPasswordCheck:Boolean?) {
        if (currentPassword.isEmpty()) {
            throw PasswordException(R.string.error_invalid_password)
        }
        // The stored password is compared only when oldPasswordCheck is exactly false; true or
        // null skips this check. A missing subscriber yields null, which never equals a string, so
        // with false this check fails.
        if(currentPassword != appDatabase.getSubscriber()?.password && oldPasswordCheck == false){
            throw PasswordException(R.string.error_invalid_password)
        }
        if (newPassword.isEmpty()) {
            throw ConfirmPasswordException(R.string.error_invalid_password)
        }
        // This is reached only when both values are non-empty, so it catches an unchanged password
        // rather than two blanks.
        if (currentPassword == newPassword) {
            throw ConfirmPasswordException(R.string.error_invalid_new_password)
        }
        // The minimum comes from an integer resource. With a minimum of 8, for example, a
        // 7-character password throws here.
        if (newPassword.length < context.resources.getInteger(R.integer.password_min_length)) {
            throw ConfirmPasswordException(R.string.error_password_length)
        }
        val params = HashMap<String, String>()
        params["oldpassword"] = currentPassword
        params["password"] = newPassword
        subscriberApiHandler.postUserDetails(params, {
            // The local copy changes only after the server call succeeds, and success runs after
            // the update.
            appDatabase.updatePassword(newPassword)
            success()
        }, error)
    }

    override fun changeNewPassword(newPassword: String, confirmPassword: String,
                                   success: () -> Unit, error: (error: ApiError) -> Unit, loginType: LoginType?) {
        if (newPassword.isEmpty()) {
            throw ConfirmPasswordException(R.string.error_new_password)
        }
        if (confirmPassword.isEmpty()) {
            throw ConfirmPasswordException(R.string.error_confirm_password)
        }
        // The comparison is exact and case-sensitive, so "abc" against "ABC" throws.
        if (newPassword != confirmPassword) {
            throw ConfirmPasswordException(R.string.error_invalid_confirm_password)
        }
        if (newPassword.length < context.resources.getInteger(R.integer.password_min_length)) {
            throw ConfirmPasswordException(R.string.error_password_length)
        }
        val params = HashMap<String, String>()
        // Only the new password is sent in this flow; no old password is included.
        params["password"] = newPassword
        subscriberApiHandler.postUserDetails(params, {
            // loginType, which may be null, is forwarded to the database update.
            appDatabase.updatePassword(newPassword, loginType)
            success()
        }, error)
    }

}
