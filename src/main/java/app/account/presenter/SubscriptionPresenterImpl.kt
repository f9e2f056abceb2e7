/*
 * Implements the subscription presenter by forwarding each call to a handler held by the injected
 * repository and turning the results into view updates. Calls that show a loading indicator hide
 * it again on both the success and the error path. The token and promo success callbacks run only
 * while a view is attached. attachView must run first so that init reaches the new view.
 */
package app.account.presenter

import app.sdk.network.ApiError
import com.api.model.Choice
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import javax.inject.Inject
import ui.mvp.BasePresenter

class SubscriptionPresenterImpl @Inject constructor(private val repository: SubscriptionRepository) :
    BasePresenter<SubscriptionView>(), SubscriptionPresenter {

    override fun attachView(view: SubscriptionView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun loadWatchPosition(content: Content, listener: (Long) -> Unit) {
        repository.firebaseContract.fetchWatchedDuration(content, listener)
    }

    override fun getCurrentProfile(): Profile {
        // Requires a stored current profile, because a null profileId makes !! throw before the
        // profile lookup runs.
        return repository.appDatabase.getProfileById(repository.appDatabase.getCurrentProfile()?.profileId!!)
    }

    override fun isLoggedIn(): Boolean = repository.appDatabase.isLoggedIn()

    override fun getSubscriber() = repository.appDatabase.getSubscriber()

    override fun requestAccessToken(
        productName: String?,
        contentType: String?,
        contentId: String?,
        lang: String?,
        success: (String) -> Unit,
        error: (ApiError?) -> Unit
    ) {
        view?.showLoading()
        // Offline is always sent as Choice.NO.name, and the language string is passed as the asset
        // id.
        repository.drmApiHandler.submitRequest(
            spvId = productName,
            cpvId = contentType,
            contentId = contentId,
            offline = Choice.NO.name,
            assetId = lang,
            success = { token ->
                // callbacks only run while a view is attached
                view?.let { currentView ->
                    currentView.hideLoading()
                    success(token)
                }
            }, error = { apiError ->
                view?.let { currentView ->
                    currentView.hideLoading()
                    error(apiError)
                }
            })
    }

    /**
     * The outcome goes only to the view: on success it gets the returned Success with the order id
     * as its message, and on error it gets the ApiError.
     */
    override suspend fun verifyPayment(orderId: String, isForce: Boolean?) {
        view?.showLoading()

        repository.subscriberApiHandler.sendOtp(
            otpType = orderId,
            onSuccess = {
                view?.hideLoading()
                view?.showSuccess(it, orderId)
            },
            onError = {
                view?.hideLoading()
                view?.showError(it)
            })
    }

    override suspend fun activatePromo(
        code: String,
        promoCode: String,
        email: String,
        onSuccess: (Boolean) -> Unit
    ) {
        view?.showLoading()
        // Errors go to the view rather than to a caller callback, and onSuccess always receives
        // true.
        repository.subscriberApiHandler.setPin(
            code,
            email,
            onSuccess = {
                view?.let { currentView ->
                    currentView.hideLoading()
                    onSuccess(true)
                }
            },
            onError = {
                view?.hideLoading()
                view?.showError(it)
            })
    }

    override suspend fun restorePurchase(
        phoneNumber: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError?) -> Unit
    ) {
        // No loading state is shown here, and both callbacks reach the caller whether or not a
        // view is attached.
        repository.subscriberApiHandler.sendPin(phoneNumber, onSuccess, onError)
    }
}
