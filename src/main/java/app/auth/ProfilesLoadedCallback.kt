/*
 * Hands a loaded profile list to the sign-up view, then hides its loading indicator.
 */
package app.auth

import com.api.model.subscriber.Profile

class ProfilesLoadedCallback(
    private val view: SignUpView
) : (List<Profile>) -> Unit {

    override fun invoke(list: List<Profile>) {
        val v = view
        v.bindProfiles(list)
        v.hideLoading()
    }
}
