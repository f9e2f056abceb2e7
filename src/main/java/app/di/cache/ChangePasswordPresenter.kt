/*
 * Contract for presenters that submit a password change, either setting a new password or
 * replacing the current one.
 */
package app.di.cache

import com.api.model.LoginType
import ui.mvp.Presenter

interface ChangePasswordPresenter : Presenter<ChangePasswordView> {

    fun changePassword(newPassword: String, confirmPassword: String, loginType: LoginType?)
    fun changePasswordWithFlag(currentPassword: String, newPassword: String,oldPasswordCheck:Boolean?)

}
