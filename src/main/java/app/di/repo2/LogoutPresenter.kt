package app.di.repo2

import ui.mvp.Presenter

/**
 * Presenter for [LogoutView]
 *
 */
interface LogoutPresenter : Presenter<LogoutView> {

    /**
     * Logout from the app. This will clear local subscriber data
     *
     */
    fun logout()

}
