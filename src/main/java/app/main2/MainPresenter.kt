/*
 * Contract for the main screen's presenter: it exposes the menu list and the current subscriber
 * and reports login state. The parental control check returns its outcome through the success or
 * error callback, not as a value.
 */
package app.main2

import app.sdk.network.ApiError
import com.api.model.ParentalControlResponse
import com.api.model.config.Menu
import com.api.model.subscriber.Subscriber
import ui.mvp.BaseView
import ui.mvp.Presenter

interface MainPresenter : Presenter<BaseView> {
    val menuList: List<Menu>?
    val subscriber: Subscriber?

    suspend fun checkParentalControl(onSuccess: (response: ParentalControlResponse) -> Unit, onError: (error: ApiError) -> Unit)

    fun isLoggedIn(): Boolean
}
