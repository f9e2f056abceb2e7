/*
 * Drives a VerifyOtpView through the repository. Each operation shows loading, then calls the
 * repository with a success lambda and an error lambda. Both lambdas hide loading and pass the
 * result or error to the view. Every lambda reads view when it runs, so once detachView nulls it,
 * late results are dropped. attachView calls init on the view right after the base class stores
 * it.
 */
package app.login.otp.presenter

import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BasePresenter

class VerifyOtpPresenterImpl @Inject constructor(
    private val repository: VerifyOtpRepository
) : BasePresenter<VerifyOtpView>(), VerifyOtpPresenter {

    override fun attachView(view: VerifyOtpView) {
        super.attachView(view)
        this@VerifyOtpPresenterImpl.view?.init()
    }

    override fun detachView() {
        repository.cancel()
        view = null
    }

    override suspend fun verifyOtp(phone: String, otp: String?, captchaToken: String?) {
        view?.showLoading()
        repository.lookUpMobile(phone, otp, captchaToken, { success ->
            view?.let {
                it.hideLoading()
                // The success payload's value is handed to the view as the token.
                it.showToken(success.value)
            }
        }, { error ->
            view?.let {
                it.hideLoading()
                it.showError(error)
            }
        })
    }

    override suspend fun loadCaptcha() {
        try {
            view?.showLoading()
            repository.fetchCaptcha({ captcha ->
                view?.let {
                    it.hideLoading()
                    it.onCaptchaReceived(captcha)
                }
            }, { error ->
                view?.let {
                    it.hideLoading()
                    it.showError(error)
                }
            })
        } catch (throwable: Exception) {
            view?.let {
                it.hideLoading()
                // Only loadCaptcha catches exceptions thrown by the call, and it replaces them
                // with a fixed ApiError whose code is 0.
                it.showError(ApiError(0, "Please try again.."))
            }
        }
    }

    override suspend fun requestOtp(captchaToken: String, mobile: String) {
        view?.showLoading()
        repository.requestOtpRemote(captchaToken, mobile, { success ->
            view?.let {
                it.hideLoading()
                // Shows the mobile number that was passed in, and the success payload is unused.
                it.showOtpSent(mobile)
            }
        }, { error ->
            view?.let {
                it.hideLoading()
                it.showError(error)
            }
        })
    }
}
