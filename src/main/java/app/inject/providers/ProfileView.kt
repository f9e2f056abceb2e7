/*
 * Declares operations bound to a ProfileScreen: form submission, profile edits, look-ups, OTP
 * requests, and loading of countries, values and plans. Unlike ProfilePresenter, these methods
 * take no success or error callbacks and return nothing. Only loadCountries takes a completion
 * callback.
 */
package app.inject.providers

import android.widget.RadioGroup
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import java.io.File
import java.util.Calendar
import ui.mvp.Presenter

interface ProfileView : Presenter<ProfileScreen> {
    fun hideProgress()
    fun setNotificationEnabled(value: Boolean?)
    fun getProfileId(): String?
    fun showProgress()
    fun submitForm(name: String, dob: Calendar?, gender: RadioGroup, file: File?, profilePin: String?)
    fun isPictureChanged(): Boolean
    fun showMessage(message: String)
    suspend fun loadCountries(onComplete: suspend (List<Country>?) -> Unit)
    fun updateProfile(myProfile: Profile, participantId: String)
    fun getSelectedIndex(): Int
    fun getSubscriber(): Subscriber?
    fun isEditable(): Boolean
    fun isFormValid(): Boolean
    /**
     * isPicEmptyFlag is nullable, unlike the Boolean flags on the other methods here.
     */
    fun submitEditedProfile(profileId: String, name: String, dob: Calendar?, gender: RadioGroup, file: File?, profilePin: String?, isPicEmptyFlag: Boolean?)
    suspend fun loadValue(reload: Boolean)
    fun applyLookUp(lookUpType: LookUpType, value: String, editable: Boolean)
    suspend fun verifyAccount(lookUpType: LookUpType, value: String, value2: String)
    suspend fun requestOtp(value: String)
    /**
     * page and filters mirror ProfilePresenter.loadPlansAsync; reload is the extra argument.
     */
    suspend fun loadPlans(page: Int, filters: Map<String, String>?, reload: Boolean)
}
