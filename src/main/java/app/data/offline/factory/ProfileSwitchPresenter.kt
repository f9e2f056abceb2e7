/*
 * Connects the profile-switch view to the repository. Getters pass straight through. Each action
 * shows loading, then calls the repository with success and error callbacks, and each callback
 * hides loading and reports to the view. View calls are null-safe, so callbacks that arrive after
 * detachView do nothing.
 */
package app.data.offline.factory

import android.app.Dialog
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import ui.mvp.BasePresenter

class ProfileSwitchPresenter @Inject constructor (private val repository: ProfileSwitchRepository) : BasePresenter<ProfileSwitchView>(), ProfileSwitchContract {

    /**
     * init is reached through the nullable view field, so it is called after super.attachView.
     */
    override fun attachView(view: ProfileSwitchView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun getProfileId(): String?  = repository.getProfileId()

    override fun getProfileList(): List<Profile> = repository.getProfileList()
    override fun getSubscriber(): Subscriber? = repository.getSubscriber()
    override fun getSubscriberId(): String = repository.getSubscriberId()

    /**
     * Asks the repository to cancel, then clears the view so that the view?. calls in any late
     * callback are skipped.
     */
    override fun detachView() {
        repository.cancel()
        super.view = null
    }

    /**
     * On success the subscriber is shown before loading is hidden; on error loading is hidden
     * first.
     */
    override fun selectProfile(profile: Profile, pin: String?) {
        view?.showLoading()
        repository.requestProfileSwitch(profile, pin, success = {
            view?.showSubscriber(it)
            view?.hideLoading()
        }, error = {
            view?.hideLoading()
            view?.showError(it)
        })
    }

    override fun deleteSubscriber() {
        repository.deleteSubscriber()
    }

    override suspend fun switchProfile(profile: Profile) {
        view?.showLoading()
        repository.fetchProfile(profile.profileId,
            success = {
                view?.hideLoading()
                view?.showProfileSwitched(profile, it)
            },
            error = {
                view?.hideLoading()
                view?.showError(it)
            })
    }

    /**
     * The dialog is not used here and is handed back to the view with the verified result.
     */
    override suspend fun verifyPin(profileId: String, pin: String, dialog: Dialog) {
        view?.showLoading()
        repository.verifyPinRemote(profileId, pin, success = {
            view?.hideLoading()
            view?.showPinVerified(it, dialog)
        },
            error = {
                view?.hideLoading()
                view?.showError(it)
        })
    }


}
