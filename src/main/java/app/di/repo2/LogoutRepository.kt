package app.di.repo2

import app.sdk.network.ApiError
import ui.mvp.Cancellable

/**
 * Logout Repository
 *
 */
interface LogoutRepository : Cancellable<LogoutPresenter> {

    /**
     * Logout from the app
     *
     * @param success Callback for success case
     * @param error Callback for failure case
     */
    fun logout(success: () -> Unit, error: (ApiError) -> Unit)

}
