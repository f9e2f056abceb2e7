/*
 * Declares what a subscription screen's presenter offers its view. Profile and login lookups
 * return their result directly, while the token request and the suspend payment, promo and
 * purchase-restore calls report back through callbacks or through the attached view.
 */
package app.account.presenter

import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface SubscriptionPresenter : Presenter<SubscriptionView> {

    /**
     * The listener receives the watched position as a Long once it has been fetched.
     */
    fun loadWatchPosition(content: Content, listener: (Long) -> Unit)

    fun getCurrentProfile(): Profile

    fun isLoggedIn(): Boolean

    fun getSubscriber(): Subscriber?

    fun requestAccessToken(
        productName: String?,
        contentType: String?,
        contentId: String?,
        lang: String?,
        success: (String) -> Unit,
        error: (ApiError?) -> Unit
    )

    suspend fun verifyPayment(orderId: String, isForce: Boolean?)

    suspend fun activatePromo(
        code: String,
        promoCode: String,
        email: String,
        onSuccess: (Boolean) -> Unit
    )

    suspend fun restorePurchase(
        phoneNumber: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError?) -> Unit
    )
}
