/*
 * Drives the password change screen. Each request shows loading on the attached view and hands the
 * passwords to the repository with success and error callbacks, which hide loading and report the
 * outcome. Validation failures are thrown synchronously by the repository and escape these methods
 * after showLoading has already run, so the caller must hide loading itself. The current-password
 * flow also logs success or failure through the tracker when one exists.
 */
package app.di.cache

import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils.callWithOptionals
import com.api.db.AppDatabase
import com.api.model.LoginType
import javax.inject.Inject
import ui.mvp.BasePresenter

class ChangePasswordPresenterImpl @Inject constructor(
        val repository: ChangePasswordRepository,
        val appDatabase: AppDatabase
) : BasePresenter<ChangePasswordView>(), ChangePasswordPresenter {
    override fun changePassword(newPassword: String, confirmPassword: String, loginType: LoginType?) {
        view?.showLoading()
        repository.changeNewPassword(newPassword, confirmPassword,{
            view?.hideLoading()
            view?.onSuccess()
        }, { error ->
            view?.hideLoading()
            view?.showError(error)
        },loginType)
    }


    override fun attachView(view: ChangePasswordView) {
        super.attachView(view)
        // init runs right after the base class stores the view, so the view is set up again on
        // every attach.
        this.view?.init()
    }

    override fun detachView() {
        // Callbacks use view?. calls, so once the view is cleared, results arriving after detach
        // update nothing.
        this.view=null
        repository.cancel()
    }

    override fun changePasswordWithFlag(currentPassword: String, newPassword: String, oldPasswordCheck:Boolean?) {
        view?.showLoading()
        repository.changeCurrentPassword(currentPassword, newPassword,{
            (TrackerWrapper.getInstance()?.tracker)?.let {
                // The email is null when no subscriber is stored, and it is passed on as is.
                it.callWithOptionals("success", appDatabase.getSubscriber()?.email)
            }
            view?.hideLoading()
            view?.onSuccess()
        }, { error ->
            (TrackerWrapper.getInstance()?.tracker)?.let {
                it.callWithOptionals("failure", error.reason, error.code.toString())
            }
            view?.hideLoading()
            view?.showError(error)
        },oldPasswordCheck)
    }

}
