/*
 * Declares what a profile screen's presenter can do: save, update, delete and list profiles, load
 * countries and plans, and run account look-ups. Almost every operation returns Unit and reports
 * its result through a success callback and an ApiError callback. The suspend loaders for
 * countries and plans take suspend callbacks. It extends Cancellable, parameterised with
 * ProfileView.
 */
package app.inject.providers

import android.widget.RadioGroup
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import java.io.File
import java.util.Calendar
import ui.mvp.Cancellable

interface ProfilePresenter : Cancellable<ProfileView> {

    /**
     * The result comes back only through the two callbacks, not as a return value.
     */
    suspend fun saveAsync(onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)

    fun updateProfile(
        myProfile: Profile,
        participantId: String,
        successCall: (Subscriber) -> Unit,
        errorCall: (ApiError) -> Unit
    )

    suspend fun loadCountriesAsync(
        successCall: suspend (List<Country>?) -> Unit,
        errorCall: suspend (ApiError) -> Unit
    )

    /**
     * Gender is passed as the RadioGroup widget itself, so the caller hands over the view rather
     * than an extracted value.
     */
    fun submitForm(
        name: String,
        dob: Calendar?,
        gender: RadioGroup,
        file: File?,
        profilePin: String?,
        successCall: (Success) -> Unit,
        errorCall: (ApiError) -> Unit
    )

    /**
     * Callback-based counterpart of deleteProfileAsync, with the same arguments and the same
     * callback types.
     */
    fun deleteProfileWithCallbacks(
        participantId: String,
        successCall: (Success) -> Unit,
        errorCall: (ApiError) -> Unit
    )

    suspend fun deleteProfileAsync(
        participantId: String,
        successCall: (Success) -> Unit,
        errorCall: (ApiError) -> Unit
    )

    fun loadProfiles(successCall: (List<Profile>) -> Unit, errorCall: (ApiError) -> Unit)
    fun getSelectedIndex(): Int
    fun getSubscriber(): Subscriber?
    fun isEditable(): Boolean
    fun isFormValid(): Boolean
    /**
     * Because isPicEmptyFlag is the last parameter, errorCall cannot be passed as a trailing lambda.
     */
    fun submitFormWithCallbacks(
        profileId: String,
        name: String,
        dob: Calendar?,
        gender: RadioGroup,
        file: File?,
        profilePin: String?,
        successCall: (Success) -> Unit,
        errorCall: (ApiError) -> Unit,
        isPicEmptyFlag: Boolean?
    )

    /**
     * Takes a second value beside the look-up type and value, unlike lookUp, which takes one.
     */
    suspend fun submitLookUpAsync(
        lookUpType: LookUpType,
        value: String,
        value2: String,
        successCall: (Success) -> Unit,
        errorCall: (ApiError) -> Unit
    )

    fun lookUp(lookUpType: LookUpType, value: String, successCall: (Success) -> Unit, errorCall: (ApiError) -> Unit)
    /**
     * page and filters select which plans to load; filters may be null.
     */
    suspend fun loadPlansAsync(
        page: Int,
        filters: Map<String, String>?,
        successCall: suspend (List<Plan>?) -> Unit,
        errorCall: suspend (ApiError) -> Unit
    )

    fun showProgress()
    fun hideProgress()
    fun getProfileId2(): String?
    fun isReady(): Boolean
}
