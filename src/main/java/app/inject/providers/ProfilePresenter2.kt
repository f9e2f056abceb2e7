/*
 * Runs the profile screens by passing each user action to the injected ProfilePresenter repository
 * and turning its success and error callbacks into ProfileScreen updates. Most actions follow one
 * pattern: call showLoading on the view, call the repository with two lambdas, then in either
 * lambda call hideLoading and show the result or the error. The only shared state is the view
 * field from BasePresenter. Every update goes through view?.run, so once detachView sets view to
 * null, late callbacks change nothing. Several suspend methods post view updates through new
 * Main-dispatcher coroutines, while other callbacks touch the view on whichever thread the
 * repository uses, and the plain getters read straight from the repository.
 */
package app.inject.providers

import android.widget.RadioGroup
import app.analytics.tracking.TrackerWrapper
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter
import java.io.File
import java.util.Calendar
import javax.inject.Inject

class ProfilePresenter2 @Inject constructor(
    private val repository: ProfilePresenter,
    internal val database: AppDatabase,
    internal val prefManager: PrefManager
) : BasePresenter<ProfileScreen>(), ProfileView {

    override fun applyLookUp(
        lookUpType: LookUpType,
        emailMobile: String,
        enabled: Boolean
    ) {
        // View updates are posted to the main thread
        CoroutineScope(Dispatchers.Main).launch { view?.showLoading() }
        // The success callback only hides loading. On error the view gets back the original
        // contact string, the lookup type and the enabled flag along with the error.
        repository.lookUp(lookUpType, emailMobile,
            successCall = {
                CoroutineScope(Dispatchers.Main).launch { view?.hideLoading() }
            },
            errorCall = {
                view?.run {
                    hideLoading()
                    showError(it, emailMobile, lookUpType, enabled)
                }
            })
    }

    override suspend fun loadPlans(page: Int, query: Map<String, String>?, asList: Boolean) {
        CoroutineScope(Dispatchers.Main).launch { view?.showLoading() }
        repository.loadPlansAsync(page, query,
            successCall = { plans ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.run {
                        hideLoading()
                        // asList picks the renderer. True sends the plans to showPlanList, and
                        // false sends them to showPlans together with the requested page.
                        if (asList) showPlanList(plans) else showPlans(plans, page)
                    }
                }
            },
            errorCall = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.run {
                        hideLoading()
                        // In list mode a failure is rendered as showPlanList(null) instead of
                        // showError, so both outcomes reach the same list method.
                        if (asList) showPlanList(null)
                        else showError(error)
                    }
                }
            })
    }

    override suspend fun loadValue(enabled: Boolean) {
        view?.showLoading()
        repository.saveAsync(
            onSuccess = { value ->
                view?.run {
                    hideLoading()
                    // The inner value is taken out of the repository result and paired with the
                    // caller's enabled flag.
                    setLoadingState(value.value, enabled)
                }
            },
            onError = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override fun setNotificationEnabled(passwordOnly: Boolean?) {
        view?.showLoading()
        repository.loadProfiles(
            successCall = { profiles ->
                view?.run {
                    hideLoading()
                    // passwordOnly is nullable in the signature but is forced with !!. A null
                    // argument therefore throws here, when the profiles arrive, not at the call
                    // site.
                    showProfiles(profiles, passwordOnly!!)
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override fun submitForm(
        name: String,
        dob: Calendar?,
        gender: RadioGroup,
        file: File?,
        profilePin: String?
    ) {
        view?.showLoading()
        repository.submitForm(name, dob, gender, file, profilePin,
            successCall = {
                view?.run {
                    hideLoading()
                    showEmptyState()
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override fun updateProfile(profile: Profile, pin: String) {
        view?.showLoading()
        repository.updateProfile(profile, pin,
            successCall = {
                view?.run {
                    hideLoading()
                    onSaveComplete()
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override suspend fun requestOtp(id: String) {
        view?.showLoading()
        repository.deleteProfileAsync(id,
            successCall = { message ->
                view?.run {
                    hideLoading()
                    // The view shows the text held in the result's value field.
                    showMessage(message.value)
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override fun submitEditedProfile(
        profileId: String,
        name: String,
        dob: Calendar?,
        gender: RadioGroup,
        file: File?,
        profilePin: String?,
        isPicEmptyFlag: Boolean?
    ) {
        view?.showLoading()
        // Takes the same fields as submitForm, plus the profile id and isPicEmptyFlag.
        // isPicEmptyFlag is passed by position as the last argument, after the two named
        // callbacks.
        repository.submitFormWithCallbacks(
            profileId,
            name,
            dob,
            gender,
            file,
            profilePin,
            successCall = {
                view?.run {
                    hideLoading()
                    showProfileUpdated()
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            },
            isPicEmptyFlag
        )
    }

    override fun isEditable(): Boolean {
        return repository.isEditable()
    }

    override fun getSelectedIndex(): Int = repository.getSelectedIndex()

    override fun isPictureChanged(): Boolean {
        // The answer comes from repository.isFormValid, not from any picture state held in this
        // class.
        return repository.isFormValid()
    }

    override fun getSubscriber(): Subscriber? = repository.getSubscriber()

    override fun getProfileId(): String? = repository.getProfileId2()

    override suspend fun verifyAccount(number: LookUpType, hashMap: String, gender: String) {
        CoroutineScope(Dispatchers.Main).launch { view?.showLoading() }
        repository.submitLookUpAsync(number, hashMap, gender,
            successCall = { response ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.run {
                        hideLoading()
                        // The response goes to the view together with the original number and
                        // hashMap arguments.
                        onLookUpSuccess(response, number, hashMap)
                    }
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    // This error path updates the view directly, without the Main-dispatcher
                    // launch that the success path uses.
                    showError(error)
                }
            })
    }

    override suspend fun loadCountries(onLoaded: suspend (List<Country>?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { view?.showLoading() }
        repository.loadCountriesAsync({ countries ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.run {
                    hideLoading()
                    // onLoaded is a suspend callback, so it runs inside the launched Main
                    // coroutine after hideLoading. On error it is never called, and the caller
                    // only sees showError.
                    onLoaded(countries)
                }
            }
        },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override fun showMessage(profileId: String) {
        view?.showLoading()
        repository.deleteProfileWithCallbacks(profileId,
            successCall = {
                view?.run {
                    hideLoading()
                    clearForm()
                    // Logging sits inside view?.run, so it only happens while a view is attached.
                    // The safe calls skip it if TrackerWrapper has no instance or no tracker, and
                    // profileId is used as the logged screen name.
                    TrackerWrapper.getInstance()
                        ?.tracker
                        ?.logScreen(profileId)
                }
            },
            errorCall = { error ->
                view?.run {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override fun showProgress() {
        repository.showProgress()
    }

    override fun hideProgress() {
        repository.hideProgress()
    }

    override fun detachView() {
        // Clearing view before cancelling means any callback that still fires finds view null, so
        // its view?.run block does nothing.
        view = null
        repository.cancel()
    }

    override fun isFormValid(): Boolean {
        // Validity is read from repository.isReady.
        return repository.isReady()
    }
}
