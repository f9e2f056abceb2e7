/*
 * Declares the two password change requests. Each one reports its network result through the
 * success or error callback, and the repository is Cancellable with its presenter.
 */
package app.di.cache

import com.api.model.LoginType
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface ChangePasswordRepository: Cancellable<ChangePasswordPresenter> {

    /**
     * oldPasswordCheck set to false makes the implementation compare currentPassword with the
     * stored password.
     */
    fun changeCurrentPassword(currentPassword: String, newPassword: String,
                              success: () -> Unit, error: (error: ApiError) -> Unit,
                              oldPasswordCheck:Boolean?)

    fun changeNewPassword(newPassword: String, confirmPassword: String,
                          success: () -> Unit, error: (error: ApiError) -> Unit, loginType: LoginType?)


}
