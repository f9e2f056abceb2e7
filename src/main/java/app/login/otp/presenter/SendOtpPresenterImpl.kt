package app.login.otp.presenter

import javax.inject.Inject
import ui.mvp.BasePresenter

class SendOtpPresenterImpl @Inject constructor(private val repository: SendOtpRepository) :
    BasePresenter<OtpScreen>(), SendOtpPresenter {

    override fun attachView(view: OtpScreen) {
        super.attachView(view)
        // Runs after super.attachView, so view is already set when init is called.
        this@SendOtpPresenterImpl.view?.init()
    }

    //Calls repository to send otp to given mobile number
    override suspend fun sendOtp(mobile: String) {
        repository.sendOtp(mobile)
    }

    //Detaching the view cancels the repository also
    override fun detachView() {
        // The repository is cancelled before the view reference is cleared.
        repository.cancel()
        view = null
    }
}
