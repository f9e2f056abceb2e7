/*
 * Data contract behind MainPresenter, with the same menu, subscriber, login and parental control
 * members. It also has cancel from Cancellable, which the presenter calls when its view detaches.
 */
package app.main2

import app.sdk.network.ApiError
import com.api.model.ParentalControlResponse
import com.api.model.config.Menu
import com.api.model.subscriber.Subscriber
import ui.mvp.Cancellable

interface MainRepository : Cancellable<MainPresenter> {
    val menuList: List<Menu>?
    val subscriber: Subscriber?

    suspend fun checkParentalControl(onSuccess: (response: ParentalControlResponse) -> Unit, onError: (error: ApiError) -> Unit)

    fun isLoggedIn(): Boolean
}
