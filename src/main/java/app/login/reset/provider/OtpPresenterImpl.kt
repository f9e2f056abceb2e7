/*
 * Presenter that submits an OTP and password through the repository while driving the view's
 * loading state. Attaching a view calls its init right away. Detaching cancels the repository and
 * drops the view, so any later callback finds a null view and does nothing.
 */
package app.login.reset.provider

import com.api.model.LookUpType
import javax.inject.Inject
import ui.mvp.BasePresenter

class OtpPresenterImpl @Inject constructor(private val repository: OtpRepository) :
    BasePresenter<ForgotPasswordView>(), OtpPresenter {

    override fun attachView(view: ForgotPasswordView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun detachView() {
        repository.cancel()
        this.view = null
    }

    override suspend fun submitOtp(lookUpType: LookUpType, identifier: String, otp: String?, password: String?) {

        view?.showLoading()

        try {
            repository.submitOtpRequest(
                lookUpType,
                identifier,
                otp,
                password,
                onSuccess = {
                    view?.apply {
                        hideLoading()
                        onSuccess()
                    }
                },
                onError = {
                    view?.apply {
                        hideLoading()
                        showError(it)
                    }
                })
        } catch (e: Exception) {
            // Validation failures are thrown by the repository rather than sent to onError, so the
            // spinner is hidden here before the exception goes on to the caller.
            view?.hideLoading()
            throw e
        }
    }

}
