/*
 * When invoked and the presenter has a view, dismisses progress, then delivers the profile list.
 */
package app.auth.signin

import com.api.model.subscriber.Profile

class ProfilesReceivedLambda(private val presenter: SignInPresenter, private val profiles: List<Profile>) {
    suspend operator fun invoke() = presenter.view?.run {
        dismissProgress()
        onProfileListRecieve(profiles)
    }
}
